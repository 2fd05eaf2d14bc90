/*
 * Opens the short-video screen for an item once its detail is loaded, and closes the loading
 * dialog. The item and its list are passed through static fields on TellaToActivity, and the
 * simple values go in as Intent extras. DirectLauncher fills categories and typeId with its
 * episode list and extra string.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;

import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.tellato.TellaToActivity;

import dialog.LoadingDialogFragment;

import java.util.List;

/**
 * 短剧启动器：跳转 TellaToActivity
 */
public final class TellaToLauncher implements Runnable {
    public final Activity activity;
    public final String siteKey;
    public final Vod vod;
    public final String vodId;
    public final int episodeIndex;
    public final List categories;
    public final String typeId;

    public TellaToLauncher(Activity activity, String siteKey, Vod vod, String vodId, int episodeIndex, List categories, String typeId) {
        this.activity = activity;
        this.siteKey = siteKey;
        this.vod = vod;
        this.vodId = vodId;
        this.episodeIndex = episodeIndex;
        this.categories = categories;
        this.typeId = typeId;
    }

    @Override
    public final void run() {
        // The dialog is closed whether or not the launch was cancelled; only the screen start is
        // skipped.
        if (SiteHelper.cancelled.get()) {
            LoadingDialogFragment.dismissInstance();
            return;
        }
        LoadingDialogFragment.dismissInstance();
        // The static fields are set before startActivity, so they are ready when the new screen
        // reads them. Each later launch overwrites them.
        TellaToActivity.sharedVod = vod;
        TellaToActivity.sharedCategories = categories;
        Intent intent = new Intent(activity, TellaToActivity.class);
        intent.putExtra("siteKey", siteKey);
        intent.putExtra("vodId", vodId);
        intent.putExtra("episodeIndex", episodeIndex);
        // The typeId extra is left out when null, so the screen cannot tell null from missing.
        if (typeId != null) intent.putExtra("typeId", typeId);
        activity.startActivity(intent);
    }
}
