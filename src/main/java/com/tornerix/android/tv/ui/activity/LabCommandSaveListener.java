/*
 * Save button handler for the add or edit lab command dialog. It trims the title, command and
 * description fields and requires the first two. It then either updates the given command in place
 * or appends a new one. Both paths refresh the adapter, write activity.commands through
 * saveCommands, show a toast and close the dialog. When editing, a command whose process was
 * running is started again so the change takes effect.
 */
package com.tornerix.android.tv.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tornerix.android.tv.api.LabProcessManager;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.ArrayList;
import java.util.HashMap;

public final class LabCommandSaveListener implements android.view.View.OnClickListener {
    public final LabDetailActivity activity;
    public final EditText titleField;
    public final EditText commandField;
    public final EditText descriptionField;
    public final MaterialSwitch autoExecuteSwitch;
    public final boolean editing;
    public final LabCommand command;
    public final boolean cacheEnabled;
    public final HashMap variables;
    public final int position;
    public final androidx.appcompat.app.AlertDialog dialog;

    public LabCommandSaveListener(int position, EditText titleField, EditText commandField, EditText descriptionField, LabCommand command, LabDetailActivity activity, MaterialSwitch autoExecuteSwitch, androidx.appcompat.app.AlertDialog dialog, java.util.HashMap variables, boolean editing, boolean cacheEnabled) {
        this.position = position;
        this.dialog = dialog;
        this.editing = editing;
        this.command = command;
        this.activity = activity;
        this.autoExecuteSwitch = autoExecuteSwitch;
        this.variables = variables;
        this.cacheEnabled = cacheEnabled;
        this.titleField = titleField;
        this.commandField = commandField;
        this.descriptionField = descriptionField;
    }

    @Override
    public final void onClick(View view) {
        int i = LabDetailActivity.DEFAULT_FLAG;
        EditText editText = this.titleField;
        String trim = editText.getText().toString().trim();
        EditText editText2 = this.commandField;
        String trim2 = editText2.getText().toString().trim();
        // Title is checked before command, so only the first missing field gets an error.
        // Returning here leaves the dialog open, because dismiss is reached only after a save.
        if (TextUtils.isEmpty(trim)) {
            editText.setError("请输入标题");
        } else if (TextUtils.isEmpty(trim2)) {
            editText2.setError("请输入命令");
        } else {
            String trim3 = this.descriptionField.getText().toString().trim();
            boolean isChecked = this.autoExecuteSwitch.isChecked();
            LabDetailActivity activity = this.activity;
            if (this.editing) {
                LabProcessManager manager = LabProcessManager.getInstance();
                String name = activity.labPackage.getName();
                LabCommand command = this.command;
                // Whether the process runs is read before the command is changed, looked up by
                // package name and command id.
                boolean running = manager.findProcess(name, command.getId()) != null;
                command.setName(trim);
                command.setDescription(trim3);
                // With cacheEnabled the typed text is not stored as the command. Instead, copies
                // of the variable map go into variableValues and the command's cache, and the
                // rendered result becomes the cached command. The copies keep later edits to
                // variables out of the saved state.
                if (!this.cacheEnabled) command.setCommand(trim2);
                command.setAutoExecute(isChecked);
                if (this.cacheEnabled) {
                    String id = command.getId();
                    HashMap hashMap = this.variables;
                    activity.variableValues.put(id, new HashMap(hashMap));
                    command.setCachedVariableValues(new HashMap(hashMap));
                    command.setCachedCommand(activity.renderCommand(command, hashMap));
                }
                activity.commandAdapter.notifyItemChanged(this.position);
                activity.saveCommands(activity.commands);
                // A running process is started again through LabCommandTask on App.execute with
                // the edited command.
                if (running) {
                    com.tornerix.android.tv.App.execute(new LabCommandTask(activity, activity.labPackage.getName(), command.getId(), command));
                    Toast.makeText(activity, "命令已更新并重新启动", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "命令已更新", Toast.LENGTH_SHORT).show();
                }
            } else {
                LabCommand labCommand = new LabCommand();
                // Ids are "custom_" followed by the current time in milliseconds.
                labCommand.setId("custom_" + System.currentTimeMillis());
                labCommand.setName(trim);
                labCommand.setDescription(trim3);
                labCommand.setCommand(trim2);
                labCommand.setAutoExecute(isChecked);
                com.tornerix.android.tv.ui.adapter.LabCommandAdapter adapter = activity.commandAdapter;
                // The adapter's list and activity.commands are separate lists kept in step. The
                // new command is appended to both, the adapter is told of one insert at the last
                // index, and the empty-state view is updated after saving.
                ArrayList arrayList = adapter.commands;
                arrayList.add(labCommand);
                int lastIndex = arrayList.size() - 1;
                adapter.notifyItemRangeInserted(lastIndex, 1);
                activity.commands.add(labCommand);
                activity.saveCommands(activity.commands);
                activity.updateEmptyState();
                Toast.makeText(activity, "命令已添加", Toast.LENGTH_SHORT).show();
            }
            this.dialog.dismiss();
        }
    }
}
