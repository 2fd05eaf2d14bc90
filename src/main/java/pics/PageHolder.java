/*
 * Holds one row of PicsAdapter, either an image page or a chapter transition card, as chosen by
 * the constructor flag. An image row keeps the image and progress views, and a card keeps a label,
 * title and divider. The fields of the other kind stay null, and bindChapterNav and PicsAdapter
 * check for that before using them. bindChapterNav colours a card and fills in its text for the
 * next or previous chapter, or for an end card.
 */
package pics;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tornerix.android.tv.ui.adapter.OpenLinkListener;
import com.tornerix.vodplus.R;

import androidx.recyclerview.widget.RecyclerView;

public final class PageHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final TextView label;
    public final TextView title;
    public final View divider;
    public final PicsAdapter adapter;
    public final ProgressBar progress;
    public final boolean transition;

    public PageHolder(PicsAdapter adapter, View view, boolean z) {
        super(view);
        this.adapter = adapter;
        this.transition = z;
        if (z) {
            this.image = null;
            this.progress = null;
            this.label = view.findViewById(R.id.tvTransitionLabel);
            this.title = view.findViewById(R.id.tvTransitionTitle);
            this.divider = view.findViewById(R.id.dividerLine);
        } else {
            this.image = view.findViewById(R.id.imageView);
            this.progress = view.findViewById(R.id.progressBar);
            this.label = null;
            this.title = null;
            this.divider = null;
            // Image pages get the tap listener only when the adapter is not dark; in dark mode no
            // click listener is set here.
            if (!adapter.dark) {
                view.setOnClickListener(new OpenLinkListener(this, 25));
            }
        }
    }

    public final void bindChapterNav(PicItem item, boolean next, int mode) {
        TextView label = this.label;
        // Image rows have no label, so binding chapter text to them does nothing.
        if (label == null) return;
        TextView title = this.title;
        View divider = this.divider;
        View root = this.itemView;
        // The dark adapter and any mode other than 1 or 2 get identical colours. Mode 2 alone uses
        // a fully transparent background and gives both texts a shadow.
        if (adapter.dark) {
            root.setBackgroundColor(0xF2111111);
            if (divider != null) divider.setBackgroundColor(0x25FFFFFF);
            label.setTextColor(0x70FFFFFF);
            title.setTextColor(0xDDFFFFFF);
            label.setShadowLayer(0, 0, 0, 0);
            title.setShadowLayer(0, 0, 0, 0);
        } else if (mode == 1) {
            root.setBackgroundColor(0xFFF5F5F5);
            if (divider != null) divider.setBackgroundColor(0x20000000);
            label.setTextColor(0x80000000);
            title.setTextColor(0xDD000000);
            label.setShadowLayer(0, 0, 0, 0);
            title.setShadowLayer(0, 0, 0, 0);
        } else if (mode == 2) {
            root.setBackgroundColor(0x00000000);
            if (divider != null) divider.setBackgroundColor(0x40FFFFFF);
            label.setTextColor(0xFFFFFFFF);
            title.setTextColor(0xFFFFFFFF);
            label.setShadowLayer(8, 0, 0, 0xCC000000);
            title.setShadowLayer(8, 0, 0, 0xCC000000);
        } else {
            root.setBackgroundColor(0xF2111111);
            if (divider != null) divider.setBackgroundColor(0x25FFFFFF);
            label.setTextColor(0x70FFFFFF);
            title.setTextColor(0xDDFFFFFF);
            label.setShadowLayer(0, 0, 0, 0);
            title.setShadowLayer(0, 0, 0, 0);
        }
        // An end card shows only endText, such as the first- or last-chapter notice, and hides the
        // title.
        if (item.isLast) {
            label.setText(item.endText);
            title.setVisibility(View.GONE);
        } else if (next) {
            label.setText("下一章");
            if (item.nextTitle != null && !item.nextTitle.isEmpty()) {
                title.setText(item.nextTitle);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        } else {
            label.setText("上一章");
            if (item.prevTitle != null && !item.prevTitle.isEmpty()) {
                title.setText(item.prevTitle);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        }
    }
}
