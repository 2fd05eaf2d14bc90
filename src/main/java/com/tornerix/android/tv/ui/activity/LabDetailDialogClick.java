/*
 * Runs the step that a LabDetailActivity confirmation dialog asks for, chosen by the action passed
 * in; the which argument is never read. Branches work directly on the activity's package, command
 * list, adapter and outputs, or on LabManager's shared config. The uninstall branch hands its work
 * to LabDetailTask on a background thread.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.api.LabProcessManager;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabConfig;
import com.tornerix.android.tv.bean.lab.LabPackage;

import java.util.HashMap;

/**
 * 对话框点击处理
 * 
 * case 0: 重置命令确认
 * case 1: 下载确认
 * case 2: 卸载确认
 * 其他: 重置设置确认
 */
public final class LabDetailDialogClick implements DialogInterface.OnClickListener {

    public final int action;
    public final LabDetailActivity activity;

    public LabDetailDialogClick(LabDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // 重置 
                LabProcessManager.getInstance().stopByOwner(activity.labPackage.getName());
                // Loops over the old list so that ids which vanish from the new list are still
                // cleared.
                for (LabCommand cmd : activity.commands) {
                    activity.commandAdapter.updateRunning(0, cmd.getId());
                    activity.outputs.remove(cmd.getId());
                }
                // Copies of the package's commands, so later edits to the working list leave the
                // package's defaults untouched.
                activity.commands = activity.copyPackageCommands();
                activity.saveCommands(activity.commands);
                activity.commandAdapter.setCommands(activity.commands);
                activity.updateEmptyState();
                Toast.makeText(activity, "命令列表已重置", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // 确认下载 
                activity.showDownloadDialog();
                break;
            case 2:
                // 确认卸载，在后台线程执行
                App.execute(new LabDetailTask(activity, 1));
                break;
            default:
                // 确认重置设置 
                LabManager labManager = LabManager.getInstance();
                String packageName = activity.labPackage.getName();
                
                // 清空设置 JSON 
                HashMap<String, String> emptySettings = new HashMap<>();
                LabConfig config = labManager.config;
                // If no config is loaded or the package is not in it, nothing is changed or saved,
                // but the toast below shows in every case.
                if (config != null) {
                    LabPackage pkg = config.getPackageByName(packageName);
                    if (pkg != null) {
                        pkg.setUserSettingsJson(emptySettings);
                        // Saves the whole config, so every other package's entry is written back
                        // as it stands.
                        LabManager.saveConfig(labManager.config);
                    }
                }
                
                Toast.makeText(activity, "设置已重置为默认值", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
