/*
 * Handles dialog button clicks for crash logs, lab packages and their settings, lab config import,
 * the player config text, and opening a downloaded pictures path in a file manager. The
 * constructor stores kind, a target (the activity or fragment to act on) and a payload (the value
 * the dialog collected), and onClick casts both to the types that kind requires. Lab work is
 * handed off: case 4 starts a BackgroundTask through App.execute with a progress dialog and
 * notification, and case 5 runs an import on LabManager's executor. Results of both arrive later
 * through the ImportProgress and ApplyConfigCallback objects built here.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabConfig;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.vodplus.R;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import com.tornerix.android.tv.api.ImportProgress;
import app.pics.PicsDownloader;
import prefs.Preferences;
import callback.ApplyConfigCallback;
import app.ui.setting.LabDialogClick;
import app.ui.setting.LabFragment;
import app.ui.setting.PlayerSettingFragment;
import app.background.BackgroundTask;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    /**
     * Values 0 to 7 have their own case; any other value opens a pictures path.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public DialogClickHandler(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Starts empty. Case 7 uses it as the label when the config is blank, and the default
        // branch uses it as the replacement text for the storage root.
        String message = "";
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                CrashActivity crashActivity = (CrashActivity) obj2;
                String stringExtra = (String) obj;
                ClipboardManager clipboardManager = (ClipboardManager) crashActivity.getSystemService("clipboard");
                // Nothing is copied and no toast is shown if the clipboard service is null.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("crash_log", stringExtra));
                    Toast.makeText(crashActivity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 1:
                LabDetailActivity labDetailActivity = (LabDetailActivity) obj2;
                HashMap hashMap = (HashMap) obj;
                LabManager instance = LabManager.getInstance();
                String name = labDetailActivity.labPackage.getName();
                LabConfig labConfig = instance.config;
                // The settings map is stored only when a config is loaded and holds a package with
                // this detail screen's name, yet the saved toast is shown in every case.
                if (labConfig != null) {
                    LabPackage labPackage = labConfig.getPackageByName(name);
                    if (labPackage != null) {
                        labPackage.setUserSettingsJson(hashMap);
                        LabManager.saveConfig(instance.config);
                    }
                }
                Toast.makeText(labDetailActivity, "设置已保存", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                LabDetailActivity labDetailActivity2 = (LabDetailActivity) obj2;
                LabCommand lab = (LabCommand) obj;
                // Only a command that needs no download is resolved and run here, and a null
                // resolved line stops it.
                if (!lab.needsDownload()) {
                    String line = labDetailActivity2.resolveCommand(lab);
                    if (line != null) labDetailActivity2.runCommand(lab, line);
                    return;
                }
                return;
            case 3:
                LabFragment labFragment = (LabFragment) obj2;
                LabPackage labPackage2 = (LabPackage) obj;
                Activity activity = labFragment.requireActivity();
                String name2 = labPackage2.getName();
                Intent intent = new Intent(activity, LabDetailActivity.class);
                // LabDetailActivity receives just the package name under the package_name extra,
                // not the package object.
                intent.putExtra("package_name", name2);
                activity.startActivity(intent);
                return;
            case 4:
                LabFragment labFragment2 = (LabFragment) obj2;
                File file = (File) obj;
                // A fresh AtomicBoolean is made for each import, so a flag raised during an
                // earlier import does not carry over; this same instance goes to the
                // BackgroundTask below.
                labFragment2.running = new AtomicBoolean(false);
                labFragment2.ready = false;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(labFragment2.requireContext(), 0);
                builder.setTitle(R.string.lab_import_progress_title);
                builder.setMessage("0%");
                builder.setCancelable(false);
                // The dialog cannot be dismissed by back or an outside touch; its negative button
                // gets no listener here and is wired after show().
                labFragment2.progressDialog = builder.setNegativeButton(17039360, null).create();
                labFragment2.progressDialog.show();
                // getButton returns the button only once the dialog is shown, hence this order. -2
                // is DialogInterface.BUTTON_NEGATIVE, and a listener set directly on the button
                // replaces the dialog's automatic dismiss.
                labFragment2.progressDialog.getButton(-2).setOnClickListener(new LabDialogClick(labFragment2, 1));
                NotificationManagerCompat notifyManager = NotificationManagerCompat.from(App.instance);
                NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(App.instance);
                notifyBuilder.setSmallIcon(R.drawable.ic_notification);
                notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.ic_logo));
                notifyBuilder.setContentTitle(labFragment2.getString(R.string.lab_import_progress_title));
                notifyBuilder.setContentText("0%");
                notifyBuilder.setProgress(100, 0, false);
                // Ongoing keeps the notification from being swiped away, and only-alert-once stops
                // later progress updates from alerting again.
                notifyBuilder.setOngoing(true);
                notifyBuilder.setOnlyAlertOnce(true);
                // Without notification permission, notify throws SecurityException; it is
                // swallowed so the import still starts.
                try {
                    notifyManager.notify(9538, notifyBuilder.build());
                } catch (SecurityException unused) {
                }
                // ImportProgress gets the same builder and manager, so it can update the
                // notification posted above under id 9538.
                App.execute(new BackgroundTask(8, file, labFragment2.running, new ImportProgress(8, labFragment2, notifyBuilder, notifyManager)));
                return;
            case 5:
                LabFragment labFragment3 = (LabFragment) obj2;
                String trim = ((TextInputEditText) obj).getText().toString().trim();
                // Input is trimmed, then checked for emptiness before the prefix, so blank input
                // and a wrong prefix get separate toasts.
                if (trim.isEmpty()) {
                    Toast.makeText(labFragment3.getContext(), "数据不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!trim.startsWith("VodPlusLabConfig://")) {
                    Toast.makeText(labFragment3.getContext(), "数据格式错误,必须以 VodPlusLabConfig:// 开头", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Strip the "VodPlusLabConfig://" prefix
                    String substring = trim.substring(19);
                    ((ProgressBar) labFragment3.binding.progress).setVisibility(View.VISIBLE);
                    ((RecyclerView) labFragment3.binding.recycler).setVisibility(View.GONE);
                    ((views.EmptyBinding) labFragment3.binding.empty).root.setVisibility(View.GONE);
                    // The progress bar is shown and the list and empty views hidden before the
                    // stripped data goes to LabManager's executor; the result comes back through
                    // ApplyConfigCallback.
                    LabManager instance2 = LabManager.getInstance();
                    ApplyConfigCallback callback = new ApplyConfigCallback(labFragment3, 20);
                    instance2.executor.execute(new BackgroundTask(instance2, substring, callback, 6));
                    return;
                }
            case 6:
                LabFragment labFragment4 = (LabFragment) obj2;
                EditText editText = (EditText) obj;
                String trim2 = editText.getText().toString().trim();
                // Blank input leaves the current config URL untouched.
                if (!trim2.isEmpty()) {
                    LabManager instance3 = LabManager.getInstance();
                    if (TextUtils.isEmpty(trim2)) {
                        trim2 = "https://lab.example/config.md";
                    }
                    // The new URL is stored and the cached config dropped before updateTitle and
                    // loadConfig run.
                    instance3.configUrl = trim2;
                    Preferences.put(trim2, "lab_config_url");
                    instance3.config = null;
                    labFragment4.updateTitle();
                    labFragment4.loadConfig();
                    return;
                }
                return;
            case 7:
                PlayerSettingFragment settingFragment = (PlayerSettingFragment) obj2;
                EditText editText2 = (EditText) obj;
                String trim3 = editText2.getText().toString().trim();
                // The trimmed text is saved even when blank; the label then shows the setting_on
                // string for any non-empty text and the empty message otherwise.
                Preferences.put(trim3, "mpv_conf");
                if (!TextUtils.isEmpty(trim3)) {
                    message = settingFragment.getString(R.string.setting_on);
                }
                settingFragment.binding.value8.setText(message);
                return;
            default:
                PicsActivity picsActivity = (PicsActivity) obj2;
                String stringExtra2 = (String) obj;
                // Try MT Manager first, then known file managers, then the system documents UI
                if (!PicsDownloader.openWithMt(picsActivity, stringExtra2, "bin.mt.plus") && !PicsDownloader.openWithMt(picsActivity, stringExtra2, "bin.mt.plus.canary")) {
                    // Each listed package is tried in order; getPackageInfo throws for one that is
                    // not installed, and the outer catch skips it.
                    String[] strArr = {"com.ghisler.android.TotalCommander", "me.zhanghai.android.files", "com.mixplorer", "com.mixplorer.silver", "com.speedsoftware.rootexplorer", "com.estrongs.android.pop", "com.lonelycatgames.Xplore", "pl.solidexplorer2"};
                    for (int i5 = 0; i5 < 8; i5++) {
                        String str = strArr[i5];
                        try {
                            picsActivity.getPackageManager().getPackageInfo(str, 0);
                            try {
                                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                intent2.setData(Uri.parse("file://" + stringExtra2));
                                intent2.setPackage(str);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                picsActivity.startActivity(intent2);
                                Log.d("PicsDownloader", "Opened with: " + str);
                                return;
                            } catch (Exception e2) {
                                Intent launchIntentForPackage = picsActivity.getPackageManager().getLaunchIntentForPackage(str);
                                if (launchIntentForPackage != null) {
                                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    picsActivity.startActivity(launchIntentForPackage);
                                    return;
                                }
                            }
                        } catch (Exception e3) {
                        }
                    }
                    try {
                        Intent intent3 = new Intent(Intent.ACTION_VIEW);
                        // The path becomes an externalstorage documents URI. Since message is
                        // still empty on this branch, /storage/emulated/0/Pics/a.jpg becomes
                        // primary:Pics%2Fa.jpg.
                        intent3.setData(Uri.parse("content://com.android.externalstorage.documents/document/primary:" + stringExtra2.replace("/storage/emulated/0/", message).replace("/", "%2F")));
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        picsActivity.startActivity(intent3);
                        return;
                    } catch (Exception e4) {
                        // A failure here is only logged; no message reaches the user.
                        Log.e("PicsDownloader", "System file manager failed", e4);
                        return;
                    }
                }
                return;
        }
    }
}
