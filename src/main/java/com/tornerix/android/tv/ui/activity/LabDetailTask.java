package com.tornerix.android.tv.ui.activity;

import android.widget.Toast;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.api.LabProcessManager;
import com.tornerix.android.tv.bean.lab.LabCommand;

import java.io.File;

import util.FileUtil;

/**
 * LabDetailActivity 相关任务
 * 
 * case 1: 执行卸载操作
 * case 2: 更新卸载后的UI状态
 * 其他: 已安装时处理插件目录
 */
public final class LabDetailTask implements Runnable {

    public final int action;
    public final LabDetailActivity activity;

    public LabDetailTask(LabDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Action 0 and any unknown action both run the install check.
        switch (action) {
            case 0:
                checkInstallStatus();
                break;
            case 1:
                performUninstall();
                break;
            case 2:
                updateUninstalledUI();
                break;
            default:
                checkInstallStatus();
                break;
        }
    }

    private void checkInstallStatus() {
        // Does nothing unless the package is installed. The package directory is then handed to a
        // background job.
        if (activity.labPackage.isInstalled()) {
            File pkgDir = LabManager.getPackageDir(activity.labPackage.getName());
            App.execute(new androidx.fragment.app.d(activity, pkgDir, 5));
        }
    }

    /**
     * Runs on a background thread, because the two sleeps below block for about two seconds.
     */
    private void performUninstall() {
        String packageName = activity.labPackage.getName();
        
        // 停止所有相关进程
        LabProcessManager.getInstance().stopByOwner(packageName);
        
        // 短暂等待进程结束
        try {
            // An interrupt only shortens the wait. The deletion steps still run.
            Thread.sleep(1500);
        } catch (Exception ignored) {}
        
        // 再次检查并停止可能残留的进程 
        LabProcessManager.getInstance().stopByOwner(packageName);
        
        // 额外等待确保进程完全终止
        try {
            Thread.sleep(500);
        } catch (Exception ignored) {}
        
        // 删除 bin 目录下指向插件目录的文件
        File binDir = LabManager.getBinDir();
        File[] binFiles = binDir.listFiles();
        if (binFiles != null) {
            for (File f : binFiles) {
                try {
                    // The canonical path resolves links, so bin entries that point into the
                    // package directory match (while it still exists, so it is deleted after this
                    // loop). Any path with a segment equal to the package name also matches. A
                    // failure on one file does not stop the loop.
                    if (f.getCanonicalPath().contains("/" + packageName + "/")) {
                        f.delete();
                    }
                } catch (Exception ignored) {}
            }
        }
        
        // 删除插件目录
        File packageDir = new File(LabManager.getLabDir(), packageName);
        if (packageDir.exists()) {
            FileUtil.delete(packageDir);
        }
        
        // 在主线程更新界面
        App.post(new LabDetailTask(activity, 2));
    }

    // 更新UI为卸载后状态
    private void updateUninstalledUI() {
        // 清空命令列表
        for (LabCommand cmd : activity.commands) {
            // Each old command's output is dropped before the list is replaced.
            activity.commandAdapter.updateRunning(0, cmd.getId());
            activity.outputs.remove(cmd.getId());
        }
        // Must be set before updateInstallState below reads it.
        activity.labPackage.setInstalled(false);
        
        // 删除命令配置缓存文件 
        File cmdFile = activity.getCommandsFile();
        if (cmdFile.exists()) {
            cmdFile.delete();
        }
        
        // 重新加载默认命令
        activity.commands = activity.copyPackageCommands();
        activity.commandAdapter.setCommands(activity.commands);
        activity.updateEmptyState();
        activity.updateInstallState();
        
        Toast.makeText(activity, activity.labPackage.getName() + " 已卸载", Toast.LENGTH_SHORT).show();
    }
}
