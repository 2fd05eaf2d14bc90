/*
 * Handles clicks on the rows of the player settings page, with the kind given at construction
 * picking one branch of onClick. Each branch does one of three things: it flips a boolean
 * preference through toggle, it steps a numeric preference around a cycle, or it opens a dialog
 * (text input, the mpv.conf editor, or an item list through choose) whose own handler saves the
 * choice. Branches that save directly write the preference first and then read it back for the
 * row's label, so the label always shows what was stored.
 */
package app.ui.setting;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tornerix.android.tv.ui.activity.DialogClickHandler;

import input.InputDialog;
import prefs.AppSettings;
import prefs.Preferences;

/**
 * Row clicks of the player settings page. Kind: 0 ua, 1 buffer, 2 render, 3 player, 4 mpv config,
 * 5 tunnel, 6 caption, 7 adblock, 8 background, 9 audio decode, 10 video decode, 11 danmaku load,
 * 12 prefer aac, 13 scale, 14 speed.
 */
public final class PlayerClickListener implements View.OnClickListener {
    public final PlayerSettingFragment fragment;
    public final int kind;

    public PlayerClickListener(PlayerSettingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PlayerSettingFragment f = fragment;
        switch (kind) {
            case 0:
                new InputDialog(f, 0).show("UA", Preferences.getString("ua"));
                return;
            case 1:
                // Cycles the buffer through 1 to 10. For example, 3 becomes 4, 10 becomes 1, and a
                // stored 0 becomes 1.
                Preferences.putInt(AppSettings.getBuffer() % 10 + 1, "buffer");
                f.binding.value5.setText(String.valueOf(AppSettings.getBuffer()));
                return;
            case 2:
                f.toggleRender();
                return;
            case 3:
                choose(f.playerOptionsShort, 2);
                return;
            case 4: {
                EditText input = new EditText(f.requireContext());
                input.setText(Preferences.getString("mpv_conf"));
                // The EditText is passed to DialogClickHandler kind 7, which acts on OK. Cancel
                // only closes the dialog, so nothing is saved.
                new AlertDialog.Builder(f.requireContext()).setTitle("mpv.conf").setView(input)
                        .setPositiveButton(android.R.string.ok, new DialogClickHandler(f, input, 7))
                        .setNegativeButton(android.R.string.cancel, null).show();
                return;
            }
            case 5:
                f.toggleTunnel();
                return;
            case 6:
                Preferences.putBoolean(!AppSettings.isCaption(), "caption");
                // The label comes from captionOptions, using index 1 when captions are on and 0
                // when they are off.
                f.binding.value6.setText(f.captionOptions[AppSettings.isCaption() ? 1 : 0]);
                return;
            case 7:
                f.binding.value2.setText(f.getStatusText(toggle("adblock")));
                return;
            case 8:
                choose(f.backgroundOptions, 0);
                return;
            case 9:
                f.binding.value3.setText(f.getStatusText(toggle("audio_prefer")));
                return;
            case 10:
                f.binding.value15.setText(f.getStatusText(toggle("video_prefer")));
                return;
            case 11:
                f.binding.value7.setText(f.getStatusText(toggle("danmaku_load")));
                return;
            case 12:
                f.binding.value1.setText(f.getStatusText(toggle("prefer_aac")));
                return;
            case 13:
                choose(f.scaleOptions, 1);
                return;
            // This branch handles kind 14 and also any kind not listed above.
            default: {
                // 2x to 5x in steps of 0.5, then back to 2x.
                float speed = AppSettings.getSpeed() + 0.5f;
                // For example, 4.5 is stored as 5.0, while 5.0 gives 5.5, which is above 5, so 2.0
                // is stored.
                Preferences.put(speed > 5f ? 2f : speed, "speed");
                f.binding.value12.setText(f.decimalFormat.format(AppSettings.getSpeed()));
                return;
            }
        }
    }

    /**
     * A missing key counts as false, so the first call stores true and returns true. The returned
     * value is the new state, which the caller uses for the label.
     */
    public static boolean toggle(String key) {
        boolean value = !Preferences.getBoolean(key, false);
        Preferences.putBoolean(value, key);
        return value;
    }

    /**
     * optionKind tells OptionClickListener which setting the picked item applies to. The calls in
     * onClick pass 2 for player, 0 for background and 1 for scale.
     */
    public void choose(String[] items, int optionKind) {
        new AlertDialog.Builder(fragment.requireContext()).setItems(items, new OptionClickListener(fragment, optionKind)).show();
    }
}
