/*
 * Starts one download attempt from the currently selected mirror. It bumps the shared attempt
 * counter, builds that mirror's URL, clears the dialog's status, progress and detail views, and
 * hands the work to a DownloadTask through App.execute. The single-element arrays are shared with
 * the caller and the DownloadTask, so the chosen mirror index and the counter carry over from one
 * attempt to the next.
 */
package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabCommandDownload;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import dialogbinding.LabCallback;
import androidx.appcompat.app.AlertDialog;

import java.util.List;

public final class MirrorDownloadTask implements Runnable {

    public final LabDetailActivity activity;
    public final boolean[] flags;
    public final long[] counter;
    public final List<String> mirrors;
    public final int[] index;
    public final LabCommandDownload download;
    public final String[] names;
    public final LabCallback binding;
    public final AlertDialog dialog;
    public final LabCommand command;

    public MirrorDownloadTask(LabDetailActivity activity, long[] counter, List<String> mirrors, int[] index, LabCommandDownload download, LabCallback binding, boolean[] flags, String[] names, AlertDialog dialog, LabCommand command) {
        this.activity = activity;
        this.flags = flags;
        this.counter = counter;
        this.mirrors = mirrors;
        this.index = index;
        this.download = download;
        this.binding = binding;
        this.names = names;
        this.dialog = dialog;
        this.command = command;
    }

    @Override
    public void run() {
        // The number is read after the increment, so the first run yields 1; the DownloadTask
        // receives both this number and the live counter.
        long attempt = ++counter[0];
        // index[0] must lie inside mirrors, or get throws.
        String mirror = mirrors.get(index[0]);
        String url = download.getUrlByMirror(mirror);
        binding.status.setText("连接 " + mirror + "...");
        binding.progress.setProgress(0);
        binding.detail.setText("");
        App.execute(new DownloadTask(activity, flags, attempt, counter, download, url, names, binding, dialog, command, mirrors));
    }
}
