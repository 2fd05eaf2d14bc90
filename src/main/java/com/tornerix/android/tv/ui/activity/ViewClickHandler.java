/*
 * Handles button clicks in two kinds of dialog. Kinds 0 and 1 abort a request tracked by a tag;
 * any other kind validates a global proxy port from a settings dialog and saves it. The
 * constructor takes two untyped values whose types depend on kind, plus the AlertDialog to close.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;

import com.tornerix.android.tv.api.GlobalProxy;
import com.google.android.material.textfield.TextInputEditText;

import binding.DialogBinding;
import net.HttpClient;
import androidx.appcompat.app.AlertDialog;
import prefs.Preferences;
import app.ui.setting.SettingCustomFragment;
import toast.ToastUtil;

public final class ViewClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object first;
    public final Object second;
    public final AlertDialog dialog;

    public ViewClickHandler(Object first, Object second, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                boolean[] zArr = (boolean[]) first;
                String[] strArr = (String[]) second;
                // The flag in the shared one-element array is raised before the request under the
                // tag is cancelled, so the array's owner sees it set.
                zArr[0] = true;
                HttpClient.cancel(strArr[0]);
                dialog.dismiss();
                return;
            case 1:
                boolean[] zArr2 = (boolean[]) first;
                String[] strArr2 = (String[]) second;
                zArr2[0] = true;
                HttpClient.cancel(strArr2[0]);
                dialog.dismiss();
                return;
            default:
                SettingCustomFragment customFragment = (SettingCustomFragment) first;
                String trim = ((DialogBinding) second).input.getText().toString().trim();
                if (trim.isEmpty()) {
                    ToastUtil.show("请输入代理端口号");
                } else {
                    try {
                        // For example, 8080 is saved, 0 or 70000 get the range message, and abc or
                        // a number beyond int range lands in the NumberFormatException catch.
                        int parseInt = Integer.parseInt(trim);
                        if (parseInt < 1 || parseInt > 65535) {
                            ToastUtil.show("端口号必须在1-65535之间");
                        } else {
                            // The port and enabled flag are stored and the status label refreshed
                            // before setGlobalProxy runs; the dialog closes only after a valid
                            // port, so bad input leaves it open.
                            Preferences.put(Integer.valueOf(parseInt), "global_proxy_port");
                            Preferences.put(Boolean.TRUE, "global_proxy");
                            customFragment.binding.value1.setText(customFragment.proxyStatus());
                            GlobalProxy.setGlobalProxy();
                            dialog.dismiss();
                        }
                    } catch (NumberFormatException unused) {
                        ToastUtil.show("请输入有效的端口号");
                    }
                }
                return;
        }
    }
}
