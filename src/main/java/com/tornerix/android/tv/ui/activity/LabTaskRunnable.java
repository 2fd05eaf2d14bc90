/*
 * Runnable that passes index and key to updateRunning on the command adapter of the held
 * LabDetailActivity.
 */
package com.tornerix.android.tv.ui.activity;

public final class LabTaskRunnable implements Runnable {

    public final int action;
    public final LabDetailActivity activity;
    public final String key;
    public final int index;

    public LabTaskRunnable(LabDetailActivity labDetailActivity, String str, int i, int action) {
        this.action = action;
        this.activity = labDetailActivity;
        this.key = str;
        this.index = i;
    }

    @Override
    public final void run() {
        LabDetailActivity labDetailActivity = this.activity;
        // Both action values make the same updateRunning call, so the action does not change the
        // outcome.
        switch (this.action) {
            case 0:
                labDetailActivity.commandAdapter.updateRunning(this.index, this.key);
                break;

            default:
                labDetailActivity.commandAdapter.updateRunning(this.index, this.key);
                break;
        }
    }
}
