/*
 * Handles a pick in one of PlayerSettingFragment's choice dialogs: kind 0 is background, 1 is
 * scale, and any other kind is player. It writes the chosen label into the matching value view,
 * saves the index in Preferences, then dismisses the dialog. It reads the fragment's option
 * arrays, so loadSettings must already have filled them.
 */
package app.ui.setting;

import android.content.DialogInterface;

import prefs.Preferences;

/** Dialog item click */
public final class OptionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final PlayerSettingFragment fragment;

    public OptionClickListener(PlayerSettingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        switch (kind) {
            case 0:
                fragment.binding.value4.setText(fragment.backgroundOptions[which]);
                Preferences.putInt(which, "background");
                dlg.dismiss();
                return;
            case 1:
                fragment.binding.value11.setText(fragment.scaleOptions[which]);
                Preferences.putInt(which, "scale");
                dlg.dismiss();
                return;
            default:
                // which is the position in the shortened player list and is mapped to a full-list
                // index before display and storage. Position 2 becomes 3, so playerOptions[3] is
                // shown and 3 is saved.
                fragment.binding.value9.setText(fragment.playerOptions[fragment.playerIndexMap[which]]);
                Preferences.putInt(fragment.playerIndexMap[which], "player");
                dlg.dismiss();
                return;
        }
    }
}
