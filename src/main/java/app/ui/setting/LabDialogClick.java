/*
 * Routes clicks from the lab screen by action code: 0 goes back in the host activity, 1 asks to
 * confirm cancelling an import, and any other code opens a file picker for lab archives.
 */
package app.ui.setting;

import android.os.Environment;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.tornerix.android.tv.ui.activity.ConfirmClickHandler;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.vodplus.R;

import dialog.FilePickerDialog;

public final class LabDialogClick implements View.OnClickListener {
    public final int action;
    public final LabFragment owner;

    public LabDialogClick(LabFragment env, int i) {
        this.action = i;
        this.owner = env;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                ((HomeActivity) this.owner.requireActivity()).goBack();
                break;
            case 1:
                // Skips the confirmation entirely when the fragment's ready flag is set.
                if (this.owner.ready) return;
                MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(this.owner.requireContext(), 0);
                b.setMessage(R.string.lab_import_cancel_confirm);
                b.setPositiveButton(android.R.string.ok, new ConfirmClickHandler(this.owner, 6));
                b.setNegativeButton(android.R.string.cancel, null);
                b.show();
                break;
            default:
                LabFragment env = this.owner;
                // Closes the import dialog first so the picker is not stacked over it; the picker
                // reports its choice to LabMenuHandler.onFileSelected.
                if (env.dialog != null && env.dialog.isShowing()) {
                    env.dialog.dismiss();
                }
                FilePickerDialog fontPicker = new FilePickerDialog(env.requireActivity(), false, "*.lab.7z");
                // Starts browsing in the VodPlus/export folder of external storage.
                fontPicker.setPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VodPlus/export");
                fontPicker.listener = new LabMenuHandler(env);
                fontPicker.show();
                break;
        }
    }
}
