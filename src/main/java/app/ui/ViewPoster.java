package app.ui;

import android.view.View;

/**
 * Runnable on a view chosen by kind. Kind 1 ends a cover rotation: upright again, without the
 * hardware layer.
 */
public final class ViewPoster implements Runnable {
    public final View view;
    public final int kind;

    public ViewPoster(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setRotation(0f);
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
