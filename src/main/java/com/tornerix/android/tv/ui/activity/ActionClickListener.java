/*
 * Routes a click to one of five handlers chosen by the action code: confirming deletion of a lab
 * command, single-choice option selection, checking and saving the proxy server port, setting a
 * reader background decoration, and choosing a text-to-speech item. The three Object fields are
 * cast to the types the chosen action needs, so each action must be created with matching objects
 * or the cast fails on click. current carries the clicked index, the present port or the chosen
 * decoration. Action codes other than 0 to 3 all take the text-to-speech branch.
 */
package com.tornerix.android.tv.ui.activity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.view.View;
import android.widget.TextView;

import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.github.catvod.Proxy;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

import binding.DialogBinding;
import dialog.ViewStyles;
import app.ui.setting.SettingCustomFragment;
import prefs.Preferences;
import app.reader.ReadConfig;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import toast.ToastUtil;
import app.tts.TtsController;

public final class ActionClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final Object target;
    public final Object extra;
    public final int current;
    public final Object holder;

    /**
     * Arguments come in the order target, extra, current, holder, action, which differs from the
     * field order, so callers must follow this order.
     */
    public ActionClickListener(Object target, Object extra, int current, Object holder, int action) {
        this.action = action;
        this.target = target;
        this.extra = extra;
        this.current = current;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object holder = this.holder;
        int current = this.current;
        Object extra = this.extra;
        Object target = this.target;
        switch (action) {
            case 0:
                LabDetailActivity labDetailActivity = (LabDetailActivity) target;
                LabCommand labCommand = (LabCommand) extra;
                androidx.appcompat.app.AlertDialog parentDialog = (androidx.appcompat.app.AlertDialog) holder;
                int i = LabDetailActivity.DEFAULT_FLAG;
                // Only asks for confirmation; removing the command at index current and closing
                // the parent dialog are left to LabCommandDeleteListener, and cancel just closes
                // this dialog.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(labDetailActivity, 0).setTitle("删除命令");
                builder.setMessage("确定要删除「" + labCommand.getDisplayName() + "」吗？");
                builder.setPositiveButton("删除", new LabCommandDeleteListener(labDetailActivity, current, labCommand, parentDialog));
                builder.setNegativeButton(android.R.string.cancel, null).show();
                return;

            case 1:
                // selected is a one-element array shared by the option listeners so each can see
                // which index is checked. With selected[0] = 2, a click on option 4 unchecks
                // option 2, stores 4 and checks the clicked view. The range check lets a start
                // value such as -1 mean nothing is checked yet.
                int[] selected = (int[]) target;
                ArrayList optionViews = (ArrayList) extra;
                TextView textView = (TextView) holder;
                int previous = selected[0];
                if (previous >= 0 && previous < optionViews.size()) {
                    ViewStyles.setChecked((TextView) optionViews.get(selected[0]), false);
                }
                selected[0] = current;
                ViewStyles.setChecked(textView, true);
                return;

            case 2:
                SettingCustomFragment settingCustomFragment = (SettingCustomFragment) target;
                DialogBinding dialogBinding = (DialogBinding) extra;
                androidx.appcompat.app.AppCompatDialog portDialog = (androidx.appcompat.app.AlertDialog) holder;
                // Empty input keeps port 0, which is saved as is, and the field then shows the
                // live proxy port. Text like "80" fails the 1024 to 65535 range and "abc" fails
                // parsing; each shows a toast and returns before anything is saved, so the dialog
                // stays open.
                String text = dialogBinding.input.getText().toString().trim();
                int port = 0;
                if (!text.isEmpty()) {
                    try {
                        int value = Integer.parseInt(text);
                        if (value >= 1024 && value <= 65535) {
                            port = value;
                            // The port in use now is not bind-tested, since the running server may
                            // already hold it.
                            if (port != current) {
                                // Briefly bind the port to check that it is free
                                try (ServerSocket serverSocket = new ServerSocket(port)) {
                                    serverSocket.setReuseAddress(true);
                                } catch (IOException bindError) {
                                    ToastUtil.show("端口 " + port + " 已被占用，请选择其他端口");
                                    return;
                                }
                            }
                        } else {
                            port = value;
                            ToastUtil.show("端口号必须在1024-65535之间");
                            return;
                        }
                    } catch (NumberFormatException formatError) {
                        ToastUtil.show("请输入有效的端口号");
                        return;
                    }
                }
                Preferences.putInt(port, "server_port");
                // The local server moves to the new port at once.
                if (port != current) {
                    server.ProxyServer.halt();
                    server.ProxyServer.go();
                }
                TextView portView = settingCustomFragment.binding.value7;
                // With port 0 the field shows the proxy's actual port, or the fixed text 9978 if
                // Proxy.getPort() is not positive.
                if (port == 0) {
                    int currentPort = Proxy.getPort();
                    portView.setText(currentPort > 0 ? String.valueOf(currentPort) : "9978");
                } else {
                    portView.setText(String.valueOf(port));
                }
                if (port > 0 && port != current) {
                    ToastUtil.show("端口设置已保存，重启应用后生效");
                } else {
                    ToastUtil.show("端口设置已保存");
                }
                portDialog.dismiss();
                return;

            case 3:
                ReaderActivity readerActivity = (ReaderActivity) target;
                ReadConfig readConfig = (ReadConfig) extra;
                androidx.appcompat.app.AppCompatDialog settingsDialog = (BottomSheetDialog) holder;
                ArrayList chapters = ReaderActivity.staticChapters;
                readerActivity.getClass();
                readConfig.getClass();
                // The decoration index is clamped to 0..3, so current 5 becomes 3 and -1 becomes
                // 0. It is saved before applyDecor so the stored config matches what is drawn.
                readConfig.bgDecoration = Math.max(0, Math.min(3, current));
                readConfig.save();
                readerActivity.controller.applyDecor(readConfig);
                settingsDialog.dismiss();
                return;

            default:
                // Records the chosen index in the shared one-element array, then lets the
                // controller highlight that entry among itemViews.
                TtsController ttsController = (TtsController) target;
                int[] selectedIndex = (int[]) extra;
                TextView[] itemViews = (TextView[]) holder;
                ttsController.getClass();
                selectedIndex[0] = current;
                ttsController.highlightSelected(itemViews, current);
                return;
        }
    }
}
