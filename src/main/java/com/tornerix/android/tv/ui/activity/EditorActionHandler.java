/*
 * Routes keyboard action keys from text fields to the owner chosen by kind. The lab terminal sends
 * its input line, an input dialog clicks its positive button, and any other kind runs a settings
 * fragment's search. target is cast to the type that kind implies, so a mismatched pair fails with
 * a ClassCastException on the first action.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import input.InputDialog;
import androidx.appcompat.app.AlertDialog;
import app.ui.setting.SettingFragment;

/** IME actions of input fields, by kind: 0 the lab terminal, 1/3/5/6 an input dialog (done presses OK), default the settings page (search). */
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final int kind;
    public final Object target;

    public EditorActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (kind) {
            case 0: {
                LabTerminalActivity activity = (LabTerminalActivity) target;
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEND) {
                    activity.sendInput();
                    return true;
                }
                // Returning false for any action other than send leaves that action to the
                // framework's default handling.
                return false;
            }
            case 1: {
                InputDialog dialog = (InputDialog) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                // True is returned for every action, so actions other than done are consumed and
                // do nothing.
                return true;
            }
            case 3: {
                InputDialog lc = (InputDialog) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    lc.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                return true;
            }
            case 5: {
                InputDialog ed = (InputDialog) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ed.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                return true;
            }
            case 6: {
                InputDialog holder = (InputDialog) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    holder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                return true;
            }
            // Every kind not listed, including 2 and 4, lands here, and target is treated as a
            // SettingFragment.
            default: {
                SettingFragment fragment = (SettingFragment) target;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    fragment.onSearch();
                }
                return true;
            }
        }
    }
}
