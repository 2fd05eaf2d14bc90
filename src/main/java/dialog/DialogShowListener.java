package dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Once the install dialog shows: the neutral button switches to the next mirror, and the first download starts. */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final LabDownloadDialog owner;
    public final int kind;

    public DialogShowListener(LabDownloadDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (owner.mirrorNames.size() > 1) {
            ((AlertDialog) owner.dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
                owner.downloader.cancel();
                owner.mirrorIndex++;
                owner.start();
            });
        }
        owner.start();
    }
}
