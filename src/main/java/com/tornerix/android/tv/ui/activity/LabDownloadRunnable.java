/*
 * Starts one download attempt from the currently selected mirror. It bumps the shared attempt
 * counter and resolves the URL for that mirror. It then resets the dialog's status, progress and
 * detail views and hands the work to a DownloadTask2 on the App executor. Each later run counts as
 * a new attempt.
 */
package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabCommandDownload;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import dialogbinding.LabCallback;

import java.util.List;

public final class LabDownloadRunnable implements Runnable {
    public final LabDetailActivity activity;
    public final long[] attempts;
    public final List mirrors;
    public final int[] mirrorIndex;
    public final LabCommandDownload download;
    public final LabCallback binding;
    public final boolean[] cancelled;
    public final String[] tag;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final LabCommand command;
    public final String text;

    public LabDownloadRunnable(LabDetailActivity activity, long[] attempts, List mirrors, int[] mirrorIndex, LabCommandDownload download, LabCallback binding, boolean[] cancelled, String[] tag, androidx.appcompat.app.AlertDialog dialog, LabCommand command, String text) {
        this.activity = activity;
        this.attempts = attempts;
        this.mirrors = mirrors;
        this.mirrorIndex = mirrorIndex;
        this.download = download;
        this.binding = binding;
        this.cancelled = cancelled;
        this.tag = tag;
        this.dialog = dialog;
        this.command = command;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long[] attempts = this.attempts;
        // The counter is incremented before it is captured. A first run gives attempt 1; a second
        // run gives 2 while the first task still holds 1.
        attempts[0] = attempts[0] + 1;
        final long attempt = attempts[0];
        List list = this.mirrors;
        // mirrorIndex[0] must be a valid index. An empty mirror list makes List.get throw
        // IndexOutOfBoundsException.
        String mirror = (String) list.get(this.mirrorIndex[0]);
        LabCommandDownload labCommandDownload = this.download;
        final String urlByMirror = labCommandDownload.getUrlByMirror(mirror);
        LabCallback labCallback = this.binding;
        // The views are reset on the calling thread before the work moves to the executor.
        labCallback.status.setText("连接 " + mirror + "...");
        labCallback.progress.setProgress(0);
        labCallback.detail.setText("");
        // Both the fixed attempt number and the shared counter are passed on, together with the
        // shared cancel flag and tag.
        App.execute(new DownloadTask2(this.activity, this.cancelled, attempt, attempts, labCommandDownload, urlByMirror, this.tag, labCallback, this.dialog, this.command, this.text, list));
    }
}
