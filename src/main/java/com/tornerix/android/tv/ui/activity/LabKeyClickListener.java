/*
 * Handles taps on the terminal's helper keys. With type 0, a key sends a control byte, toggles a
 * pending Ctrl state, moves the cursor, steps through command history, or inserts its own text at
 * the cursor. With any other type, the key text replaces the whole input line.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;

public final class LabKeyClickListener implements View.OnClickListener {
    // 0: extra key row button, otherwise: fill the input with the key text
    public final int type;
    public final LabTerminalActivity activity;
    public final String key;

    public LabKeyClickListener(LabTerminalActivity activity, String key, int type) {
        this.type = type;
        this.activity = activity;
        this.key = key;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                LabTerminalActivity activity = this.activity;
                String str = this.key;
                switch (str) {
                    case "ESC":
                        // One byte goes through writeBytes instead of being typed into the input
                        // field; TAB below works the same way.
                        activity.writeBytes(new byte[]{27});
                        break;
                    case "TAB":
                        activity.writeBytes(new byte[]{9});
                        break;
                    case "CTRL":
                        // CTRL only flips ctrlPending and switches the prompt between two colors.
                        // No byte is sent here.
                        boolean z = !activity.ctrlPending;
                        activity.ctrlPending = z;
                        activity.promptView.setTextColor(z ? -30720 : -5570646);
                        break;
                    case "←":
                        // The cursor moves left only when it is not at the start; at position 0
                        // the tap does nothing. setSelection with one index collapses any selected
                        // range to a cursor.
                        if (activity.inputEdit.getSelectionStart() > 0) {
                            activity.inputEdit.setSelection(activity.inputEdit.getSelectionStart() - 1);
                        }
                        break;
                    case "→":
                        // Moving right stops at the text length, so with "ls" and the cursor at 2
                        // the tap does nothing.
                        if (activity.inputEdit.getSelectionStart() < activity.inputEdit.getText().length()) {
                            activity.inputEdit.setSelection(activity.inputEdit.getSelectionStart() + 1);
                        }
                        break;
                    case "↓":
                        // ↓ passes +1 and ↑ passes -1 to navigateHistory.
                        activity.navigateHistory(1);
                        break;
                    case "↑":
                        activity.navigateHistory(-1);
                        break;
                    default:
                        // Any other label is inserted as text at the selection start, so "/" at
                        // position 2 of "ls" gives "ls/".
                        int selectionStart = activity.inputEdit.getSelectionStart();
                        activity.inputEdit.getText().insert(selectionStart, str);
                        break;
                }
                return;
            default:
                LabTerminalActivity activity2 = this.activity;
                String str2 = this.key;
                // The cursor goes after the new text and the field takes focus, so typing
                // continues at the end.
                activity2.inputEdit.setText(str2);
                activity2.inputEdit.setSelection(str2.length());
                activity2.inputEdit.requestFocus();
                return;
        }
    }
}
