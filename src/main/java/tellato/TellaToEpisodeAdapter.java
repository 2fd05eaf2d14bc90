/*
 * Binds one page of episodes into cells and turns each row position into an absolute episode index
 * by adding offset. The cell whose absolute index equals selectedIndex is drawn as playing. Each
 * cell's click goes to a ClickHandler that carries the same absolute index.
 */
package tellato;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.ui.adapter.ClickHandler;
import com.tornerix.vodplus.R;

import java.util.ArrayList;

// Episode grid adapter; offset maps a page position to the absolute episode index
public final class TellaToEpisodeAdapter extends RecyclerView.Adapter {
    /**
     * Absolute index of this page's first item. For example, offset 30 and row 2 give episode
     * index 32.
     */
    public final int offset;
    public final int selectedIndex;
    public final TellaToResultObserver clickListener;
    public final ArrayList items;

    public TellaToEpisodeAdapter(ArrayList items, int offset, int selectedIndex, TellaToResultObserver clickListener) {
        this.items = items;
        this.offset = offset;
        this.selectedIndex = selectedIndex;
        this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TellaToEpisodeHolder h = (TellaToEpisodeHolder) holder;
        int idx = offset + i;
        // The comparison uses the absolute index, so the highlight lands on the right cell on any
        // page.
        boolean isPlaying = idx == selectedIndex;
        Episode ep = (Episode) items.get(i);
        TextView numberView = h.numberView;
        View itemView = h.itemView;
        TextView playingView = h.playingView;
        numberView.setText(ep.getName());
        numberView.setTextColor(isPlaying ? 0xFF1976D2 : 0x99000000);
        numberView.setTypeface(null, isPlaying ? Typeface.BOLD : Typeface.NORMAL);
        // Other cells hide the playing label with GONE so it takes no space. Its color is set only
        // when it is shown.
        playingView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        if (isPlaying) {
            playingView.setTextColor(0xFF1976D2);
        }
        itemView.setBackgroundResource(isPlaying
                ? R.drawable.bg_short_drama_ep_cell_active
                : R.drawable.bg_short_drama_ep_cell);
        // The listener is set again on every bind, so a recycled view never keeps the index of the
        // cell it showed before.
        itemView.setOnClickListener(new ClickHandler(this, idx, 9));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sd_episode, parent, false);
        return new TellaToEpisodeHolder(v);
    }
}
