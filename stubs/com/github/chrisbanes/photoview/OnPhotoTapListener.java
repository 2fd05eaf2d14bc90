// Stand-in for PhotoView's com.github.chrisbanes.photoview.OnPhotoTapListener (not served).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
