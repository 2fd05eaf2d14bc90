/*
 * Confirms deletion of one lab command. It removes the command at the given position from the
 * activity's list and its adapter, saves the list, refreshes the empty state, shows a toast naming
 * the command and closes the dialog.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tornerix.android.tv.bean.lab.LabCommand;

import androidx.appcompat.app.AlertDialog;

public final class LabCommandDeleteListener implements DialogInterface.OnClickListener {

    public final LabDetailActivity activity;
    public final int position;
    public final LabCommand command;
    public final AlertDialog dialog;

    public LabCommandDeleteListener(LabDetailActivity activity, int position, LabCommand command, AlertDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.command = command;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        final LabDetailActivity act = this.activity;
        final int pos = this.position;
        // The list and the adapter are cut at the same position so they stay aligned; the position
        // is fixed when the listener is built, so a list changed in between would lose a different
        // item.
        act.commands.remove(pos);
        act.commandAdapter.removeAt(pos);
        act.saveCommands(act.commands);
        act.updateEmptyState();
        Toast.makeText(act, this.command.getDisplayName() + " 已删除", Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();
    }
}
