/*
 * Applies the item picked in a single-choice dialog opened by SettingClickListener. The picked
 * index n both labels the row, taken from the fragment's array, and is stored as the preference,
 * so the two stay aligned. Mode 0 saves the live mode. Every other mode saves the lab position,
 * may restart auto-install and asks other UI to update.
 */
package app.ui.setting;

import android.content.DialogInterface;

import com.tornerix.android.tv.api.LabAutoInstaller;

import prefs.AppSettings;
import prefs.Preferences;
import event.ControlUiUpdater;

public final class SettingDialogListener implements DialogInterface.OnClickListener {

    // 0 picks the live mode, any other value the lab position.
    public final int switchingField;
    public final SettingCustomFragment fragment;

    public SettingDialogListener(SettingCustomFragment my_setting_custom_fragment, int n) {
        this.switchingField = n;
        this.fragment = my_setting_custom_fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.switchingField) {
            case 0: {
                // n comes from the same liveModes array the dialog listed, so it is a valid index.
                this.fragment.binding.value4.setText(this.fragment.liveModes[n]);
                Preferences.put(n, "live_mode");
                dialogInterface.dismiss();
                return;
            }
        }
        // The old position must be read before put overwrites it, or the change could not be
        // detected.
        int oldPosition = AppSettings.getLabPosition();
        this.fragment.binding.value2.setText(this.fragment.labPositions[n]);
        Preferences.put(n, "lab_position");

        // Only a move away from 0 schedules auto-install: 0 to 2 does, but 1 to 2 or 2 to 0 does
        // not. started is reset first so scheduling starts over.
        if (oldPosition == 0 && n != 0) {
            LabAutoInstaller installer = LabAutoInstaller.getInstance();
            installer.started = false;
            installer.scheduleAutoInstall();
        }

        ControlUiUpdater.update();
        dialogInterface.dismiss();
    }
}
