/*
 * Maps the D-pad up and down keys on the terminal's view to stepping through the activity's
 * command history, -1 for up and 1 for down.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.KeyEvent;
import android.view.View;

public final class TerminalKeyListener implements View.OnKeyListener {

    public final LabTerminalActivity activity;

    public TerminalKeyListener(LabTerminalActivity act) {
        activity = act;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                activity.navigateHistory(-1);
                // Only key-down is handled; key-up and all other keys return false and reach the
                // view as usual.
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                activity.navigateHistory(1);
                return true;
            }
        }
        return false;
    }
}
