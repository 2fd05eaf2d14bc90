/*
 * Runs when a download dialog appears. It installs a cancel handler on the negative button and,
 * when there are at least two mirrors, a mirror-switch handler on the neutral button. It then
 * starts the first download by running runnables[0]. Both branches take the same steps and differ
 * only in the type passed to the handlers they create. The array fields are shared holders, so the
 * handlers and the running task see each other's changes to the cancel flag, tag and mirror index.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.DialogInterface;

import java.util.List;

public final class LabDownloadDialogShowListener implements DialogInterface.OnShowListener {
    public final int type;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final boolean[] cancelled;
    public final String[] tag;
    public final List mirrors;
    public final int[] mirrorIndex;
    public final Runnable[] runnables;

    public LabDownloadDialogShowListener(androidx.appcompat.app.AlertDialog dialog, boolean[] cancelled, String[] tag, List mirrors, int[] mirrorIndex, Runnable[] runnables, int type) {
        this.type = type;
        this.dialog = dialog;
        this.cancelled = cancelled;
        this.tag = tag;
        this.mirrors = mirrors;
        this.mirrorIndex = mirrorIndex;
        this.runnables = runnables;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                androidx.appcompat.app.AlertDialog alertDialog = this.dialog;
                boolean[] zArr = this.cancelled;
                String[] strArr = this.tag;
                List list = this.mirrors;
                int[] iArr = this.mirrorIndex;
                Runnable[] runnableArr = this.runnables;
                // -2: negative button, -3: neutral button
                alertDialog.getButton(-2).setOnClickListener(new ViewClickHandler(zArr, strArr, alertDialog, 0));
                // This matches the condition under which the builder added the neutral button.
                if (list.size() > 1) {
                    alertDialog.getButton(-3).setOnClickListener(new RotatingCommandClickListener(strArr, iArr, list, runnableArr, 0));
                }
                // The download starts only after both handlers are attached, so cancel and
                // switching are live from the first attempt.
                runnableArr[0].run();
                break;
            default:
                androidx.appcompat.app.AlertDialog alertDialog2 = this.dialog;
                boolean[] zArr2 = this.cancelled;
                String[] strArr2 = this.tag;
                List list2 = this.mirrors;
                int[] iArr2 = this.mirrorIndex;
                Runnable[] runnableArr2 = this.runnables;
                alertDialog2.getButton(-2).setOnClickListener(new ViewClickHandler(zArr2, strArr2, alertDialog2, 1));
                if (list2.size() > 1) {
                    alertDialog2.getButton(-3).setOnClickListener(new RotatingCommandClickListener(strArr2, iArr2, list2, runnableArr2, 1));
                }
                runnableArr2[0].run();
                break;
        }
    }
}
