/*
 * Handles clicks on the crash screen of CustomActivityOnCrash's DefaultErrorActivity, with the
 * constructor choosing the behaviour. The two-argument constructor sets mode 0, whose click
 * finishes the activity and ends the app's process. The one-argument constructor sets mode 1,
 * whose click opens a dialog showing the crash details.
 */
package app.crash;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import com.tornerix.android.tv.ui.activity.ConfirmClickHandler;
import com.tornerix.vodplus.R;

import app.dialog.AlertDialogBuilder;

import app.error.ErrorUtils;

import app.config.ErrorConfig;

public final class CrashClickListener implements View.OnClickListener{
    public final int mode;
    public final DefaultErrorActivity activity;

    /**
     * config is not stored; passing it only selects mode 0.
     */
    public CrashClickListener(DefaultErrorActivity activity, ErrorConfig config) {
        this.mode = 0;
        this.activity = activity;
    }

    public CrashClickListener(DefaultErrorActivity activity) {
        this.mode = 1;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                int i = DefaultErrorActivity.H;
                Application application = ErrorUtils.application;
                // Close the app and end its process
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                // Ends the VM with status 10 if execution continues past killProcess.
                System.exit(10);
                break;
            case 1:
                int j = DefaultErrorActivity.H;
                // Show the error details in a dialog
                AlertDialogBuilder alertDialog = new AlertDialogBuilder(activity);
                // The title is resolved through the builder's own context rather than the activity
                // directly.
                alertDialog.params.title = alertDialog.params.context.getText(R.string.customactivityoncrash_error_activity_error_details_title);
                alertDialog.params.message = ErrorUtils.getErrorDetails(activity, activity.getIntent());
                // The positive button gets no listener, and the neutral button uses
                // ConfirmClickHandler with code 7. The message TextView is then looked up on
                // whatever show() returns, and that lookup may give null.
                TextView textView = (TextView) alertDialog.setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null).setNeutralButton(R.string.customactivityoncrash_error_activity_error_details_copy, new ConfirmClickHandler(activity, 7)).show().findViewById(android.R.id.message);
                if (textView != null) {
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size from getDimension is
                    // applied as is, without being scaled a second time.
                    textView.setTextSize(0, activity.getResources().getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
                    break;
                }
                break;
        }
    }
}
