/*
 * Handles the run button of a command row. With running true, it asks the activity to stop the
 * command. Otherwise it resolves the command into a line and runs it with download, doing nothing
 * when resolution returns null. running is fixed when the listener is made, so only a rebind
 * reflects a new state.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.View;

import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.ui.activity.LabDetailActivity;

/** The Run/Stop button of a command row; running is the state at bind time. */
public final class RunClickListener implements View.OnClickListener {

    public final LabCommandHolder holder;
    public final boolean running;
    public final LabCommand command;

    public RunClickListener(LabCommandHolder holder, boolean running, LabCommand command) {
        this.holder = holder;
        this.running = running;
        this.command = command;
    }

    @Override
    public void onClick(View v) {
        LabDetailActivity activity = holder.adapter.activity;
        if (running) {
            activity.stopCommand(command);
            return;
        }
        String line = activity.resolveCommand(command);
        if (line != null) activity.runWithDownload(command, line);
    }
}
