/*
 * Shows one snapshot of extraction progress on a dialog's progress bar and detail text. The caller
 * shares a one-element array holding the id of the active job, and the id captured here is checked
 * against it, so updates from an older job are dropped.
 */
package com.tornerix.android.tv.ui.activity;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import dialogbinding.LabCallback;

public final class ExtractProgressUpdater implements Runnable {
    public final LabCallback views;
    public final long expectedId;
    /**
     * One-element holder shared with the caller; only index 0 is read, and it is read at run time
     * rather than at construction.
     */
    public final long[] activeId;
    public final int progress;
    public final int done;
    public final int total;
    public final int mode;

    public ExtractProgressUpdater(long expectedId, long[] activeId, LabCallback views,
                                  int progress, int done, int total, int mode) {
        this.mode = mode;
        this.expectedId = expectedId;
        this.activeId = activeId;
        this.views = views;
        this.progress = progress;
        this.done = done;
        this.total = total;
    }

    @Override
    public void run() {
        // For example, if this update captured id 4 but the array now holds 5, nothing is drawn.
        if (expectedId != activeId[0]) return;
        views.progress.setProgress(progress);
        views.detail.setText("解压: " + done + "/" + total);
    }
}
