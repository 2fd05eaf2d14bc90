/*
 * Confirms deletion of one lab command. It removes the command by position from the activity's
 * list and adapter, clears its per-id outputs, variable values and edits, and then saves the list
 * and refreshes the empty state.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tornerix.android.tv.bean.lab.LabCommand;

public final class LabCommandDeleteListener2 implements DialogInterface.OnClickListener {
    public final LabDetailActivity activity;
    public final int position;
    public final LabCommand command;

    public LabCommandDeleteListener2(LabDetailActivity activity, int position, LabCommand command) {
        this.activity = activity;
        this.position = position;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list and the adapter are cut at the same index so they stay aligned. The position
        // must still be valid when the dialog is confirmed.
        activity.commands.remove(position);
        activity.commandAdapter.removeAt(position);
        activity.outputs.remove(command.getId());
        activity.variableValues.remove(command.getId());
        activity.editedCommands.remove(command.getId());
        // Saving comes after every per-id map has been cleared.
        activity.saveCommands(activity.commands);
        activity.updateEmptyState();
        Toast.makeText(activity, command.getDisplayName() + " 已删除", Toast.LENGTH_SHORT).show();
    }
}
