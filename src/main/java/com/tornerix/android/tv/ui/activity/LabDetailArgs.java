package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.api.LabProcess;
import com.tornerix.android.tv.api.LabProcessManager;

/**
 * The LabProcessManager listener of one command (name = command id) while LabDetailActivity is resumed:
 * output lines go into the command's output, and the running state into the command list.
 */
public final class LabDetailArgs implements LabProcessManager.OutputListener {
    public final LabDetailActivity activity;
    public final String name;

    public LabDetailArgs(LabDetailActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onOutput(String owner, String tag, String line) {
        activity.appendOutput(name, line);
    }

    @Override
    public void onStateChange(String owner, String tag, int state, LabProcess holder) {
        if (state == 2) return;
        activity.commandAdapter.updateRunning(state == 3 && holder != null ? holder.pid : 0, name);
    }
}
