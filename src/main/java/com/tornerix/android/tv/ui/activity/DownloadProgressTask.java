/*
 * Runnable that moves a download row's status text and progress bar to the next stage, but only if
 * the progress value captured at construction still equals values[0] when it runs. Every kind
 * takes the same path.
 */
package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.bean.lab.LabCommandDownload;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import dialogbinding.LabCallback;

public final class DownloadProgressTask implements Runnable {

    public final int kind;
    public final long progress;
    /**
     * Read at run time, not at construction, so it must hold at least one element then.
     */
    public final long[] values;
    public final LabCallback holder;
    public final LabCommandDownload download;

    public DownloadProgressTask(long progress, long[] values, LabCallback holder, LabCommandDownload download, int kind) {
        this.kind = kind;
        this.progress = progress;
        this.values = values;
        this.holder = holder;
        this.download = download;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Example: built with progress 7, it updates the row if values[0] is still 7 and
                // does nothing if it has become 8.
                if (progress == values[0]) {
                    // Save mode shows the saving text and any other mode shows the extracting
                    // text, with the bar set to 50.
                    holder.status.setText(download.isSaveMode() ? "保存中..." : "解压中...");
                    holder.progress.setProgress(50);
                }
                break;
            default:
                if (progress == values[0]) {
                    holder.status.setText(download.isSaveMode() ? "保存中..." : "解压中...");
                    holder.progress.setProgress(50);
                }
                break;
        }
    }
}
