package download;

import android.widget.Toast;

import com.tornerix.android.tv.ui.pics.PicsActivity;

/** Progress owner of a one-chapter picture download; a failure re-enables the button. */
public final class DownloadTaskCallback {
    public final PicsActivity activity;

    public DownloadTaskCallback(PicsActivity activity) {
        this.activity = activity;
    }

    public void onError(String message) {
        if (activity.isFinishing() || activity.binding == null) return;
        activity.binding.btnActionDownloadAll.setEnabled(true);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
