/*
 * Callback for loading a depot picked in DepotDialog. start() shows a progress dialog over the
 * dialog's activity. Success dismisses it and triggers a config refresh; error dismisses it and
 * toasts the message.
 */
package task;

import callback.BaseCallback;
import depot.DepotDialog;
import event.ControlUiUpdater;
import toast.ToastUtil;

/** Loading a picked depot (kind 1): progress while it loads, then the screens reload the config. */
public final class LoadCallback extends BaseCallback {
    public final DepotDialog dialog;

    public LoadCallback(DepotDialog dialog, int kind) {
        super(kind);
        this.dialog = dialog;
    }

    public void start() {
        ToastUtil.showProgress(dialog.activity);
    }

    @Override
    public void onSuccess() {
        ToastUtil.dismissProgress();
        ControlUiUpdater.refreshConfig();
    }

    @Override
    public void onSuccess(String message) {
        // Runs the plain success path first, then shows the message.
        onSuccess();
        ToastUtil.show(message);
    }

    @Override
    public void onError(String message) {
        ToastUtil.dismissProgress();
        ToastUtil.show(message);
    }
}
