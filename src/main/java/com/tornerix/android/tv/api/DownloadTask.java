/*
 * Runnable with two modes, chosen by type; the generic Object fields are cast differently in each
 * mode. Mode 0 downloads a package archive into the cache, wipes and re-extracts the package
 * directory, sets permissions, links binaries, optionally fetches an extension archive, and
 * reports through DownloadCallback. Mode 1 dismisses the progress dialog, shows a toast and runs
 * the command, but only while its id still equals currentId[0]. Mode 0 re-checks the downloader's
 * cancel state after each long step, so a superseded task stops without calling back.
 */
package com.tornerix.android.tv.api;

import android.widget.Toast;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabDownload;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.ui.activity.LabDetailActivity;
import com.tornerix.android.tv.ui.activity.LabInstallCallback;

import androidx.appcompat.app.AlertDialog;
import net.HttpClient;
import launcher.FileCopier;
import util.FileUtil;

import java.io.File;
import java.io.InputStream;

import okhttp3.Response;

public final class DownloadTask implements Runnable {

    // 0: 下载并安装实验室包；1: 下载完成后通知详情页
    public final int type;
    /**
     * What owner, target, data and callback hold depends on type; the two constructors show the
     * casts each mode relies on.
     */
    public final Object owner;
    public final Object target;
    public final String url;
    public final Object data;
    public final Object callback;
    public final long id;

    @Override
    public final void run() {
        if (type != 0) {
            LabDetailActivity activity = (LabDetailActivity) owner;
            long[] currentId = (long[]) target;
            AlertDialog dialog = (AlertDialog) data;
            LabCommand command = (LabCommand) callback;
            // 仅处理仍为当前任务的下载
            if (id == currentId[0]) {
                dialog.dismiss();
                Toast.makeText(activity, "下载完成", Toast.LENGTH_SHORT).show();
                activity.runCommand(command, url);
            }
            return;
        }

        LabDownloader downloader = (LabDownloader) owner;
        LabPackage labPackage = (LabPackage) target;
        LabDownload download = (LabDownload) data;
        DownloadCallback downloadCallback = (DownloadCallback) callback;
        Response response = null;
        // This is the extension archive URL, built from the lib URL, while the main archive URL is
        // the url field; a null or blank value skips the extension step.
        String fullUrl = LabEnvironment.resolveUrl(download.getLiburl());

        try {
            File downloadDir = App.instance.getCacheDir();
            File tempFile = new File(downloadDir, "lab_cache");
            if (!tempFile.exists()) tempFile.mkdirs();
            // 7z 包缓存为 .7z，其余缓存为 .zip
            File downloadFile = new File(tempFile, labPackage.getName() + (FileCopier.isSevenZip(url) ? ".7z" : ".zip"));

            // The request uses the downloader's tag, so LabDownloader.cancel can abort it.
            response = HttpClient.newCall(url, downloader.tag).execute();
            if (response != null && response.isSuccessful()) {
                long totalBytes = response.body().contentLength();
                InputStream is = response.body().byteStream();
                // The download fills the 0 to 50 range of progress, and the install steps report
                // from 50 upward.
                downloader.writeStream(downloadFile, is, totalBytes, downloadCallback, 50, id);
                response.close();

                if (downloader.isCancelled(id)) {
                    downloadFile.delete();
                    return;
                }

                downloadCallback.onProgress(50, "正在安装...");

                File packageDir = LabManager.getPackageDir(labPackage.getName());
                // The old package directory is removed first, so files from a previous version do
                // not survive the reinstall.
                if (packageDir.exists()) FileUtil.delete(packageDir);
                packageDir.mkdirs();

                FileCopier.extract(downloadFile, packageDir, url, new LabInstallCallback(downloader, id, downloadCallback));

                downloadFile.delete();

                // Extraction can be long, so cancellation is checked again before permissions and
                // links are applied.
                if (downloader.isCancelled(id)) return;

                LabDownloader.makeExecutable(packageDir);
                LabDownloader.linkBinaries(labPackage, packageDir);
                if (fullUrl != null && !fullUrl.trim().isEmpty()) {
                    downloader.downloadExtension(fullUrl, packageDir, downloadCallback, id);
                }

                // A cancelled or superseded task ends with neither onComplete nor onError.
                if (!downloader.isCancelled(id)) downloadCallback.onComplete();

            } else {
                // A non-success status becomes an exception, so the catch reports it through
                // onError with the HTTP code.
                throw new Exception("下载失败: " + (response != null ? response.code() : "null"));
            }
        } catch (Exception e) {
            if (!downloader.isCancelled(id)) downloadCallback.onError(e.getMessage());
        } finally {
            // Closes the response on the exception path as well.
            if (response != null) response.close();
        }
    }

    public DownloadTask(LabDownloader downloader, LabPackage labPackage, String url, LabDownload labDownload, DownloadCallback downloadCallback, long id) {
        this.type = 0;
        this.owner = downloader;
        this.target = labPackage;
        this.url = url;
        this.data = labDownload;
        this.callback = downloadCallback;
        this.id = id;
    }

    public DownloadTask(LabDetailActivity activity, long id, long[] currentId, AlertDialog dialog, LabCommand command, String url) {
        this.type = 1;
        this.owner = activity;
        this.id = id;
        this.target = currentId;
        this.data = dialog;
        this.callback = command;
        this.url = url;
    }
}
