/*
 * Handles positive clicks for three dialogs, chosen by type. Type 0 saves a new download URL on a
 * lab command, stops the command if it is running, and opens a non-cancelable dialog that
 * downloads from the command's mirrors. Type 1 starts a background export of a lab package and
 * shows an ongoing progress notification. Any other type resumes reading from a history entry. The
 * source, textView and extra fields are cast per branch, so their classes must match the type.
 */
package com.tornerix.android.tv.ui.activity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabProcessManager;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabCommandDownload;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.ui.adapter.LabCommandAdapter;
import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.vodplus.R;
import com.google.android.material.textfield.TextInputEditText;

import app.background.BackgroundTask;
import dialogbinding.LabCallback;
import app.reader.ReadConfig;
import app.ui.setting.LabFragment;

import java.util.List;

public final class LabDialogClickListener2 implements DialogInterface.OnClickListener {

    public final int type;
    public final Object source;
    public final TextView textView;
    public final Object extra;

    public LabDialogClickListener2(Object source, TextView textView, Object extra, int type) {
        this.type = type;
        this.source = source;
        this.textView = textView;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                LabDetailActivity labDetailActivity = (LabDetailActivity) this.source;
                EditText editText = (EditText) this.textView;
                LabCommand labCommand = (LabCommand) this.extra;
                // Input is trimmed, so surrounding spaces are not stored and an entry of only
                // spaces counts as empty.
                String strTrim = editText.getText().toString().trim();
                // An empty entry shows a toast and returns, which leaves the command's stored URL
                // unchanged.
                if (TextUtils.isEmpty(strTrim)) {
                    Toast.makeText(labDetailActivity, "下载地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    labCommand.getDownload().setUrl(strTrim);
                    // The whole command list is saved so that the edited URL persists.
                    labDetailActivity.saveCommands(labDetailActivity.commands);
                    LabCommandAdapter adapter = labDetailActivity.commandAdapter;
                    String id = labCommand.getId();
                    // If the command's id is tracked in runningStates, its process is stopped
                    // before the download dialog opens.
                    if (adapter.runningStates.containsKey(id)) {
                        LabProcessManager.getInstance().stopProcess(labDetailActivity.labPackage.getName(), labCommand.getId());
                    }
                    LabCommandDownload download = labCommand.getDownload();
                    List<String> mirrorNames = download.getMirrorNames();
                    // These single-element arrays are mutable holders: the mirror index, the
                    // request tag, the cancel flag and the attempt counter. The same objects are
                    // handed to the download task, the show listener and the button handlers, so
                    // each sees the others' updates. The tag is made distinct per dialog by the
                    // current time in milliseconds.
                    int[] mirrorIndex = {0};
                    String[] tag = {"cmd_dl_" + System.currentTimeMillis()};
                    boolean[] cancelled = {false};
                    long[] attempts = {0L};
                    View view = LayoutInflater.from(labDetailActivity).inflate(R.layout.dialog_lab_download, null);
                    LabCallback binding = LabCallback.bind(view);
                    // A set size is appended in parentheses, so a size of "12 MB" gives a title
                    // ending in "(12 MB)". A null or empty size leaves the plain title.
                    String title = download.getSize() != null && !download.getSize().isEmpty()
                            ? "下载依赖 (" + download.getSize() + ")" : "下载依赖";
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(labDetailActivity, 0).setTitle(title).setView(view);
                    dialogBuilder.setCancelable(false);
                    // The button gets a null listener here. The show listener attaches the real
                    // click handlers once the dialog is shown and its buttons exist.
                    dialogBuilder.setNegativeButton(android.R.string.cancel, null);
                    // The mirror-switch button is added only for two or more mirrors, the same
                    // condition the show listener checks before wiring it.
                    if (mirrorNames.size() > 1) {
                        dialogBuilder.setNeutralButton("切换源", null);
                    }
                    androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
                    // The task is placed in a one-element array so the show listener can start it
                    // and pass the same slot to the mirror-switch handler.
                    Runnable[] runnables = {new MirrorDownloadTask(labDetailActivity, attempts, mirrorNames, mirrorIndex, download, binding, cancelled, tag, dialog, labCommand)};
                    LabDownloadDialogShowListener showListener = new LabDownloadDialogShowListener(dialog, cancelled, tag, mirrorNames, mirrorIndex, runnables, 1);
                    dialog.setOnShowListener(showListener);
                    // show() fires the show listener, which wires the buttons and runs the first
                    // download attempt.
                    dialog.show();
                    return;
                }
            case 1:
                LabFragment fragment = (LabFragment) this.source;
                TextInputEditText textInputEditText = (TextInputEditText) this.textView;
                LabPackage labPackage = (LabPackage) this.extra;
                // A null text yields an empty string instead of a crash.
                String strTrim2 = textInputEditText.getText() != null ? textInputEditText.getText().toString().trim() : "";
                Toast.makeText(fragment.requireContext(), R.string.lab_export_packing, Toast.LENGTH_SHORT).show();
                App app = App.instance;
                NotificationManagerCompat manager = NotificationManagerCompat.from(app);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(App.instance);
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setLargeIcon(BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.ic_logo));
                builder.setContentTitle(fragment.getString(R.string.lab_export_packing));
                builder.setContentText("0%");
                builder.setProgress(100, 0, false);
                builder.setOngoing(true);
                builder.setOnlyAlertOnce(true);
                // notify can throw SecurityException when posting is not permitted. The exception
                // is swallowed so the export still starts without a notification.
                try {
                    manager.notify(9537, builder.build());
                } catch (SecurityException unused) {
                    // Posting the progress notification is optional
                }
                String name = labPackage.getName();
                // ExportProgress receives the builder and manager used for the notification above.
                com.tornerix.android.tv.api.ExportProgress callback = new com.tornerix.android.tv.api.ExportProgress(8, fragment, builder, manager);
                // The export runs through App.execute with the package name, the trimmed text and
                // the progress callback.
                App.execute(new BackgroundTask(name, (Object) strTrim2, (Object) callback, 7));
                return;
            default:
                ReaderActivity readerActivity = (ReaderActivity) this.source;
                CheckBox checkBox = (CheckBox) this.textView;
                History history = (History) this.extra;
                // Only a checked box writes autoContinue, so an unchecked box never clears a
                // stored true. apply() saves asynchronously.
                if (checkBox.isChecked()) {
                    ReadConfig.getInstance().prefs.edit().putBoolean("autoContinue", true).apply();
                }
                // Resuming happens in either case, after the preference write has been queued.
                readerActivity.resumeFromHistory(history);
                return;
        }
    }
}
