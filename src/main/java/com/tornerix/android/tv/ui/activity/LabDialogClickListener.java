/*
 * Handles a dialog button press for LabDetailActivity by acting on the stored text as chosen by
 * which: 0 copies it only when non-empty, 1 copies it unconditionally, and any other value opens
 * it as a URL.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

public final class LabDialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final LabDetailActivity activity;

    public LabDialogClickListener(LabDetailActivity labDetailActivity, String text, int which) {
        this.which = which;
        this.activity = labDetailActivity;
        this.text = text;
    }

    public final String text;

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        switch (which) {
            case 0:
                if (!TextUtils.isEmpty(text)) {
                    activity.copyToClipboard(text);
                }
                return;
            case 1:
                activity.copyToClipboard(text);
                return;
            default:
                activity.openUrl(text);
                return;
        }
    }
}
