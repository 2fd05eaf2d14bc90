/*
 * When palette generation finishes, stores the vibrant colour on the manager reached through the
 * load callback, then repaints the anchor, as a circle when the manager is collapsed and as the
 * panel background otherwise.
 */
package app.audio;

import android.view.View;

import androidx.palette.graphics.Palette;

/** Takes the mini player's accent colour from its cover and repaints the panel with it. */
public final class AccentPaletteListener implements Palette.PaletteAsyncListener {
    public final BitmapLoadCallback callback;
    public final View anchor;

    public AccentPaletteListener(BitmapLoadCallback callback, View anchor) {
        this.callback = callback;
        this.anchor = anchor;
    }

    @Override
    public final void onGenerated(Palette palette) {
        // A null palette leaves the colour and background untouched.
        if (palette == null) {
            return;
        }
        MiniPlayerManager host = callback.host;
        // With no vibrant swatch the current accent is returned, so the colour stays as it was.
        host.accentColor = palette.getVibrantColor(host.accentColor);
        if (host.collapsed) {
            MiniPlayerManager.applyCircleBackground(anchor, host.accentColor);
        } else {
            host.applyBackground(anchor, host.accentColor);
        }
    }
}
