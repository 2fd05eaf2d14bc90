/*
 * Runs one package download as the downloader's DownloadCallback and writes its progress into the
 * LabCallback binding. start picks the mirror and resets the view. Callbacks may arrive off the
 * main thread, so each posts its UI work through App.post. On completion the dialog closes, the
 * result is reported, and a BackgroundTask of kind 16 runs the package's commands in its package
 * directory.
 */
package dialog;

import android.app.Dialog;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.DownloadCallback;
import com.tornerix.android.tv.api.LabDownloader;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.ui.activity.LabDetailActivity;

import java.util.List;

import app.background.BackgroundTask;
import dialogbinding.LabCallback;
import seek.Callbacks;

/**
 * The package install dialog of LabDetailActivity: it downloads from the chosen mirror, shows the
 * progress, and on success reports to the callbacks and starts the package's auto-execute commands.
 */
public class LabDownloadDialog implements DownloadCallback {

    public int mode;
    public LabDetailActivity activity;
    public LabPackage labPackage;
    public Callbacks callbacks;
    public LabDownloader downloader;
    public List<String> mirrorNames;
    public LabCallback binding;
    public Dialog dialog;
    public int mirrorIndex;

    /** Starts (again) from the current mirror. */
    public void start() {
        // The modulo wraps mirrorIndex over the list, so index 3 with two mirrors picks mirror 1.
        // An empty mirrorNames makes the modulo throw ArithmeticException.
        String mirror = mirrorNames.get(mirrorIndex % mirrorNames.size());
        binding.status.setText("连接 " + mirror + "...");
        binding.progress.setProgress(0);
        binding.detail.setText("");
        downloader.download(labPackage, mirror, this);
    }

    @Override
    public void onProgress(int progress, String message) {
        App.post(() -> {
            binding.progress.setProgress(progress);
            binding.status.setText(message);
        });
    }

    @Override
    public void onComplete() {
        App.post(() -> {
            dialog.dismiss();
            callbacks.showResult("安装完成", true);
            // Commands run only after the dialog is gone and success is shown; the package
            // directory is looked up by the package name.
            App.execute(new BackgroundTask(16, this, labPackage.getCommands(), LabManager.getPackageDir(labPackage.getName())));
        });
    }

    @Override
    public void onError(String error) {
        // On error the dialog stays open and the progress bar keeps its last value; only the
        // status line changes.
        App.post(() -> binding.status.setText("下载失败: " + error));
    }
}
