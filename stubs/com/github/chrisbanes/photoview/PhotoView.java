// Stand-in for PhotoView's com.github.chrisbanes.photoview.PhotoView (not served): a plain ImageView that reports
// taps to its OnPhotoTapListener; no zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && photoTapListener != null) {
            float w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
            // The tap position is given as a fraction of the view's size, while real PhotoView
            // measures it against the displayed drawable.
            photoTapListener.onPhotoTap(this, event.getX() / w, event.getY() / h);
        }
        return super.onTouchEvent(event) || photoTapListener != null;
    }
}
