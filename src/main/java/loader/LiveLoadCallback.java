package loader;

import android.view.View;

import app.ui.setting.LivePortraitFragment;
import callback.BaseCallback;

/**
 * First live config load of the portrait screen (kind 4): loads the live once the config is in,
 * or shows the error on the video area. Nothing happens once the view is gone.
 */
public final class LiveLoadCallback extends BaseCallback {
    public final LivePortraitFragment fragment;

    public LiveLoadCallback(LivePortraitFragment fragment, int kind) {
        super(kind);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if (fragment.binding != null) fragment.loadLive();
    }

    @Override
    public void onError(String message) {
        if (fragment.binding == null) return;
        fragment.hideLoading();
        fragment.binding.errorText.setText(message);
        fragment.binding.errorText.setVisibility(View.VISIBLE);
    }
}
