/*
 * Applies one download progress update to the LabCallback's progress bar, status text and detail
 * text, but only while taskId still equals currentTaskIds[0], so updates posted by a superseded
 * download are dropped.
 */
package com.tornerix.android.tv.ui.activity;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import dialogbinding.LabCallback;

public final class ProgressRunnable implements Runnable {
    public final int kind;
    public final long taskId;
    /**
     * This is the same shared single-element array the download task checks, read here at index 0.
     */
    public final long[] currentTaskIds;
    public final LabCallback binding;
    public final int percent;
    public final String text;

    public ProgressRunnable(long taskId, long[] currentTaskIds, LabCallback labCallback, int percent, String text, int kind) {
        this.kind = kind;
        this.taskId = taskId;
        this.currentTaskIds = currentTaskIds;
        this.binding = labCallback;
        this.percent = percent;
        this.text = text;
    }

    @Override
    public final void run() {
        // Both kinds run identical code.
        switch (kind) {
            case 0:
                if (taskId == currentTaskIds[0]) {
                    // From DownloadTask2, percent is in 0 to 50 and text reads as downloaded size
                    // / total size.
                    binding.progress.setProgress(percent);
                    binding.status.setText("下载中...");
                    binding.detail.setText(text);
                    return;
                }
                return;
            default:
                if (taskId == currentTaskIds[0]) {
                    binding.progress.setProgress(percent);
                    binding.status.setText("下载中...");
                    binding.detail.setText(text);
                    return;
                }
                return;
        }
    }
}
