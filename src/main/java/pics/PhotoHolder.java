package pics;

import com.tornerix.android.tv.ui.adapter.PhotoAdapter;

import i9.j_2;

import k4.m1_2;

import seek.Callbacks;

public final class PhotoHolder extends m1_2 {

    public final j_2 photoView;
    public final PhotoAdapter adapter;

    public PhotoHolder(PhotoAdapter adapter, j_2 photoView) {
        super(photoView);
        this.adapter = adapter;
        this.photoView = photoView;
        // The tap listener is attached once at creation rather than on each bind.
        this.photoView.setOnPhotoTapListener(new Callbacks(this, 24));
    }
}
