/*
 * Hides a PageHolder's progress bar once Glide finishes a load, whether the image arrived or
 * failed. PicsAdapter shows the bar just before starting each load. Both callbacks return false,
 * so Glide still applies its own resource or error handling to the target.
 */
package pics;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final PageHolder holder;

    public ImageLoadListener(PageHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLoadFailed(GlideException loadFailedException, Object model, Target<Drawable> target, boolean isFirstResource) {
        holder.progress.setVisibility(View.GONE);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.progress.setVisibility(View.GONE);
        return false;
    }
}
