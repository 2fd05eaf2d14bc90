/*
 * Handles the buttons of the lab package detail screen by action index. Index 0 opens the download
 * dialog, 1 asks to update or uninstall the package, 2 opens the terminal, 3 opens the command
 * dialog with no command given, and any other index asks to reset the command list. The confirm
 * button of each question is a LabDetailDialogClick whose code picks the job: 1 update, 2
 * uninstall, 0 reset.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class LabDetailClickListener implements View.OnClickListener {

    public final int action;
    public final LabDetailActivity activity;

    public LabDetailClickListener(LabDetailActivity act, int index) {
        action = index;
        activity = act;
    }

    @Override
    public void onClick(View v) {
        LabDetailActivity act = this.activity;
        int a = this.action;
        switch (a) {
            case 0: {
                act.showDownloadDialog();
                break;
            }
            case 1: {
                // The same button means update when a newer version exists and uninstall
                // otherwise; both act only after the confirm dialog.
                if (act.labPackage.hasNewVersion()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(act, 0).setTitle("确认更新");
                    builder.setMessage("发现新版本 " + act.labPackage.getDisplayVersion() + "，是否立即更新？");
                    builder.setPositiveButton("更新", new LabDetailDialogClick(act, 1));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                } else {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(act, 0).setTitle("确认卸载");
                    builder.setMessage("确定要卸载 " + act.labPackage.getName() + " 吗？这将停止所有运行中的命令。");
                    builder.setPositiveButton("卸载", new LabDetailDialogClick(act, 2));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                }
                break;
            }
            case 2: {
                // The terminal opens only for an installed package, and the package name travels
                // to it as the package_name extra.
                if (!act.labPackage.isInstalled()) {
                    Toast.makeText(act, "请先安装包", Toast.LENGTH_SHORT).show();
                    return;
                }
                String pkgName = act.packageName;
                Intent intent = new Intent(act, LabTerminalActivity.class);
                intent.putExtra("package_name", pkgName);
                act.startActivity(intent);
                break;
            }
            case 3: {
                // Null and -1 mean no existing command or position is handed to the dialog.
                act.showCommandDialog(null, -1);
                break;
            }
            // Every index other than 0 to 3, negative ones included, falls through to the reset
            // question.
            default: {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(act, 0).setTitle("重置命令列表");
                builder.setMessage("确定要从远程重新加载命令列表吗？这将覆盖本地添加的命令，并停止所有运行中的进程。");
                builder.setPositiveButton("确定", new LabDetailDialogClick(act, 0));
                builder.setNegativeButton(android.R.string.cancel, null).show();
                break;
            }
        }
    }
}
