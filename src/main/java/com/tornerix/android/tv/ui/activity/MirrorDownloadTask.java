package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabCommandDownload;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import binding.LabCallback;
import g.g_2;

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
    public final g_2 dialog;
    public final LabCommand command;

    public MirrorDownloadTask(LabDetailActivity activity, long[] counter, List<String> mirrors, int[] index, LabCommandDownload download, LabCallback binding, boolean[] flags, String[] names, g_2 dialog, LabCommand command) {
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
        long attempt = ++counter[0];
        String mirror = mirrors.get(index[0]);
        String url = download.getUrlByMirror(mirror);
        ((MaterialTextView) binding.title).setText("连接 " + mirror + "...");
        ((LinearProgressIndicator) binding.progress).setProgress(0);
        ((MaterialTextView) binding.detail).setText("");
        App.a(new DownloadAttemptTask(activity, flags, attempt, counter, download, url, names, binding, dialog, command, mirrors));
    }
}
