/*
 * Shows a toast for a backup's outcome, failure or success, and passes its constructor int
 * unchanged to BaseCallback.
 */
package app.ui.setting;

import callback.BaseCallback;

import com.tornerix.vodplus.R;

import toast.ToastUtil;

public final class BackupResultCallback extends BaseCallback {
    @Override
    public void onFailure() {
        ToastUtil.show(R.string.backup_fail);
    }

    @Override
    public void onSuccess() {
        ToastUtil.show(R.string.backup_success);
    }

    public BackupResultCallback(int i) {
        super(i);
    }
}
