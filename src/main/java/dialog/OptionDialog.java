package dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import prefs.Preferences;

/**
 * Lyric style options. A tap on a row moves that setting to its next value, saves it and tells
 * the host (a DialogCallback) to restyle; the list then opens again with the new values.
 * fromAudio uses the audio player's keys (audio_ prefix); compact leaves out the position row.
 */
public final class OptionDialog {
    public static final String[][] VALUES = {
            {"小", "中", "大"},
            {"绿", "黄", "蓝", "粉", "白"},
            {"灰", "青", "棕"},
            {"无", "黑", "灰", "蓝", "紫"},
            {"底部", "滚动"}};
    public static final String[] LABELS = {"字号", "高亮颜色", "普通颜色", "描边", "位置"};
    public static final String[] KEYS = {"lrc_font_size", "lrc_highlight", "lrc_normal", "lrc_stroke_v2", "lrc_position"};
    public boolean fromAudio;
    public boolean compact;
    /** The live controller's form: the screen it opens on; enabled and type are only stored. */
    public Activity activity;
    public boolean enabled;
    public int type;

    public OptionDialog() {
    }

    public OptionDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        show(activity);
    }

    public String key(int row) {
        return fromAudio && row < 4 ? "audio_" + KEYS[row] : KEYS[row];
    }

    public int value(int row) {
        // Defaults as LrcView reads them: font size 1, stroke 1 outside the audio player.
        int def = row == 0 || (row == 3 && !fromAudio) ? 1 : 0;
        return Preferences.getInt(key(row), def);
    }

    public void show(Activity activity) {
        int rows = compact ? 4 : 5;
        String[] items = new String[rows];
        for (int i = 0; i < rows; i++) {
            int v = value(i);
            items[i] = LABELS[i] + ": " + (v >= 0 && v < VALUES[i].length ? VALUES[i][v] : VALUES[i][0]);
        }
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            Preferences.putInt((value(which) + 1) % VALUES[which].length, key(which));
            if (activity instanceof DialogCallback) ((DialogCallback) activity).onSettingChanged();
            show(activity);
        }).show();
    }
}
