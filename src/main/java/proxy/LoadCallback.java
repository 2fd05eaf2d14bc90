package proxy;

import android.widget.Toast;

import callback.BaseCallback;

import com.tornerix.android.tv.ui.pics.PicsActivity;

/** Result of loading a picture as the app background: failures are shown as a toast. */
public final class LoadCallback extends BaseCallback {
    public final PicsActivity activity;

    public LoadCallback(PicsActivity activity, int kind) {
        super(kind);
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
