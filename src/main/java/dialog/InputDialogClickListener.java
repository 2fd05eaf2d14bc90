/*
 * Reacts to a button on an input dialog by the type code fixed at construction: type 0 reads the
 * dialog's second bound view as a text field and hands the trimmed text to the owning player
 * settings fragment and to preferences, and any other type only closes the dialog.
 */
package dialog;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;
import app.binding.TaggedHolder;
import input.InputDialog;
import prefs.Preferences;
import app.ui.setting.PlayerSettingFragment;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final InputDialog owner;

    public InputDialogClickListener(InputDialog inputDialog, int type) {
        this.type = type;
        this.owner = inputDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Type 0 trims the entered text, shows it in the UA value and stores it under "ua". Every type
        // dismisses the dialog.
        switch (this.type) {
            case 0:
                InputDialog inputDialog = this.owner;
                // The cast needs the dialog's fragment to be a PlayerSettingFragment, else this
                // throws ClassCastException.
                PlayerSettingFragment playerSettingFragment = (PlayerSettingFragment) inputDialog.fragment;
                String trim = ((TextInputEditText) inputDialog.binding.secondary).getText().toString().trim();
                playerSettingFragment.binding.value14.setText(trim);
                Preferences.put(trim, "ua");
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
