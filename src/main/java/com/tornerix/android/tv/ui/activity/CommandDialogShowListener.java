/*
 * Builds a save listener and a delete listener from the dialog's fields, command and position, and
 * attaches them to the dialog's buttons when it is shown.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.tornerix.android.tv.bean.lab.LabCommand;

import java.util.HashMap;

/** Wires the command dialog's buttons once shown: positive saves (the dialog stays open on bad input), neutral asks to delete. */
public final class CommandDialogShowListener implements DialogInterface.OnShowListener {

    public final LabCommandSaveListener saveListener;
    public final ActionClickListener deleteListener;
    public final AlertDialog dialog;

    public CommandDialogShowListener(int position, EditText titleField, EditText commandField, EditText descriptionField, LabCommand command, LabDetailActivity activity, MaterialSwitch autoExecuteSwitch, AlertDialog dialog, HashMap variables, boolean editing, boolean template) {
        this.dialog = dialog;
        this.saveListener = new LabCommandSaveListener(position, titleField, commandField, descriptionField, command, activity, autoExecuteSwitch, dialog, variables, editing, template);
        // The delete listener gets the same command, position and dialog as the save listener.
        this.deleteListener = new ActionClickListener(activity, command, position, dialog, 0);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Buttons exist only once the dialog is shown, and setting the positive button's click
        // listener here replaces AlertDialog's dismiss-on-click, which is what lets the save
        // listener keep the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(saveListener);
        // The neutral button is only there when the dialog was built with one, so it is null
        // otherwise.
        if (dialog.getButton(DialogInterface.BUTTON_NEUTRAL) != null) dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(deleteListener);
    }
}
