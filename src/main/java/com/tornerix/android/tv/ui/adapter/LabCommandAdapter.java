/*
 * Shows lab commands as rows with a name, status dot, status text and a run/stop button.
 * setCommands fills the list, and updateRunning records in runningStates which commands have a
 * live task id. onBindViewHolder works out each row's look from three things: whether the command
 * is supported, whether it is running, and runEnabled. Rows change on screen only through the
 * notify calls in updateRunning, removeAt and setCommands.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.ui.activity.LabDetailActivity;
import com.tornerix.vodplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class LabCommandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LabDetailActivity activity;
    public final ArrayList<LabCommand> commands = new ArrayList<>();
    // 命令 id -> 运行中的任务 id
    public final HashMap<String, Integer> runningStates = new HashMap<>();
    /**
     * Gates only idle, supported run buttons; a running row's stop button stays enabled. It is
     * read at bind time, so a change shows only after rows rebind.
     */
    public boolean runEnabled = true;

    public LabCommandAdapter(LabDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return commands.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabCommandHolder commandHolder = (LabCommandHolder) holder;
        LabCommand command = commands.get(position);
        TextView statusText = commandHolder.statusText;
        TextView runButton = commandHolder.runButton;
        // The holder keeps the adapter that created it (onCreateViewHolder passes this), so these
        // reads see this adapter's runningStates and runEnabled.
        LabCommandAdapter adapter = commandHolder.adapter;
        boolean isRunning = adapter.runningStates.containsKey(command.getId());
        boolean supported = command.isSupported();

        commandHolder.nameText.setText(command.getDisplayName());
        View itemView = commandHolder.itemView;
        // Unsupported commands are dimmed to half alpha and always get their hint and a disabled
        // run button, whatever runningStates says.
        itemView.setAlpha(supported ? 1f : 0.5f);
        commandHolder.statusDot.setBackgroundResource(isRunning ? R.drawable.shape_lab_status_dot_running : R.drawable.shape_lab_status_dot_idle);

        if (!supported) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(command.getUnsupportedHint());
        } else {
            statusText.setVisibility(isRunning ? View.VISIBLE : View.GONE);
            if (isRunning) statusText.setText(R.string.lab_running);
        }

        if (!supported) {
            runButton.setText(R.string.lab_run);
            runButton.setBackgroundResource(R.drawable.shape_lab_run_btn);
            runButton.setEnabled(false);
            runButton.setAlpha(0.5f);
        } else if (isRunning) {
            runButton.setText(R.string.lab_stop);
            runButton.setBackgroundResource(R.drawable.shape_lab_stop_btn);
            runButton.setEnabled(true);
            runButton.setAlpha(1f);
        } else {
            runButton.setText(R.string.lab_run);
            runButton.setBackgroundResource(R.drawable.shape_lab_run_btn);
            runButton.setEnabled(adapter.runEnabled);
            runButton.setAlpha(adapter.runEnabled ? 1f : 0.5f);
        }

        // Listeners are rebuilt on every bind and capture isRunning as of this bind, which is why
        // updateRunning rebinds a row whenever its running state flips.
        runButton.setOnClickListener(new RunClickListener(commandHolder, isRunning, command));
        itemView.setOnClickListener(new ItemClickListener(commandHolder, command, 11));
        itemView.setOnLongClickListener(new ItemLongClickListener(commandHolder, command, 3));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lab_command_compact, parent, false);
        return new LabCommandHolder(this, view);
    }

    /**
     * Linear scan by id; returns -1 when no command matches.
     */
    public final int indexOfId(String commandId) {
        for (int i = 0; i < commands.size(); i++) {
            if (commands.get(i).getId().equals(commandId)) return i;
        }
        return -1;
    }

    public final void removeAt(int index) {
        if (index < 0 || index >= commands.size()) return;
        // The id is read before removal so its running entry is dropped too; an out-of-range index
        // returns without notifying.
        String commandId = commands.get(index).getId();
        runningStates.remove(commandId);
        commands.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Copies into the owned list; null acts as empty. runningStates is kept, so a command id that
     * comes back still shows as running.
     */
    public final void setCommands(List<LabCommand> commands) {
        this.commands.clear();
        if (commands != null) this.commands.addAll(commands);
        notifyDataSetChanged();
    }

    /**
     * A taskId above zero marks the command running under that id; zero or below clears it. Only a
     * flip rebinds: on an idle "a", updateRunning(7, "a") stores 7 and notifies, updateRunning(9,
     * "a") only replaces the id, and updateRunning(0, "a") removes it and notifies again.
     */
    public final void updateRunning(int taskId, String commandId) {
        boolean wasRunning = runningStates.containsKey(commandId);
        boolean isRunning = taskId > 0;
        if (isRunning) {
            runningStates.put(commandId, taskId);
        } else {
            runningStates.remove(commandId);
        }
        if (wasRunning != isRunning) {
            int index = indexOfId(commandId);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }
}
