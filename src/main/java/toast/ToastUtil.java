/*
 * Toasts go through App.context. A single static progress dialog is shared by all callers, so a
 * new one replaces any still showing.
 */
package toast;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tornerix.android.tv.App;

/** Short toasts, and one modal progress dialog at a time. */
public final class ToastUtil {

    private static Dialog progress;

    private ToastUtil() {
    }

    public static void show(String text) {
        Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(App.context.getString(resId));
    }

    public static void showProgress(Activity activity) {
        // Closes the previous dialog first, so only one is open and none is left on screen without
        // a reference.
        dismissProgress();
        progress = new Dialog(activity);
        progress.setContentView(new ProgressBar(activity));
        // Not cancelable, so only dismissProgress closes it.
        progress.setCancelable(false);
        progress.show();
    }

    public static void dismissProgress() {
        if (progress != null && progress.isShowing()) progress.dismiss();
        // Cleared even when the dialog is not showing, so a dialog dismissed elsewhere is
        // released.
        progress = null;
    }
}
