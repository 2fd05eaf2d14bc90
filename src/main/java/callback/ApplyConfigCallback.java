package callback;

import androidx.fragment.app.Fragment;

import com.tornerix.android.tv.api.LabConfigCallback;
import com.tornerix.android.tv.bean.lab.LabConfig;

import app.ui.setting.TaskRunnable;

/**
 * Result of importing a lab package into LabFragment (kind 20): success applies the config
 * (TaskRunnable kind 3), an error is shown (kind 2). Both run on the UI thread, and only while the
 * fragment is still added.
 */
public final class ApplyConfigCallback implements LabConfigCallback {
    public final Object target;
    public final int kind;

    public ApplyConfigCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onConfigLoaded(LabConfig config) {
        Fragment fragment = (Fragment) target;
        if (fragment.getActivity() != null && fragment.isAdded()) fragment.getActivity().runOnUiThread(new TaskRunnable(this, config, 3));
    }

    @Override
    public void onError(String error) {
        Fragment fragment = (Fragment) target;
        if (fragment.getActivity() != null && fragment.isAdded()) fragment.getActivity().runOnUiThread(new TaskRunnable(this, error, 2));
    }
}
