/*
 * Row holder for thumbnails; it keeps its adapter and finds the image and border views once.
 * Unlike ThumbHolder, it registers an OpenLinkListener on the whole item view, so a tap anywhere
 * on the row reaches that listener.
 */
package pics;

import android.view.View;
import android.widget.ImageView;

import com.tornerix.android.tv.ui.adapter.MultiTypeAdapter2;
import com.tornerix.android.tv.ui.adapter.OpenLinkListener;
import com.tornerix.vodplus.R;

import recycler.BaseViewHolder;

public final class ClickThumbHolder extends BaseViewHolder {

    public final ImageView image;
    public final View border;
    public final MultiTypeAdapter2 adapter;

    public ClickThumbHolder(MultiTypeAdapter2 adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.image = view.findViewById(R.id.imageView);
        this.border = view.findViewById(R.id.border);
        view.setOnClickListener(new OpenLinkListener(this, 26));
    }
}
