/*
 * Holds the picture reader settings in public fields, each loaded from Preferences when an
 * instance is created. Changes reach the store only when save() writes all five back. The heights
 * labels line up with dividerHeight: index i gives (i+1)*10 percent.
 */
package setting;

import prefs.Preferences;

/** Reading settings of the picture reader, kept in the app preferences. */
public final class PicsSettings {
    public static volatile PicsSettings instance;
    public static final String[] modeNames = {"翻页", "条漫", "画廊", "网格"};
    public static final String[] backgroundNames = {"壁纸", "黑色", "浅灰"};
    public static final String[] heights = {"10%", "20%", "30%", "40%", "50%"};

    public int mode = Preferences.getInt("pics_mode", 0);
    public int orientation = Preferences.getInt("pics_orientation", 0);
    public int theme = Preferences.getInt("pics_theme", 0);
    public int heightIndex = Preferences.getInt("pics_height", 2);
    public int scrollSpeed = Preferences.getInt("pics_speed", 10);

    public void save() {
        Preferences.putInt(mode, "pics_mode");
        Preferences.putInt(orientation, "pics_orientation");
        Preferences.putInt(theme, "pics_theme");
        Preferences.putInt(heightIndex, "pics_height");
        Preferences.putInt(scrollSpeed, "pics_speed");
    }

    /** Height of a chapter transition card for the given screen height. */
    public int dividerHeight(int screenHeight) {
        // Multiplies before dividing so integer division keeps the fraction. With the default
        // heightIndex 2 and a 1080 px screen, 1080 * 3 / 10 = 324.
        return screenHeight * (heightIndex + 1) / 10;
    }
}
