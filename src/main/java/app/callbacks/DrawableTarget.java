/*
 * Abstract BaseTarget built with a size, whose onDrawableLoaded override ignores the loaded
 * drawable.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;

import image.BaseTarget;

public abstract class DrawableTarget extends BaseTarget {

    public DrawableTarget(int size) {
        super(size);
    }

    @Override
    public void onDrawableLoaded(Drawable drawable) {
    }
}
