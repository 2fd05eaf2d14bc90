/*
 * Receives the results of an operation for HomeActivity, with type choosing the reaction; only
 * type 0 gets its own handling, which mostly re-runs the launch intent and refreshes the UI.
 */
package com.tornerix.android.tv.ui.activity;

import callback.BaseCallback;
import event.ControlUiUpdater;
import event.SyncEvent;
import toast.ToastUtil;

public final class HomeCallback extends BaseCallback {

    public final HomeActivity activity;
    public final int type;

    public HomeCallback(HomeActivity activity, int type) {
        super(27);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(String message) {
        // Only type 0 reacts; every other type ignores the message.
        switch (type) {
            case 0:
                activity.handleIntent(activity.getIntent());
                ControlUiUpdater.refreshConfig();
                org.greenrobot.eventbus.EventBus.getDefault().post(new SyncEvent());
                ToastUtil.show(message);
                break;
        }
    }

    @Override
    public void onError(String error) {
        // Errors for other types are dropped without a toast.
        switch (type) {
            case 0:
                ToastUtil.show(error);
                break;
        }
    }

    @Override
    public void onSuccess() {
        switch (type) {
            case 0:
                activity.handleIntent(activity.getIntent());
                ControlUiUpdater.refreshConfig();
                ControlUiUpdater.refreshContent();
                break;
            // Every type other than 0 just reloads the activity's config.
            default:
                activity.reloadConfig();
                break;
        }
    }
}
