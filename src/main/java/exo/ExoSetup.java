package exo;

import androidx.media3.ui.PlayerView;

import prefs.AppSettings;

/** Applies the player settings to a media3 PlayerView before playback. */
public final class ExoSetup {

    public static void setup(PlayerView view) {
        view.setResizeMode(AppSettings.getScale());
    }
}
