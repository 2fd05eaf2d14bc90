/*
 * Opens the detail screen for a normal video and closes the loading dialog. Launchers in this
 * package post it when they fall back.
 */
package launcher;

import android.app.Activity;

import com.tornerix.android.tv.ui.activity.VideoActivity;

import dialog.LoadingDialogFragment;

/**
 * 跳转 VideoActivity（普通视频）
 */
public final class DetailLauncher implements Runnable {
    public final Activity activity;
    public final String id;
    public final String siteKey;
    public final String vodName;
    public final String vodPic;

    public DetailLauncher(Activity activity, String id, String siteKey, String vodName, String vodPic) {
        this.activity = activity;
        this.id = id;
        this.siteKey = siteKey;
        this.vodName = vodName;
        this.vodPic = vodPic;
    }

    @Override
    public final void run() {
        // The dialog is dismissed first so it does not stay over the new screen. The last two
        // arguments to start are fixed as null and false.
        LoadingDialogFragment.dismissInstance();
        VideoActivity.start(activity, id, siteKey, vodName, vodPic, null, false);
    }
}
