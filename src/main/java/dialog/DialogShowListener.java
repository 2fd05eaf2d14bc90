package dialog;

import android.content.DialogInterface;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Kind 2 (type picker) and 3 (TTS settings sheet) expand their bottom sheet. Otherwise, once the install dialog shows: the neutral button switches to the next mirror, and the first download starts. */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final Object owner;
    public final int kind;

    public DialogShowListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (kind == 2) {
            ((BottomSheetDialog) dialogInterface).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            return;
        }
        if (kind == 3) {
            View s = ((BottomSheetDialog) owner).findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (s != null) BottomSheetBehavior.from(s).setState(BottomSheetBehavior.STATE_EXPANDED);
            return;
        }
        LabDownloadDialog owner = (LabDownloadDialog) this.owner;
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
