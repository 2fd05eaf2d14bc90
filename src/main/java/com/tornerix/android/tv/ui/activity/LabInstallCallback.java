package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.api.DownloadCallback;
import com.tornerix.android.tv.api.LabDownloader;

import launcher.FileCopier;

/** Extract progress of a package install: the extracted entries fill 50-90 of the bar, unless the run was cancelled. */
public final class LabInstallCallback implements FileCopier.Callback {

    public final LabDownloader downloader;
    public final long sequence;
    public final DownloadCallback callback;

    public LabInstallCallback(LabDownloader downloader, long sequence, DownloadCallback callback) {
        this.downloader = downloader;
        this.sequence = sequence;
        this.callback = callback;
    }

    @Override
    public void onProgress(int done, int total) {
        if (total > 0 && !downloader.isCancelled(sequence)) callback.onProgress(50 + done * 40 / total, "正在安装...");
    }
}
