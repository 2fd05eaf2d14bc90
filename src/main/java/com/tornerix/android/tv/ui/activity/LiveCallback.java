/*
 * Callback for LiveActivity whose reaction depends on kind. Kind 0 ignores messages and, on
 * success, runs a LiveTask for the current Live through the activity's view model under the LIVE
 * timeout type. Any other kind shows each message as a toast and refreshes the activity on
 * success.
 */
package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.bean.Live;

import callback.BaseCallback;
import toast.ToastUtil;
import app.task.LiveTask;
import viewmodel.LiveViewModel;
import app.task.TimeoutType;

public final class LiveCallback extends BaseCallback {

    public final int kind;
    public final LiveActivity activity;

    public LiveCallback(LiveActivity activity, int kind) {
        super(27);
        this.kind = kind;
        this.activity = activity;
    }

    private void ignoreText(String text) {
        // 忽略传入的文本参数，不进行任何操作 
    }

    @Override
    public void onMessage(String message) {
        switch (kind) {
            case 0:
                break;
            default:
                ToastUtil.show(message);
                break;
        }
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            case 0:
                LiveViewModel taskManager = this.activity.viewModel;
                // getLive is static, so the Live is read when success arrives, not when the
                // callback was built.
                Live live = LiveActivity.getLive();
                taskManager.execute(TimeoutType.LIVE, new LiveTask(taskManager, live, 0));
                return;
            default:
                this.activity.refresh();
                return;
        }
    }

}
