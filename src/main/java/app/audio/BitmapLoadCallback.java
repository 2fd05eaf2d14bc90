/*
 * Glide target for the cover image. The bitmap is shown in the ImageView at once, then Palette
 * extracts its colours in the background and passes them to an AccentPaletteListener with the
 * anchor view.
 */
package app.audio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.callbacks.DrawableTarget;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.transition.Transition;

/**
 * 封面位图加载成功回调：显示位图，并在线程池中异步处理该位图。
 */

public final class BitmapLoadCallback extends DrawableTarget {

    public final ImageView imageView;
    public final View anchor;
    public final MiniPlayerManager host;

    public BitmapLoadCallback(MiniPlayerManager host, ImageView iv, View anchor) {
        super(0);
        this.host = host;
        this.imageView = iv;
        this.anchor = anchor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResourceReady(Object obj, Transition transition) {
        Bitmap bmp = (Bitmap) obj;
        imageView.setImageBitmap(bmp);

        // 异步处理位图
        AccentPaletteListener listener = new AccentPaletteListener(this, anchor);
        // generate(listener) is Palette's asynchronous form, so the listener runs later, after
        // onResourceReady has returned.
        Palette.from(bmp).generate(listener);
    }
}
