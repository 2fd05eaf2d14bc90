/*
 * Saves one picture of the pictures reader to disk. run hands the work to the downloader's
 * executor, which builds a folder from the title, names the file after the current episode and the
 * picture's one-based position, downloads it, then posts a toast with the saved path or the error
 * message to the main thread.
 */
package common;

import android.widget.Toast;

import app.pics.PicsDownloader;

import com.tornerix.android.tv.ui.pics.PicsActivity;

import java.io.File;

/** Saves one picture of the reader to Download/VodPlus/pics/&lt;vod&gt;/ on the download executor. */
public final class ActionRunnable implements Runnable {
    public final PicsActivity activity;
    public final String url;
    public final int index;
    public final int kind;

    public ActionRunnable(PicsActivity activity, String url, int index, int kind) {
        this.activity = activity;
        this.url = url;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        // run itself returns at once; the download and file work happen on the executor thread.
        PicsDownloader.executor.execute(() -> {
            String message;
            try {
                File dir = new File(PicsDownloader.getDownloadDirectory(), "pics/" + PicsDownloader.sanitizeFileName(activity.vodName));
                PicsDownloader.ensureDirectory(dir);
                // index is zero-based, so index 0 is saved as <episode>_1.<extension>.
                File file = new File(dir, PicsDownloader.sanitizeFileName(activity.currentEpisodeName()) + "_" + (index + 1) + "." + PicsDownloader.getImageExtension(url));
                PicsDownloader.download(url, file);
                message = file.getAbsolutePath();
            } catch (Exception e) {
                message = e.getMessage();
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            String text = message;
            PicsDownloader.mainHandler.post(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
        });
    }
}
