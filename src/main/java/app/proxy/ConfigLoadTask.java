package app.proxy;

import com.tornerix.android.tv.bean.Config;

import app.ui.setting.LivePortraitFragment;
import callback.BaseCallback;
import configs.LiveHolder;
import toast.ToastUtil;

/**
 * Load of another live config picked on the portrait screen (kind 3): on success the screen
 * switches to the new current live; on failure the error is shown and the previous config is
 * kept as the loader's config.
 */
public final class ConfigLoadTask extends BaseCallback {
    public final LivePortraitFragment fragment;
    public final Config previous;

    public ConfigLoadTask(LivePortraitFragment fragment, Config previous, int kind) {
        super(kind);
        this.fragment = fragment;
        this.previous = previous;
    }

    @Override
    public void onSuccess() {
        if (fragment.binding != null) fragment.onLive(LivePortraitFragment.currentLive());
    }

    @Override
    public void onError(String message) {
        ToastUtil.show(message);
        LiveHolder.loader.setConfig(previous);
    }
}
