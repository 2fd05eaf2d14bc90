/*
 * Handles the positive button of several unrelated dialogs. The constructor stores an int kind and
 * an untyped target, and onClick switches on kind, casts target to the type that branch needs and
 * acts on it. The branches clear the history or kept-channel list, destroy a WebView, finish an
 * activity, report a picked file, cancel a lab download, set a lab fragment's running flag, copy
 * crash details, or request storage permission for pictures.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import com.tornerix.android.tv.api.LabDownloader;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.ui.adapter.ChannelAdapter;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.vodplus.R;

import java.io.File;

import config.SiteRepository;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import dialog.LabDownloadDialog;
import dialog.FilePickerDialog;
import dialog.OnFileSelectedListener;
import app.pics.PicsTaskRunnable;
import androidx.appcompat.app.AlertDialog;
import seek.Callbacks;
import app.ui.setting.LabFragment;

public final class ConfirmClickHandler implements DialogInterface.OnClickListener {

    /**
     * Cases 0 to 7 each have a branch; any other value takes the pictures-permission default.
     */
    public final int kind;

    /**
     * Its runtime type must match kind, such as HistoryActivity for 0 or WebView for 2, or the
     * cast throws ClassCastException.
     */
    public final Object target;

    public ConfirmClickHandler(Object target, int index) {
        this.kind = index;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ChannelAdapter liveAdapter = ((HistoryActivity) target).adapter;
                // The list is emptied and delete mode left, then only the history saved under the
                // current site id is deleted.
                liveAdapter.submitList(null);
                liveAdapter.delete = false;
                History.delete(SiteRepository.getCid());
                break;
            case 1:
                ChannelAdapter channelAdapter = ((KeepActivity) target).adapter;
                channelAdapter.submitList(null);
                channelAdapter.delete = false;
                // Unlike case 0, every item is also rebound, and all kept entries are deleted with
                // no site filter.
                channelAdapter.notifyItemRangeChanged(0, channelAdapter.getItemCount());
                Keep.deleteAll();
                break;
            case 2:
                WebView webView = (WebView) target;
                webView.destroy();
                dialog.dismiss();
                break;
            case 3:
                ((android.app.Activity) target).finish();
                break;
            case 4:
                FilePickerDialog picker = (FilePickerDialog) target;
                OnFileSelectedListener sink = picker.listener;
                // With no listener set, the click does nothing.
                if (sink != null) {
                    sink.onFileSelected(picker.file.getAbsolutePath());
                    break;
                }
                break;
            case 5:
                LabDownloadDialog task = (LabDownloadDialog) target;
                task.downloader.cancel();
                Dialog dialogInterface = (AlertDialog) task.dialog;
                // The download is cancelled either way; dismiss is skipped when the dialog is null
                // or already hidden.
                if (dialogInterface != null && dialogInterface.isShowing()) {
                    ((AlertDialog) task.dialog).dismiss();
                }
                Callbacks callbacks = task.callbacks;
                if (callbacks != null) {
                    callbacks.showResult("已取消", false);
                    break;
                }
                break;
            case 6:
                ((LabFragment) target).running.set(true);
                break;
            case 7:
                DefaultErrorActivity defaultErrorActivity = (DefaultErrorActivity) target;
                String details = CustomActivityOnCrash.getAllErrorDetailsFromIntent(defaultErrorActivity, defaultErrorActivity.getIntent());
                ClipboardManager clipboardManager = (ClipboardManager) defaultErrorActivity.getSystemService("clipboard");
                // A null clipboard service skips both the copy and the toast.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(defaultErrorActivity.getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label), details));
                    Toast.makeText(defaultErrorActivity, R.string.customactivityoncrash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                PicsActivity picsActivity = (PicsActivity) target;
                picsActivity.requestStoragePermission(new PicsTaskRunnable(picsActivity, 9));
                break;
        }
    }
}
