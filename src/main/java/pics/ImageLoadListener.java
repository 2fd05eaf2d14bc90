package pics;

import android.graphics.drawable.Drawable;

import m6.v_2;

public final class ImageLoadListener implements b7.f_2 {
    public final PageHolder holder;

    public ImageLoadListener(PageHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean a(v_2 loadFailedException) {
        // Returning false leaves further failure handling to the image loader.
        holder.progress.setVisibility(8);
        return false;
    }

    @Override
    public final void c(Object obj) {
        Drawable resource = (Drawable) obj;
        // The spinner is hidden on success as well as on failure.
        holder.progress.setVisibility(8);
    }
}
