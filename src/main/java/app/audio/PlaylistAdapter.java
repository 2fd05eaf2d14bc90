/*
 * Shows a filtered view of AudioActivity's track lists. Each adapter position maps through
 * filteredIndexes to an index into titles and subtitles. The row whose index equals currentIndex
 * gets the active background, full white text and an animated indicator in place of its number;
 * the other rows show a 1-based number. Rows are built in code and held by PlaylistViewHolder.
 * Clicks go to ClickHandler with the full-list index, not the adapter position.
 */
package app.audio;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornerix.android.tv.ui.activity.MultiAnimatorUpdateListener;
import com.tornerix.android.tv.ui.adapter.ClickHandler;
import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.vodplus.R;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.view.LoadingBarsView;
import recycler.BaseAdapter2;
import recycler.BaseViewHolder;

/**
 * AudioActivity 播放列表适配器。
 *
 * <p>绑定 filteredIndexes 中的项，并高亮正在播放的项。</p>
 */
public final class PlaylistAdapter extends BaseAdapter2 {

    public final AudioActivity activity;

    public PlaylistAdapter(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The count follows the filter, so the adapter must be notified whenever filteredIndexes
        // changes.
        return activity.filteredIndexes.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        PlaylistViewHolder h = (PlaylistViewHolder) holder;
        View root = h.itemView;
        AudioActivity a = activity;
        final ArrayList<Integer> li = a.filteredIndexes;
        final ArrayList<String> subs = a.subtitles;
        final ArrayList<String> tls = a.titles;
        // A position past a list that has shrunk leaves the holder's old content as it is.
        if (position >= li.size()) return;
        final int ai = li.get(position);
        // A list shorter than ai+1 gives an empty string; an empty subtitle then hides the artist
        // line.
        String t = ai < tls.size() ? tls.get(ai) : "";
        String st = ai < subs.size() ? subs.get(ai) : "";
        // currentIndex is compared with the full-list index, so highlighting stays correct under
        // any filter.
        final boolean isCurrent = (ai == a.currentIndex);

        TextView titleView = h.titleView;
        TextView indexView = h.indexView;
        TextView artistView = h.artistView;
        LoadingBarsView indicator = h.indicator;

        root.setBackgroundResource(isCurrent ? R.drawable.shape_playlist_item_active : R.drawable.shape_playlist_item);
        if (isCurrent) {
            indicator.setVisibility(View.VISIBLE);
            ValueAnimator va = indicator.animator;
            // A running animator is reused, so rebinding the current row does not restart the
            // indicator.
            if (va == null || !va.isRunning()) {
                // A 0-to-1 value animator of 400 ms, linear and repeating forever, drives
                // MultiAnimatorUpdateListener (with argument 4) on the indicator.
                indicator.animator = ValueAnimator.ofFloat(0f, 1f);
                indicator.animator.setDuration(400);
                indicator.animator.setRepeatCount(ValueAnimator.INFINITE);
                indicator.animator.setInterpolator(new LinearInterpolator());
                indicator.animator.addUpdateListener(new MultiAnimatorUpdateListener(indicator, 4));
                indicator.animator.start();
            }
            indexView.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.GONE);
            // Holders are recycled, so a row that was current must cancel its endless animator
            // here or it keeps running after the row is rebound.
            if (indicator.animator != null) {
                indicator.animator.cancel();
                indicator.animator = null;
            }
            indexView.setVisibility(View.VISIBLE);
            // The number is ai+1 in the full list: index 0 shows "1", so a filtered list can show
            // gaps such as 3 then 7.
            indexView.setText(String.valueOf(ai + 1));
        }
        titleView.setText(t);
        // The colours are ARGB: the current row is opaque white, other titles are slightly
        // see-through white, and other artist lines are fainter still.
        titleView.setTextColor(isCurrent ? 0xFFFFFFFF : 0xDDFFFFFF);

        if (st != null && !st.isEmpty()) {
            artistView.setText(st);
            artistView.setTextColor(isCurrent ? 0xFFFFFFFF : 0x77FFFFFF);
            artistView.setVisibility(View.VISIBLE);
        } else {
            artistView.setVisibility(View.GONE);
        }

        // Each bind creates a new ClickHandler that carries ai and kind 3.
        root.setOnClickListener(new ClickHandler(this, ai, 3));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(activity.dp(12), activity.dp(10), activity.dp(12), activity.dp(10));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, -2);
        lp.bottomMargin = activity.dp(6);
        root.setLayoutParams(lp);

        // 跳动的播放指示器（默认隐藏）
        LoadingBarsView indicator = new LoadingBarsView(parent.getContext());
        LinearLayout.LayoutParams indLp = new LinearLayout.LayoutParams(activity.dp(18), activity.dp(18));
        indLp.rightMargin = activity.dp(10);
        indicator.setLayoutParams(indLp);
        indicator.setVisibility(View.GONE);
        root.addView(indicator);

        // 序号
        TextView indexView = new TextView(parent.getContext());
        indexView.setTextSize(12);
        indexView.setTextColor(0x77FFFFFF);
        LinearLayout.LayoutParams idxLp = new LinearLayout.LayoutParams(activity.dp(24), -2);
        idxLp.rightMargin = activity.dp(6);
        indexView.setLayoutParams(idxLp);
        indexView.setGravity(Gravity.CENTER);
        root.addView(indexView);

        // 标题 / 艺人容器
        LinearLayout textCol = new LinearLayout(parent.getContext());
        textCol.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives the text column the space left after the indicator and the
        // number, so long text ends in an ellipsis instead of pushing them out.
        textCol.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));

        TextView titleView = new TextView(parent.getContext());
        titleView.setTextSize(14);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        textCol.addView(titleView);

        TextView artistView = new TextView(parent.getContext());
        artistView.setTextSize(11);
        artistView.setMaxLines(1);
        artistView.setEllipsize(TextUtils.TruncateAt.END);
        artistView.setPadding(0, activity.dp(2), 0, 0);
        textCol.addView(artistView);

        root.addView(textCol);

        return new PlaylistViewHolder(root, indicator, indexView, titleView, artistView);
    }
}
