/*
 * Lets the keyboard's done action on a dialog's text field act like tapping that dialog's positive
 * button. Modes 0 and 1 behave the same way.
 */
package app.ui.setting;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class SettingEditorListener implements TextView.OnEditorActionListener {

    public final int switchingField;
    public final AlertDialog dialog;

    /**
     * The listener calls getButton, so it is only useful once the dialog has been shown.
     */
    public SettingEditorListener(AlertDialog downloadListener, int n) {
        this.switchingField = n;
        this.dialog = downloadListener;
    }

    // Action 6 is IME "done"; it presses the dialog's positive button (-1).
    @Override
    public final boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
        switch (this.switchingField) {
            case 0: {
                if (n == 6) {
                    this.dialog.getButton(-1).performClick();
                    return true;
                }
                // Returning false leaves every other editor action to the field's default
                // handling.
                return false;
            }
        }
        if (n == 6) {
            this.dialog.getButton(-1).performClick();
            return true;
        }
        return false;
    }
}
