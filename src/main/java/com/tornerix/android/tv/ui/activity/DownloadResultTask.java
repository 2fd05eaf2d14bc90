/*
 * Carries the outcome of one download attempt to the UI thread. The two public constructors fill
 * either the success fields (activity, dialog, command) or the error fields (binding, error, hint,
 * kind), leaving the others null. run first checks its task id against the shared currentTaskIds
 * array, then picks the branch by whether error is null.
 */
package com.tornerix.android.tv.ui.activity;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textview.MaterialTextView;
import com.tornerix.android.tv.bean.lab.LabCommand;

import dialogbinding.LabCallback;

/**
 * End of a command download, dropped when another attempt has started: the success form closes the
 * dialog with a toast, the error form (kind 0 or 1) shows the error and the hint in the dialog.
 */
public final class DownloadResultTask implements Runnable {

    public final long taskId;
    public final long[] currentTaskIds;
    public final LabDetailActivity activity;
    public final AlertDialog dialog;
    public final LabCommand command;
    public final LabCallback binding;
    public final Exception error;
    public final String hint;
    public final int kind;

    public DownloadResultTask(LabDetailActivity activity, long taskId, long[] currentTaskIds, AlertDialog dialog, LabCommand command) {
        // Success form: error stays null so run takes the dismiss branch; binding is null and kind
        // is -1.
        this(taskId, currentTaskIds, activity, dialog, command, null, null, null, -1);
    }

    public DownloadResultTask(long taskId, long[] currentTaskIds, LabCallback binding, Exception error, String hint, int kind) {
        // Error form: activity, dialog and command are null, so run must only reach the binding
        // branch, which it does because error is set.
        this(taskId, currentTaskIds, null, null, null, binding, error, hint, kind);
    }

    private DownloadResultTask(long taskId, long[] currentTaskIds, LabDetailActivity activity, AlertDialog dialog, LabCommand command, LabCallback binding, Exception error, String hint, int kind) {
        this.taskId = taskId;
        this.currentTaskIds = currentTaskIds;
        this.activity = activity;
        this.dialog = dialog;
        this.command = command;
        this.binding = binding;
        this.error = error;
        this.hint = hint;
        this.kind = kind;
    }

    @Override
    public void run() {
        // currentTaskIds is a one-element array shared with the code that starts downloads; if a
        // newer attempt has stored its id there, say 7 while this task holds 6, this stale result
        // does nothing.
        if (taskId != currentTaskIds[0]) return;
        if (error == null) {
            dialog.dismiss();
            Toast.makeText(activity, "下载完成", Toast.LENGTH_SHORT).show();
            return;
        }
        // The hint is appended directly after the exception message, with no separator added here.
        binding.status.setText("下载失败: " + error.getMessage() + hint);
    }
}
