/*
 * Carries one step of a package import back to the lab screen. run reads the fragment from the
 * ImportProgress and either swaps the progress text or closes the dialog, shows a toast and
 * reloads the package list. It touches views and toasts, so it is meant to run on the main thread.
 */
package ui;

import android.widget.Toast;

import com.tornerix.vodplus.R;

import app.ui.setting.LabFragment;
import com.tornerix.android.tv.api.ImportProgress;

/** UI steps of a package import: kind 0 the merge has begun (no more cancel), kind 1 the import is done. */
public final class ImportDoneRunnable implements Runnable {

    public final int kind;
    public final ImportProgress dialog;
    public final String name;

    public ImportDoneRunnable(ImportProgress dialog, int kind) {
        // Leaves name null, which suits kind 0 because that step never reads it.
        this(dialog, null, kind);
    }

    public ImportDoneRunnable(ImportProgress dialog, String name, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.name = name;
    }

    @Override
    public void run() {
        LabFragment fragment = (LabFragment) dialog.fragment;
        switch (kind) {
            case 0:
                if (fragment.progressDialog != null) fragment.progressDialog.setMessage(fragment.getString(R.string.lab_import_merging));
                return;
            default:
                LabFragment.dismissDialog(fragment);
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.lab_import_success) + ": " + name, Toast.LENGTH_SHORT).show();
                fragment.showPackages();
        }
    }
}
