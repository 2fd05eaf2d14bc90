/*
 * Reflects an import's progress in the UI: a progress indicator on start, toasts for messages, and
 * on completion a host refresh, the indicator dismissed and the controls updated.
 */
package app.ui.setting;

import callback.BaseCallback;
import event.ControlUiUpdater;
import toast.ToastUtil;

public final class LabImportCallback extends BaseCallback {
    public final SettingFragment host;
    public final int mode;

    public LabImportCallback(SettingFragment host, int i) {
        super(27);
        this.host = host;
        this.mode = i;
    }

    @Override
    public void onMessage(String c) {
        ToastUtil.show(c);
    }

    @Override
    public void onStart() {
        ToastUtil.showProgress(this.host.requireActivity());
    }

    @Override
    public void onFinish(String s) {
        // Unlike onSuccess, onFinish toasts its text first and then does the same cleanup.
        ToastUtil.show(s);
        this.host.refresh();
        ToastUtil.dismissProgress();
        ControlUiUpdater.update();
        // Mode 0 also triggers ControlUiUpdater.refresh; other modes only update.
        if (mode == 0) {
            ControlUiUpdater.refresh();
        }
    }

    @Override
    public void onSuccess() {
        this.host.refresh();
        ToastUtil.dismissProgress();
        ControlUiUpdater.update();
        if (mode == 0) {
            ControlUiUpdater.refresh();
        }
    }
}
