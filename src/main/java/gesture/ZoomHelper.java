package gesture;

import android.view.View;

/** Zoom state of the video view: `scale` is its current zoom, reset() goes back to 1.0. */
public final class ZoomHelper {
    public final View view;
    public float scale = 1.0F;

    public ZoomHelper(View view) {
        this.view = view;
    }

    public void reset() {
        scale = 1.0F;
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
    }
}
