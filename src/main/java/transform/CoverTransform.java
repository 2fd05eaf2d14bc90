/*
 * Glide bitmap transformation that blurs by scaling down and then back up with filtering. Its disk
 * cache key and its equality depend only on the class, so all instances share cached results.
 */
package transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurred cover for the player background: the bitmap is shrunk to 1/16 and scaled back up.
 */
public final class CoverTransform extends BitmapTransformation {
    /**
     * Fixed bytes fed to the cache key digest; changing them stops earlier disk cache entries made
     * with this transform from matching.
     */
    private static final byte[] ID = "transform.CoverTransform".getBytes(StandardCharsets.UTF_8);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Math.max(1, ...) keeps each side at least one pixel. A 100x8 bitmap becomes 6x1 rather
        // than 6x0, which createScaledBitmap would reject.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / 16), Math.max(1, toTransform.getHeight() / 16), true);
        return Bitmap.createScaledBitmap(small, Math.max(1, outWidth), Math.max(1, outHeight), true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode ignore instance state, matching the constant cache key, so Glide
        // treats all instances as the same transformation.
        return o instanceof CoverTransform;
    }

    @Override
    public int hashCode() {
        return CoverTransform.class.getName().hashCode();
    }
}
