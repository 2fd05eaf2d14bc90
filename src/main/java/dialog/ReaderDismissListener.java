/*
 * Dismiss listener for a reader sheet that brings the reader's controls back when the sheet
 * closes. It does nothing while the activity is finishing.
 */
package dialog;

import android.content.DialogInterface;

import com.tornerix.android.tv.ui.novel.ReaderActivity;

/** kind 1: when the background-decoration sheet closes, the reader's bars come back. */
public final class ReaderDismissListener implements DialogInterface.OnDismissListener {
    public final ReaderActivity activity;
    public final int kind;

    public ReaderDismissListener(ReaderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing()) activity.showControls();
    }
}
