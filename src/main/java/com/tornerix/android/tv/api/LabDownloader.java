/*
 * Downloads and installs lab packages and controls their cancellation. download picks the archive
 * for the device ABI, increments the shared sequence and hands a DownloadTask to App.execute; that
 * task then calls writeStream, downloadExtension, makeExecutable and linkBinaries. The volatile
 * cancelled flag and sequence are the shared state: isCancelled is true after cancel() or once a
 * newer download has started, and each step checks it. Requests are tagged with tag or tag +
 * "_ext", so cancel() can abort both.
 */
package com.tornerix.android.tv.api;

import android.os.Build;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.lab.LabDownload;
import com.tornerix.android.tv.bean.lab.LabPackage;

import net.HttpClient;
import launcher.FileCopier;
import util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 下载工具类
 */
public final class LabDownloader {

    /**
     * Built from the creation time and used as the HTTP cancel tag for this instance's requests.
     */
    public final String tag = "lab_download_" + System.currentTimeMillis();
    public volatile boolean cancelled = false;
    /**
     * Each download call increments it, and a task whose id no longer matches counts as cancelled.
     */
    public volatile long sequence = 0;

    // ==================== 公开API ====================

    public final void download(LabPackage labPackage, String mirror, DownloadCallback downloadCallback) {
        // Clears an earlier cancel so that the new download can run.
        this.cancelled = false;
        long seq = this.sequence + 1;
        this.sequence = seq;

        LabDownload download = labPackage.getDownloadForCurrentArch();
        if (download == null) {
            StringBuilder sb = new StringBuilder("当前架构不支持: ");
            String[] abis = Build.SUPPORTED_ABIS;
            // The error names the first supported ABI, or the fixed fallback when the list is
            // missing or empty.
            sb.append(abis != null && abis.length > 0 ? abis[0] : "arm64-v8a");
            downloadCallback.onError(sb.toString());
            return;
        }

        String fullUrl = LabEnvironment.resolveUrl(download.getUrlByMirror(mirror));
        // The new sequence value becomes the task id, and all later reporting goes through
        // downloadCallback.
        App.execute(new DownloadTask(this, labPackage, fullUrl, download, downloadCallback, seq));
    }

    public final void cancel() {
        // Marks every in-flight task as cancelled until the next download call clears the flag.
        this.cancelled = true;
        HttpClient.cancel(tag);
        HttpClient.cancel(tag + "_ext");
    }

    public final void downloadExtension(String fullUrl, File extractDir, DownloadCallback progressCallback, long sequence) throws IOException {
        Response response = null;
        File downloadFile = null;
        try {
            // Returns quietly when cancelled; any other failure deletes the partial file and is
            // rethrown wrapped in an IOException.
            if (isCancelled(sequence)) return;
            progressCallback.onProgress(90, "下载扩展包...");

            File tempFile = new File(App.instance.getCacheDir(), "lab_cache");
            if (!tempFile.exists()) tempFile.mkdirs();
            // A timestamped name keeps the extension archive apart from the package archive in the
            // same cache folder.
            downloadFile = new File(tempFile, "ext_" + System.currentTimeMillis() + (FileCopier.isSevenZip(fullUrl) ? ".7z" : ".zip"));

            response = HttpClient.newCall(fullUrl, tag + "_ext").execute();
            if (response == null || !response.isSuccessful()) throw new IOException("下载扩展包失败");

            long contentLength = response.body().contentLength();
            // With a null callback no byte progress is sent, so the bar stays at 90 until the 95
            // step.
            writeStream(downloadFile, response.body().byteStream(), contentLength, null, 100, sequence);
            response.close();

            if (isCancelled(sequence)) {
                downloadFile.delete();
                return;
            }

            progressCallback.onProgress(95, "安装扩展包...");
            FileCopier.extract(downloadFile, extractDir, fullUrl, null);
            downloadFile.delete();
            makeExecutable(extractDir);
        } catch (Exception e) {
            if (downloadFile != null) downloadFile.delete();
            throw new IOException("扩展包安装失败: " + e.getMessage(), e);
        } finally {
            if (response != null) response.close();
        }
    }

    // ==================== 流写入 ====================

    public final void writeStream(File destFile, InputStream sourceStream, long contentLength, DownloadCallback progressCallback, int maxProgress, long sequence) throws IOException {
        // Copies the stream in 16 KB chunks and scales progress into 0..maxProgress. On cancel it
        // returns at once and leaves the partial file, which the caller deletes.
        FileUtil.prepareFile(destFile);
        try (BufferedInputStream in = new BufferedInputStream(sourceStream); FileOutputStream out = new FileOutputStream(destFile)) {
            int bufSize = 16384;
            byte[] buf = new byte[bufSize];
            int count;
            long total = 0;
            long lastNotify = 0;
            long NOTIFY_DELTA = 100 * 1024;

            while ((count = in.read(buf)) != -1) {
                if (isCancelled(sequence)) return;
                out.write(buf, 0, count);
                total += count;

                // Reports once more than 100 KB has arrived since the last report, or when the
                // total reaches contentLength; with an unknown length of -1 only the size
                // threshold can fire.
                if (progressCallback != null && (total - lastNotify > NOTIFY_DELTA || total == contentLength)) {
                    int pct = contentLength > 0 ? (int) (total * 100 / contentLength) : 0;
                    // For example, 5 MB of 10 MB with maxProgress 50 gives pct 50 and percent 25.
                    int percent = maxProgress * pct / 100;
                    String status = formatSize(total) + " / " + formatSize(contentLength);
                    progressCallback.onProgress(percent, status);
                    lastNotify = total;
                }
            }
        }
    }

    // ==================== 工具方法 ====================

    public final boolean isCancelled(long sequence) {
        // For example, a task started with sequence 1 sees true once a later download sets
        // sequence to 2.
        return cancelled || sequence != this.sequence;
    }

    /**
     * 设置可执行权限
     */
    public static void makeExecutable(File dir) {
        if (!dir.exists()) return;
        try {
            // Sets 755 recursively on the tree; shell failures are ignored, so a failed chmod goes
            // unreported.
            LabProcessManager.execShell("chmod -R 755 " + LabProcessManager.quote(dir.getAbsolutePath()));
        } catch (Exception ignored) {
        }
    }

    /**
     * 创建二进制命令软链接
     */
    public static void linkBinaries(LabPackage labPackage, File packageDir) {
        // Each link is made in the shared bin directory, so a later link with the same name
        // replaces an earlier one. Shell errors are ignored per link, so one failure does not stop
        // the rest.
        File binDir = LabManager.getBinDir();

        // 处理主程序，链接名优先取命令名，否则取包名
        String binaryPath = labPackage.getBinaryPath();
        if (binaryPath != null && !binaryPath.isEmpty()) {
            File binaryFile = new File(packageDir, binaryPath);
            if (binaryFile.exists()) {
                String cmdName = labPackage.getCmdName();
                String linkName = cmdName == null || cmdName.isEmpty() ? labPackage.getName() : cmdName;
                File linkFile = new File(binDir, linkName);
                try {
                    // The old entry is deleted before ln -sf, so a stale file or link at that name
                    // is replaced.
                    if (linkFile.exists()) linkFile.delete();
                    LabProcessManager.execShell("ln -sf " + LabProcessManager.quote(binaryFile.getAbsolutePath()) + " " + LabProcessManager.quote(linkFile.getAbsolutePath()));
                } catch (Exception ignored) {
                }
            }
        }

        // 处理 bin 目录
        File binDirInPackage = new File(packageDir, "bin");
        if (binDirInPackage.exists() && binDirInPackage.isDirectory()) {
            File[] files = binDirInPackage.listFiles();
            if (files != null) {
                for (File binFile : files) {
                    // Only regular files the process can execute get a link; the install path runs
                    // makeExecutable before this.
                    if (binFile.isFile() && binFile.canExecute()) {
                        String name = binFile.getName();
                        File linkFile = new File(binDir, name);
                        try {
                            if (linkFile.exists()) linkFile.delete();
                            LabProcessManager.execShell("ln -sf " + LabProcessManager.quote(binFile.getAbsolutePath()) + " " + LabProcessManager.quote(linkFile.getAbsolutePath()));
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    public static String formatSize(long size) {
        // Zero and negative sizes, including an unknown length of -1, print as 0 B.
        if (size <= 0) return "0 B";
        String[] u = {"B", "KB", "MB", "GB"};
        int i = 0;
        double s = size;
        // Divides by 1024 while the value is at least 1024 and below GB, so 1536 gives 1.5 KB and
        // 5 TB gives 5120.0 GB.
        while (s >= 1024 && i < u.length - 1) {
            s /= 1024;
            i++;
        }
        return String.format("%.1f %s", s, u[i]);
    }
}
