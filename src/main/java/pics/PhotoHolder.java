/*
 * The holder's item view is the PhotoView itself, so one view serves as both root and zoomable
 * image. Taps on the photo go to an OpenLinkListener that is registered once, at construction.
 */
package pics;

import com.tornerix.android.tv.ui.adapter.PreviewAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.adapter.OpenLinkListener;

public final class PhotoHolder extends RecyclerView.ViewHolder {

    public final PhotoView photoView;
    public final PreviewAdapter adapter;

    public PhotoHolder(PreviewAdapter adapter, PhotoView photoView) {
        super(photoView);
        this.adapter = adapter;
        this.photoView = photoView;
        this.photoView.setOnPhotoTapListener(new OpenLinkListener(this, 24));
    }
}
