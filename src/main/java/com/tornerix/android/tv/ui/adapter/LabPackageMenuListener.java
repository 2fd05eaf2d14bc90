/*
 * Handles the popup menu of one lab package row. Item 1 looks the package up again by name in
 * LabManager and serializes it to JSON. It Base64-encodes that text behind a fixed scheme prefix
 * and copies the result to the clipboard. Item 2 works through the fragment reached via the
 * holder's parentAdapter. For an installed package it opens an export-to-file dialog with a
 * description field. Otherwise it shows a notice whose OK goes to DialogClickHandler.
 */
package com.tornerix.android.tv.ui.adapter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.setting.LabFragment;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.ui.activity.DialogClickHandler;
import com.tornerix.android.tv.ui.activity.LabDialogClickListener2;
import com.tornerix.vodplus.R;
import com.google.android.material.textfield.TextInputEditText;

public final class LabPackageMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final RelativeBindingHolder holder;
    public final LabPackage labPackage;
    public final View anchorView;

    public LabPackageMenuListener(RelativeBindingHolder holder, LabPackage labPackage, View anchorView) {
        this.holder = holder;
        this.labPackage = labPackage;
        this.anchorView = anchorView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 1) {
            LabManager labManager = LabManager.getInstance();
            String exportCode = null;
            String packageName = labPackage.getName();
            try {
                // The current copy from LabManager is exported, not the row's object; a null
                // result or any exception leaves exportCode null and ends in the failure toast.
                LabPackage pkg = labManager.getPackage(packageName);
                if (pkg != null) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    String json = gson.toJson(pkg);
                    // NO_WRAP keeps the Base64 text on one line, so the copied code is a single
                    // unbroken string.
                    String base64 = android.util.Base64.encodeToString(
                            json.getBytes(), android.util.Base64.NO_WRAP);
                    exportCode = "VodPlusLabConfig://" + base64;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (exportCode != null) {
                android.content.ClipboardManager cm = (android.content.ClipboardManager) anchorView.getContext()
                        .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("lab_package", exportCode);
                cm.setPrimaryClip(clip);
                Toast.makeText(anchorView.getContext(), R.string.lab_export_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(anchorView.getContext(), "导出失败", Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == 2) {
            LabFragment fragment = holder.parentAdapter.fragment;
            // Nothing happens unless the fragment is attached, since both dialogs use
            // requireContext().
            if (fragment != null && fragment.isAdded()) {
                if (!LabManager.isPackageInstalled(labPackage.getName())) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext(), 0);
                    builder.setTitle(R.string.lab_export_file_title);
                    builder.setMessage(R.string.lab_export_not_installed);
                    builder.setPositiveButton(android.R.string.ok, new DialogClickHandler( fragment, labPackage, 3)).setNegativeButton(android.R.string.cancel, null)
                            .show();
                } else {
                    LayoutInflater inflater = fragment.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_export_package, null);

                    TextView infoText = dialogView.findViewById(R.id.packageInfo);
                    TextInputEditText descInput = dialogView.findViewById(R.id.description);

                    // The first supported ABI is the device's preferred one; "arm64-v8a" is used
                    // only when the list is null or empty.
                    String deviceAbi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
                            ? Build.SUPPORTED_ABIS[0] : "arm64-v8a";
                    // Example: a package named "demo" with display version "1.2" on an arm64-v8a
                    // device shows "DEMO  v1.2  [arm64-v8a]".
                    infoText.setText(labPackage.getName().toUpperCase() +
                            "  v" + labPackage.getDisplayVersion() +
                            "  [" + deviceAbi + "]");

                    // The description field is prefilled only with non-empty info; otherwise it
                    // starts blank.
                    if (labPackage.getInfo() != null && !labPackage.getInfo().isEmpty()) {
                        descInput.setText(labPackage.getInfo());
                    }

                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext(), 0);
                    builder.setTitle(R.string.lab_export_file_title);
                    // LabDialogClickListener2 receives the input field itself, not its text at
                    // this moment.
                    builder.setView(dialogView).setPositiveButton(R.string.lab_export_file, new LabDialogClickListener2(fragment, descInput, labPackage, 1))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            }
        }
        // Every click counts as handled, including ids other than 1 and 2, which do nothing.
        return true;
    }
}
