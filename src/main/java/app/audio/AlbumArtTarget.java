/*
 * Loads album artwork into the audio service and derives an accent color from it. Glide delivers a
 * bitmap sized 256 by 256. The callback stores that bitmap on the service, picks a color with
 * Palette, and then asks the service to refresh its metadata and its notification.
 */
package app.audio;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.vodplus.R;

// 加载专辑封面并提取强调色
public final class AlbumArtTarget extends CustomTarget<Bitmap> {
    public final AudioService service;
    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        service.artwork = bitmap;
        // Final fallback color: it is used only when the image has neither a dark vibrant swatch
        // nor a vibrant swatch.
        int defColor = ContextCompat.getColor(service, R.color.white);
        Palette palette = Palette.from(bitmap).generate();
        int albumColor = palette.getColorForTarget(Target.VIBRANT, defColor);
        // The accent color is the dark vibrant swatch if there is one, otherwise the vibrant
        // swatch, otherwise white. Both artwork and accentColor are assigned before the two update
        // calls below.
        service.accentColor = palette.getColorForTarget(Target.DARK_VIBRANT, albumColor);
        service.updateMetadata();
        service.updateNotification();
    }
    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
    public AlbumArtTarget(AudioService service) {
        // Asks Glide for a bitmap sized 256 by 256.
        super(256, 256);
        this.service = service;
    }
}
