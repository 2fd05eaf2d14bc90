package androidx.fragment.app;

import android.view.View;

import androidx.palette.graphics.Palette;

import app.audio.BitmapLoadCallback;
import app.audio.MiniPlayerManager;

/** Takes the mini player's accent colour from its cover and repaints the panel with it. */
public final class e_2 implements Palette.PaletteAsyncListener {
    public final BitmapLoadCallback callback;
    public final View anchor;

    public e_2(BitmapLoadCallback callback, View anchor) {
        this.callback = callback;
        this.anchor = anchor;
    }

    @Override
    public final void onGenerated(Palette palette) {
        if (palette == null) {
            return;
        }
        MiniPlayerManager host = callback.host;
        host.accentColor = palette.getVibrantColor(host.accentColor);
        if (host.collapsed) {
            MiniPlayerManager.applyCircleBackground(anchor, host.accentColor);
        } else {
            host.applyBackground(anchor, host.accentColor);
        }
    }
}
