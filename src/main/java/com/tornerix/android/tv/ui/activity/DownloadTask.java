/*
 * Downloads one archive for a lab command into a timestamped cache file, then either copies it to
 * a save path or extracts it into the command's extract directory. Progress, completion and
 * failure are handed to App.post as small task objects that carry the same generation and
 * currentGeneration pair. The one-element arrays cancelFlag and currentGeneration are shared
 * cells: when other code sets the flag or moves the generation on, this run stops at its next
 * check, deletes the temp file and reports nothing.
 */
package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabCommandDownload;

import androidx.appcompat.app.AlertDialog;
import dialogbinding.LabCallback;
import launcher.FileCopier;
import net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.Response;

public final class DownloadTask implements Runnable {

    public final LabDetailActivity activity;
    /**
     * Shared one-element array; true in slot 0 aborts the run.
     */
    public final boolean[] cancelFlag;
    /**
     * The run counts as current only while this equals currentGeneration[0].
     */
    public final long generation;
    public final long[] currentGeneration;
    public final LabCommandDownload command;
    public final String url;
    public final String[] urls;
    public final LabCallback callback;
    public final AlertDialog listener;
    public final LabCommand labCommand;
    public final List<?> sources;

    public DownloadTask(LabDetailActivity activity, boolean[] cancelFlag, long generation, long[] currentGeneration, LabCommandDownload command, String url, String[] urls, LabCallback callback, AlertDialog listener, LabCommand labCommand, List<?> sources) {
        this.activity = activity;
        this.cancelFlag = cancelFlag;
        this.generation = generation;
        this.currentGeneration = currentGeneration;
        this.command = command;
        this.url = url;
        this.urls = urls;
        this.callback = callback;
        this.listener = listener;
        this.labCommand = labCommand;
        this.sources = sources;
    }

    @Override
    public void run() {
        LabDetailActivity activity = this.activity;
        boolean[] cancelFlag = this.cancelFlag;
        long generation = this.generation;
        long[] currentGeneration = this.currentGeneration;
        LabCommandDownload command = this.command;
        String url = this.url;
        String[] urls = this.urls;
        LabCallback callback = this.callback;
        AlertDialog listener = this.listener;
        LabCommand labCommand = this.labCommand;
        List<?> sources = this.sources;
        try {
            // Checked before any file or network work, so a superseded task does nothing at all.
            if (cancelFlag[0] || generation != currentGeneration[0]) return;
            String extractPath = command.getFullExtractPath();
            File targetDir = new File(extractPath);
            if (!targetDir.exists()) targetDir.mkdirs();

            // The timestamp keeps successive downloads apart, and the extension follows
            // FileCopier.isSevenZip(url), so it is either .7z or .zip.
            File tempFile = new File(activity.getCacheDir(), "cmd_download_" + System.currentTimeMillis() + (FileCopier.isSevenZip(url) ? ".7z" : ".zip"));

            Response response = HttpClient.newCall(url, urls[0]).execute();
            try {
                // A status outside 200-299 or a missing body becomes an exception so the catch
                // below reports it, for example as "HTTP 404".
                if (!response.isSuccessful() || response.body() == null) {
                    String httpMessage = "HTTP " + response.code();
                    throw new Exception(httpMessage);
                }
                long total = response.body().contentLength();
                byte[] buffer = new byte[8192];
                long downloaded = 0;
                long lastUpdate = 0;
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(tempFile)) {
                    int read;
                    while ((read = is.read(buffer)) != -1) {
                        // Re-checked after every read, so a cancel stops the download within one 8
                        // KB buffer.
                        if (cancelFlag[0] || generation != currentGeneration[0]) {
                            tempFile.delete();
                            return;
                        }
                        fos.write(buffer, 0, read);
                        downloaded += read;
                        // Progress is reported every 100 KB and at the end; the download fills the first half of the bar
                        if (downloaded - lastUpdate > 102400 || downloaded == total) {
                            lastUpdate = downloaded;
                            // The download maps onto 0..50: 3 MB of 6 MB gives 3*50/6 = 25, while
                            // an unknown length (-1) or 0 leaves it at 0.
                            int progress = total > 0 ? (int) (downloaded * 50 / total) : 0;
                            String info = LabDetailActivity.formatSize(downloaded) + " / " + LabDetailActivity.formatSize(total);
                            App.post(new ProgressRunnable(generation, currentGeneration, callback, progress, info, 1));
                        }
                    }
                }

                // A cancel that lands during the last read would otherwise still go on to copy or
                // extract.
                if (cancelFlag[0] || generation != currentGeneration[0]) {
                    tempFile.delete();
                    return;
                }

                // Sent once the whole body is on disk, before copying or extracting starts.
                App.post(new DownloadProgressTask(generation, currentGeneration, callback, command, 1));

                if (command.isSaveMode()) {
                    String savePath = command.getFullSavePath();
                    File saveFile = new File(savePath);
                    File parentDir = saveFile.getParentFile();
                    if (parentDir != null && !parentDir.exists()) parentDir.mkdirs();
                    FileCopier.copy(tempFile, saveFile);
                    App.post(new ProgressUpdateTask(generation, currentGeneration, callback, 1));
                } else {
                    // Extraction reports its own progress through the ExtractProgressTask it is
                    // given.
                    FileCopier.extract(tempFile, targetDir, url, new ExtractProgressTask(generation, currentGeneration, callback, 1));
                }
                tempFile.delete();

                // A superseded task skips the success result even though the file work is already
                // done.
                if (generation != currentGeneration[0]) return;

                App.post(new DownloadResultTask(activity, generation, currentGeneration, listener, labCommand));
            } finally {
                response.close();
                // Runs however the try block exits, including the early returns and thrown errors,
                // so the cache file is removed each time.
                tempFile.delete();
            }
        } catch (Exception e) {
            // Failures of a cancelled or superseded run are dropped silently.
            if (!cancelFlag[0] && generation == currentGeneration[0]) {
                // The extra hint line is appended only when there is more than one source to
                // switch to.
                String failInfo = sources.size() > 1 ? "\n点击「切换源」尝试其他下载源" : "";
                App.post(new DownloadResultTask(generation, currentGeneration, callback, e, failInfo, 1));
            }
        }
    }
}
