/*
 * Gives each grid or single-row item offsets so the gaps between items equal the spacing and the
 * outer edges get none. In a grid each column carries a share of the gap on each side, and every
 * row after the first gets top spacing.
 */
package app.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import launcher.DisplayUtil;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;

    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        // The stored spacing is the value converted by DisplayUtil.dp2px, not the value passed in.
        this.spacing = DisplayUtil.dp2px(spacing);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        // Views without a holder or adapter position get -1 and fall into the all-zero case.
        int position = holder != null ? holder.getAbsoluteAdapterPosition() : -1;
        int spanCount = this.spanCount;
        int spacing = this.spacing;
        // A span count of -1 lays the items out in a single row
        if (position >= 0 && spanCount == -1) {
            rect.left = position == 0 ? 0 : spacing / 2;
            rect.right = position == recyclerView.getAdapter().getItemCount() + (-1) ? 0 : spacing / 2;
        } else if (position < 0 || spanCount <= 0) {
            rect.left = 0;
            rect.right = 0;
            rect.top = 0;
            rect.bottom = 0;
        } else {
            // With spanCount 3 and spacing 30: column 0 gets 0 and 20, column 1 gets 10 and 10,
            // column 2 gets 20 and 0, so each inner gap adds up to 30.
            int column = position % spanCount;
            rect.left = (column * spacing) / spanCount;
            rect.right = spacing - (((column + 1) * spacing) / spanCount);
            if (position >= spanCount) {
                rect.top = spacing;
            }
        }
    }
}
