/*
 * Runs the last step of a download on the UI side. It only acts if the activity in the holder's
 * secondary slot is still alive. In that case it dismisses the progress dialog in the primary slot
 * and shows a completion dialog. The dialog's positive button passes the download directory path
 * to a click handler.
 */
package app.pics;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import app.binding.TaggedHolder;

import com.tornerix.android.tv.ui.activity.DialogClickHandler;
import com.tornerix.android.tv.ui.pics.PicsActivity;

import java.io.File;


/**
 * Closes the progress dialog and reports the finished download.
 */
public final class DownloadDoneRunnable implements Runnable {

    public final TaggedHolder owner;
    public final int imageCount;
    public final int chapterCount;
    public final File folder;

    public DownloadDoneRunnable(TaggedHolder taggedHolder, int i, int i2, File file) {
        this.owner = taggedHolder;
        this.imageCount = i;
        this.chapterCount = i2;
        this.folder = file;
    }

    @Override
    public final void run() {
        this.folder.getAbsolutePath();
        TaggedHolder holder = this.owner;
        PicsActivity activity = (PicsActivity) holder.secondary;
        // Skipping a finishing or destroyed activity avoids touching dialogs of a window that is
        // already gone.
        if (!activity.isFinishing() && !activity.isDestroyed())  {
            ((ProgressDialog)holder.primary).dismiss();
             String path = PicsDownloader.getDownloadDirectory().getAbsolutePath();
             // Only the displayed text drops the shared-storage prefix; the click handler still
             // gets the full path.
             String displayPath = path.replace("/storage/emulated/0/", "");
             // A positive chapter count selects the message with chapters and images. Zero or less
             // reports images only, so 3 chapters of 42 images versus just 42 images.
             String message = chapterCount > 0

                    ? new StringBuilder("已下载 ").append(chapterCount).append(" 章节，共 ").append(imageCount).append(" 张图片\n保存至: ").append(displayPath).toString() : "已下载 " + imageCount + " 张图片\n保存至: " + displayPath;
            new AlertDialog.Builder(activity).setTitle("下载完成").setMessage(message).setPositiveButton("打开目录", new DialogClickHandler(activity, path, 8)).setNegativeButton( "确定", null).show();
        }
    }
}
