/*
 * Static accessors for stored settings. Each getter reads one key from Preferences and returns its
 * fixed default when the key is unset. Nothing is cached, so each call reads the store again and
 * sees any value written since.
 */
package prefs;

import tv.danmaku.ijk.media.player.ui.IjkVideoView;

/** Named getters for the settings the screens read, over {@link Preferences}. */
public final class AppSettings {

    private AppSettings() {
    }

    public static int getScale() {
        return Preferences.getInt("scale", 0);
    }

    /** Applies the scale setting to the ijk view. */
    public static void setupIjk(IjkVideoView view) {
        // The stored scale int goes to the view as it is, with no range check here.
        view.setResizeMode(getScale());
    }

    public static float getSpeed() {
        return Preferences.getFloat("speed", 3.0f);
    }

    public static int getBuffer() {
        return Preferences.getInt("buffer", 1);
    }

    public static int getLabPosition() {
        return Preferences.getInt("lab_position", 0);
    }

    public static boolean isAcross() {
        return Preferences.getBoolean("across", true);
    }

    public static boolean isInvert() {
        return Preferences.getBoolean("invert", false);
    }

    public static boolean isCaption() {
        return Preferences.getBoolean("caption", false);
    }

    public static boolean isIncognito() {
        return Preferences.getBoolean("incognito", false);
    }

    public static boolean isTunnel() {
        return Preferences.getBoolean("tunnel", false);
    }

    public static boolean isAdblock() {
        return Preferences.getBoolean("adblock", false);
    }

    public static boolean isDanmakuLoad() {
        return Preferences.getBoolean("danmaku_load", false);
    }

    public static boolean isSpiderDebug() {
        return Preferences.getBoolean("spider_debug", false);
    }
}
