/*
 * Receives extraction progress from FileCopier and posts an ExtractProgressUpdater to the main
 * thread for each step, passing along the task id and the shared id array.
 */
package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.App;

import dialogbinding.LabCallback;
import launcher.FileCopier;

/** Extract progress of a command download: the extracted entries fill 50-100 of the bar (posted as ExtractProgressUpdater). */
public final class ExtractProgressTask implements FileCopier.Callback {

    public final long taskId;
    public final long[] currentTaskIds;
    public final LabCallback binding;
    public final int kind;

    public ExtractProgressTask(long taskId, long[] currentTaskIds, LabCallback binding, int kind) {
        this.taskId = taskId;
        this.currentTaskIds = currentTaskIds;
        this.binding = binding;
        this.kind = kind;
    }

    @Override
    public void onProgress(int done, int total) {
        // Integer math maps entries onto 50 to 100: 3 of 8 gives 50 + 150 / 8 = 68, and done equal
        // to total gives 100; a total of 0 posts nothing, which also avoids dividing by zero.
        if (total > 0) App.post(new ExtractProgressUpdater(taskId, currentTaskIds, binding, 50 + done * 50 / total, done, total, kind));
    }
}
