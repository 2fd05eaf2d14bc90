/*
 * Kind 1 re-posts itself as kind 0 with the same counts through runOnUiThread, so the button is
 * only touched there. Kind 0 writes done/total onto the download-all button, and any other kind
 * updates the progress dialog held in a TaggedHolder. The target must be a DownloadTaskCallback
 * for kinds 0 and 1 and a TaggedHolder otherwise, or the cast fails.
 */
package app.pics;

import android.app.ProgressDialog;

import app.binding.TaggedHolder;

import com.tornerix.android.tv.ui.pics.PicsActivity;

import download.DownloadTaskCallback;

/**
 * Shows download progress, either on the activity's subtitle or in a progress dialog.
 */
public final class PicsProgressRunnable implements Runnable {
    public final int kind;
    public final int progress;
    public final int total;
    public final Object target;

    /**
     * Argument order is target, progress, total and then kind, although kind is assigned first.
     */
    public PicsProgressRunnable(Object obj, int i, int i2, int i3) {
        this.kind = i3;
        this.target = obj;
        this.progress = i;
        this.total = i2;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                PicsActivity pics = ((DownloadTaskCallback) this.target).activity;
                if (pics.isFinishing() || pics.isDestroyed()) {
                    return;
                } else {
                    // For example, 5 of 20 images shows 5/20.
                    pics.binding.btnActionDownloadAll.setText(this.progress + "/" + this.total);
                    return;
                }
            case 1:
                DownloadTaskCallback downloadTaskCallback = (DownloadTaskCallback) this.target;
                downloadTaskCallback.activity.runOnUiThread(new PicsProgressRunnable(downloadTaskCallback, this.progress, this.total, 0));
                return;
            default:
                TaggedHolder taggedHolder = (TaggedHolder) this.target;
                ProgressDialog progressDialog = (ProgressDialog)taggedHolder.primary;
                PicsActivity activity = (PicsActivity) taggedHolder.secondary;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    progressDialog.setProgress(this.progress);
                    // Here progress counts chapters, so the dialog's max must be a chapter count
                    // for the bar to fill correctly.
                    progressDialog.setMessage("正在下载第 " + this.progress + "/" + this.total + " 章");
                    return;
                }
                return;
        }
    }
}
