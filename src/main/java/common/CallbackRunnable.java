/*
 * Posted when a one-chapter picture download finishes: it reaches the PicsActivity through the
 * download callback and shows the finished result on the download-all button, with the folder name
 * and the picture count.
 */
package common;

import com.tornerix.android.tv.ui.pics.PicsActivity;

import download.DownloadTaskCallback;

import java.io.File;

/** kind 12: on the main thread, a finished one-chapter picture download shows its result. */
public final class CallbackRunnable implements Runnable {
    public final DownloadTaskCallback callback;
    public final int count;
    public final File dir;
    public final int kind;

    public CallbackRunnable(DownloadTaskCallback callback, int count, File dir, int kind) {
        this.callback = callback;
        this.count = count;
        this.dir = dir;
        this.kind = kind;
    }

    @Override
    public void run() {
        PicsActivity activity = callback.activity;
        // Skipped once the activity is finishing or its binding is gone, since the button is
        // reached through the binding.
        if (activity.isFinishing() || activity.binding == null) return;
        PicsActivity.showDownloadDone(activity, activity.binding.btnActionDownloadAll, dir.getName(), count);
    }
}
