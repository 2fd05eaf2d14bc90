package image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Base of the app's Glide targets: {@code size} px square, or the original size when 0. */
public abstract class BaseTarget extends CustomTarget<Object> {

    public BaseTarget(int size) {
        super(size > 0 ? size : SIZE_ORIGINAL, size > 0 ? size : SIZE_ORIGINAL);
    }

    /** Told when a drawable arrives. */
    public abstract void onDrawableLoaded(Drawable drawable);

    @Override
    public void onResourceReady(Object resource, Transition<? super Object> transition) {
        if (resource instanceof Drawable) onDrawableLoaded((Drawable) resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
