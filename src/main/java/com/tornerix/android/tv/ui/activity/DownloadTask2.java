/*
 * Downloads an archive from a URL into a timestamped file in the activity's cache directory,
 * posting progress updates through App.post, then either copies the file to a save path or
 * extracts it into a target directory, and finally posts a follow-up DownloadTask. Cancellation is
 * shared through the single-element arrays cancelFlags and currentTaskIds: the task stops whenever
 * cancelFlags[0] is set or currentTaskIds[0] no longer equals its own taskId, so a newer task id
 * supersedes this one. The blocking network and file work happens inside run itself. On failure
 * the cache file is deleted and an error runnable is posted, unless the task was cancelled or
 * superseded.
 */
package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.DownloadTask;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabCommandDownload;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import dialogbinding.LabCallback;
import net.HttpClient;
import androidx.appcompat.app.AlertDialog;
import launcher.FileCopier;

public final class DownloadTask2 implements Runnable {
    public final LabDetailActivity activity;
    public final String[] urls;
    public final long taskId;

    public DownloadTask2(LabDetailActivity activity, boolean[] cancelFlags, long taskId, long[] currentTaskIds, LabCommandDownload download, String url, String[] urls, LabCallback holder, AlertDialog listener, LabCommand command, String extra, List sources) {
        this.activity = activity;
        this.cancelFlags = cancelFlags;
        this.taskId = taskId;
        this.currentTaskIds = currentTaskIds;
        this.download = download;
        this.url = url;
        this.urls = urls;
        this.holder = holder;
        this.listener = listener;
        this.command = command;
        this.extra = extra;
        this.sources = sources;
    }

    /**
     * Both arrays are shared with whoever created the task and are read only at index 0, so a flag
     * set or an id changed elsewhere is seen on the next check.
     */
    public final boolean[] cancelFlags;
    public final long[] currentTaskIds;
    public final LabCommandDownload download;
    public final String url;
    public final LabCallback holder;
    public final AlertDialog listener;
    public final LabCommand command;
    public final String extra;
    public final List sources;

    @Override
    public final void run() {
        LabDetailActivity activity;
        boolean[] cancelFlags;
        long taskId;
        long[] currentTaskIds;
        LabCommandDownload download;
        String url;
        String[] urls;
        LabCallback holder;
        AlertDialog listener;
        LabCommand command;
        String extra;
        List sources;

        activity = this.activity;
        cancelFlags = this.cancelFlags;
        taskId = this.taskId;
        currentTaskIds = this.currentTaskIds;
        download = this.download;
        url = this.url;
        urls = this.urls;
        holder = this.holder;
        listener = this.listener;
        command = this.command;
        extra = this.extra;
        sources = this.sources;
        Response response = null;
        File zipFile = null;
        try {
            // Both checks happen before any directory, file or network work, so a task that is
            // already stale does nothing.
            if (cancelFlags[0]) {
                return;
            }
            if (taskId != currentTaskIds[0]) {
                return;
            }
            File targetDir = new File(download.getFullExtractPath());
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            File cacheDir = activity.getCacheDir();
            // The cache file's extension follows FileCopier.isSevenZip(url), and the millisecond
            // timestamp keeps names apart between runs.
            String extension = FileCopier.isSevenZip(url) ? ".7z" : ".zip";
            zipFile = new File(cacheDir, "cmd_download_" + System.currentTimeMillis() + extension);
            response = HttpClient.newCall(url, urls[0]).execute();
            // A missing or non-2xx response becomes an exception, so it takes the same cleanup and
            // error-report path as an I/O failure.
            if (response == null || !response.isSuccessful()) {
                throw new Exception("下载失败: " + (response != null ? response.code() : "null"));
            }
            ResponseBody body = response.body();
            // OkHttp reports -1 when the length is unknown; percent then stays 0, and downloaded
            // never equals totalLen.
            long totalLen = body.contentLength();
            InputStream inputStream = response.body().byteStream();
            try (BufferedInputStream bis = new BufferedInputStream(inputStream)) {
                try (FileOutputStream fos = new FileOutputStream(zipFile)) {
                    byte[] buffer = new byte[16384];
                    long downloaded = 0L;
                    long lastUpdateBytes = 0L;
                    while (true) {
                        int bytesRead = bis.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        }
                        // Checked once per chunk; on cancel the partial file is deleted,
                        // try-with-resources closes the streams, and finally closes the response.
                        if (cancelFlags[0] || taskId != currentTaskIds[0]) {
                            zipFile.delete();
                            return;
                        }
                        fos.write(buffer, 0, bytesRead);
                        downloaded += bytesRead;
                        // Throttles UI posts: with full 16384-byte reads, six reads total 98304
                        // bytes, which is not over 102400, so the first post comes after the
                        // seventh read at 114688; the final chunk also posts when the length is
                        // known.
                        if (downloaded - lastUpdateBytes > 102400 || downloaded == totalLen) {
                            // The download fills only 0 to 50 of the progress value, e.g. 5 MB of
                            // 10 MB gives 25.
                            int percent = totalLen > 0 ? (int) ((50 * downloaded) / totalLen) : 0;
                            String sizeText = LabDetailActivity.formatSize(downloaded) + " / " + LabDetailActivity.formatSize(totalLen);
                            long reported = downloaded;
                            App.post(new ProgressRunnable(taskId, currentTaskIds, holder, percent, sizeText, 0));
                            lastUpdateBytes = reported;
                        }
                    }
                }
            }
            response.close();
            // already closed, the finally block must not close it again
            response = null;
            // Re-checked after the stream ends, because the loop only checks when a chunk arrives.
            if (cancelFlags[0] || taskId != currentTaskIds[0]) {
                zipFile.delete();
                return;
            }
            App.post(new DownloadProgressTask(taskId, currentTaskIds, holder, download, 0));
            // Save mode copies the archive unchanged to the save path; otherwise it is extracted
            // into targetDir, created earlier, with an ExtractProgressTask bound to the same task
            // id.
            if (download.isSaveMode()) {
                File outputFile = new File(download.getFullSavePath());
                File outputParent = outputFile.getParentFile();
                if (outputParent != null && !outputParent.exists()) {
                    outputParent.mkdirs();
                }
                FileCopier.copy(zipFile, outputFile);
                App.post(new ProgressUpdateTask(taskId, currentTaskIds, holder, 0));
            } else {
                FileCopier.extract(zipFile, targetDir, url, new ExtractProgressTask(taskId, currentTaskIds, holder, 0));
            }
            zipFile.delete();
            // Only supersession is checked before the follow-up DownloadTask is posted.
            if (taskId != currentTaskIds[0]) {
                return;
            }
            App.post(new DownloadTask(activity, taskId, currentTaskIds, listener, command, extra));
        } catch (Exception e) {
            // zipFile is still null if the failure came before its name was built.
            if (zipFile != null) {
                zipFile.delete();
            }
            if (!cancelFlags[0] && taskId == currentTaskIds[0]) {
                // The switch-source hint is added only when more than one source exists.
                String hint = sources.size() > 1 ? "\n点击「切换源」尝试其他下载源" : "";
                App.post(new DownloadResultTask(taskId, currentTaskIds, holder, e, hint, 0));
            }
        } finally {
            // Reached with a non-null response only after an early return or exception before the
            // explicit close.
            if (response != null) {
                response.close();
            }
        }
    }
}
