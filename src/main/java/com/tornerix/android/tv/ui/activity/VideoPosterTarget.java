/*
 * Glide target that shows a loaded poster in VideoActivity. The resource must be a Bitmap, which
 * is shown as is in the poster view while a blurred copy from FileCopier.blur fills the blur view.
 * Both mode values run the same steps, and onLoadCleared does nothing, so the views keep the last
 * bitmaps.
 */
package com.tornerix.android.tv.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import launcher.FileCopier;

public final class VideoPosterTarget extends CustomTarget<Object> {

    public final int mode;
    public final VideoActivity activity;

    public VideoPosterTarget(VideoActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    private void clearFirst(Drawable placeholder) {
    }

    private void clearSecond(Drawable placeholder) {
    }

    @Override
    public final void onLoadCleared(Drawable errorDrawable) {
        int mode = this.mode;
    }

    @Override
    public final void onResourceReady(Object resource, Transition<? super Object> transition) {
        switch (this.mode) {
            case 0:
                Bitmap bitmap = (Bitmap) resource;
                VideoActivity videoActivity = this.activity;
                // The blur is computed before either view is set, on the thread Glide delivers
                // results on, so both views change together in one callback.
                Bitmap bitmapBlur = FileCopier.blur(videoActivity, bitmap);
                videoActivity.binding.blur.setImageBitmap(bitmapBlur);
                videoActivity.binding.poster.setImageBitmap(bitmap);
                break;
            default:
                Bitmap bitmap2 = (Bitmap) resource;
                VideoActivity videoActivity2 = this.activity;
                Bitmap bitmapBlur2 = FileCopier.blur(videoActivity2, bitmap2);
                videoActivity2.binding.blur.setImageBitmap(bitmapBlur2);
                videoActivity2.binding.poster.setImageBitmap(bitmap2);
                break;
        }
    }
}
