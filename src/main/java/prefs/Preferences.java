/*
 * Static wrapper over one SharedPreferences file named after the package plus "_preferences",
 * which is the file Android uses for default preferences. Each call looks the file up again
 * through App.context, so App.context must be set before any setting is read or written. Writes
 * use apply(), which updates memory at once and writes to disk in the background.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornerix.android.tv.App;

/** The app's settings store: the default SharedPreferences. Setters take the value first, then the key. */
public final class Preferences {

    private Preferences() {
    }

    private static SharedPreferences prefs() {
        return App.context.getSharedPreferences(App.context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // An unset key reads as an empty string, not null.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putInt(int value, String key) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putBoolean(boolean value, String key) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * A value of any other type, null included, matches no branch, so an empty edit is applied and
     * nothing is stored.
     */
    public static void put(Object value, String key) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof String) editor.putString(key, (String) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        editor.apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
