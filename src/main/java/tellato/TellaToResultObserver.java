/*
 * Receives Result values as a LiveData observer and drives the activity according to the fixed
 * action code. The playback action decides whether the resolved address goes through a parser and
 * with what timeout, then hands the result to the player. The other action handles two cases. If
 * loadingMore is set, it appends a page of categories to the open sheet. Otherwise it finishes a
 * pending vod detail load, marked by lastVod, and switches to that vod.
 */
package tellato;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.tellato.TellaToActivity;
import com.tornerix.vodplus.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import config.SiteRepository;
import toast.ToastUtil;

// Observes Result updates: action 2 starts playback, other actions page categories or open a picked vod
public final class TellaToResultObserver implements Observer {
    public final int action;
    public final TellaToActivity activity;

    public TellaToResultObserver(TellaToActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object t) {
        TellaToActivity activity = this.activity;
        switch (action) {
            case 2:
                Result result = (Result) t;
                // A null result is ignored, and episodeLoading keeps its current value.
                if (result == null) {
                    Vod s = TellaToActivity.sharedVod;
                    break;
                }
                // Cleared before the empty-address check, so a failed load still ends the loading
                // state.
                activity.episodeLoading = false;
                String url = result.getUrl().getValue();
                if (TextUtils.isEmpty(url)) {
                    TextView errTv = activity.errorText;
                    errTv.setText("播放地址为空");
                    errTv.setVisibility(View.VISIBLE);
                    Handler h = activity.handler;
                    TellaToVisibilityTask hide = activity.hideControlsTask;
                    // Removing before posting restarts the 3-second delay instead of queuing a
                    // second run of the same task.
                    h.removeCallbacks(hide);
                    h.postDelayed(hide, 3000L);
                    break;
                }
                // Either flag requests parsing, but it is used only when parsers are configured.
                // With no play URL, it needs the result's flag in the repository flag list or jx
                // 1. With a play URL, only jx 1 enables it. For example, parse 1, jx 0, an empty
                // play URL and an unlisted flag give useParse false.
                boolean needParse = (result.getParse() == 1 || result.getJx() == 1);
                boolean useParse = false;
                if (needParse && !SiteRepository.instance.getParses().isEmpty()) {
                    if (result.getPlayUrl().isEmpty()) {
                        List<String> flags = SiteRepository.instance.flags;
                        if (flags != null && flags.contains(result.getFlag())) {
                            useParse = true;
                        } else if (result.getJx() == 1) {
                            useParse = true;
                        }
                    } else if (result.getJx() == 1) {
                        useParse = true;
                    }
                }
                // Stays -1 unless parsing was requested and the site is found. The site timeout is
                // taken even when useParse ended up false.
                long timeout = -1;
                Site site = SiteRepository.instance.getSite(activity.siteKey);
                if (needParse && site != null) {
                    timeout = site.getTimeout();
                }
                android.util.Log.d("TellaTo", "onPlayerResult: url=" + url
                        + " parse=" + result.getParse() + " jx=" + result.getJx()
                        + " useParse=" + useParse + " timeout=" + timeout);
                activity.player.setResult(result, useParse, timeout);
                // The history key is set after setResult and before play, so playback starts with
                // the current key.
                activity.player.historyKey = activity.getHistoryKey();
                activity.player.play();
                break;
            default:
                Result catData = (Result) t;
                if (activity.loadingMore) {
                    // Cleared on every response, empty or not.
                    activity.loadingMore = false;
                    if (catData == null || catData.getList() == null || catData.getList().isEmpty()) {
                        // A missing or empty page ends paging by clearing hasMore.
                        activity.hasMore = false;
                        break;
                    }
                    // The old size is the insert position. For example, 20 existing items plus a
                    // page of 10 notifies rows 20 to 29.
                    int start = activity.categories.size();
                    activity.categories.addAll(catData.getList());
                    Dialog parent = activity.sheetDialog;
                    // The sheet UI is updated only while it is showing, but the category list
                    // grows either way.
                    if (parent != null && parent.isShowing()) {
                        RecyclerView rv = activity.sheetDialog.findViewById(R.id.categoryGrid);
                        if (rv != null && rv.getAdapter() != null) {
                            RecyclerView.Adapter adapter = rv.getAdapter();
                            int count = catData.getList().size();
                            adapter.notifyItemRangeInserted(start, count);
                        }
                        TextView label = activity.sheetDialog.findViewById(R.id.categoryLabel);
                        if (label != null) {
                            label.setText("当前分类 · 共" + activity.categories.size() + "部");
                        }
                    }
                    break;
                }
                // Without a pending lastVod the update is ignored. Clearing it means a repeated
                // emission does nothing.
                if (activity.lastVod == null) break;
                activity.lastVod = null;
                activity.progressBar.setVisibility(View.GONE);
                if (catData == null || catData.getVod() == null) {
                    ToastUtil.show("加载失败");
                    break;
                }
                Vod targetVod = catData.getVod();
                // A vod without play flags is rejected, and the current playback is left
                // untouched.
                if (targetVod.getFlags() == null || targetVod.getFlags().isEmpty()) {
                    ToastUtil.show("暂无播放源");
                    break;
                }
                // The sheet is dismissed before switching, so it does not stay open over the new
                // vod.
                BottomSheetDialog shown = activity.sheetDialog;
                if (shown != null) {
                    shown.dismiss();
                }
                activity.switchVod(targetVod);
                break;
        }
    }
}
