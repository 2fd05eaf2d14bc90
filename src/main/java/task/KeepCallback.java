/*
 * Callback for loading a kept vod's config. A progress dialog shows on start and closes on success
 * and on error. On success, a config refresh is triggered and the kept vod's detail opens through
 * SiteHelper.launchDetail, or else through VideoActivity. On error, the message is shown as a
 * toast.
 */
package task;

import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.ui.activity.KeepActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;

import callback.BaseCallback;
import event.ControlUiUpdater;
import launcher.SiteHelper;
import toast.ToastUtil;

/** A kept vod of another config (kind 1): once that config is loaded, the vod opens. */
public final class KeepCallback extends BaseCallback {
    public final KeepActivity activity;
    public final Keep keep;

    public KeepCallback(KeepActivity activity, Keep keep, int kind) {
        super(kind);
        this.activity = activity;
        this.keep = keep;
    }

    @Override
    public void onStart() {
        ToastUtil.showProgress(activity);
    }

    @Override
    public void onSuccess() {
        ToastUtil.dismissProgress();
        ControlUiUpdater.refreshConfig();
        // VideoActivity is started only when launchDetail returns false.
        if (SiteHelper.launchDetail(activity, keep.getSiteKey(), keep.getVodId(), keep.getVodName(), keep.getVodPic(), null, null, "")) return;
        VideoActivity.start(activity, keep.getSiteKey(), keep.getVodId(), keep.getVodName(), keep.getVodPic());
    }

    @Override
    public void onSuccess(String message) {
        // The message variant runs the same success path first, then shows the message.
        onSuccess();
        ToastUtil.show(message);
    }

    @Override
    public void onError(String message) {
        ToastUtil.dismissProgress();
        ToastUtil.show(message);
    }
}
