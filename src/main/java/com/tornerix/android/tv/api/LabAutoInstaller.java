/*
 * Finds lab packages on disk that count as installed, reads each one's cached command list, and
 * hands packages with pending auto-execute commands to background tasks after posting one toast
 * that lists what is starting. scheduleAutoInstall is the entry point: it acts at most once per
 * instance and only when the lab position setting is non-zero, then passes work to App.execute.
 * Static helpers copy bundled assets into the files directory, recursing through asset folders,
 * and read the cached lab configuration. installingNames is a shared set that LabManager reads
 * under the set's own lock to mark packages as installing.
 */
package com.tornerix.android.tv.api;

import android.util.Log;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.background.BackgroundTask;
import prefs.AppSettings;

/**
 * 实验室自动安装管理器
 */
public final class LabAutoInstaller {
    private static final String TAG = "LabAutoInstaller";
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully
     * constructed object visible to other threads.
     */
    public static volatile LabAutoInstaller instance;

    /**
     * Set by scheduleAutoInstall so later calls return early; nothing in this class resets it.
     */
    public boolean started = false;

    /**
     * Names of packages being installed; readers synchronize on the set itself, as
     * refreshInstallState does, because HashSet is not thread-safe.
     */
    public final HashSet<String> installingNames = new HashSet<>();

    public static LabAutoInstaller getInstance() {
        if (instance == null) {
            synchronized (LabAutoInstaller.class) {
                if (instance == null) {
                    instance = new LabAutoInstaller();
                }
            }
        }
        return instance;
    }

    /**
     * Copies one asset to targetFile, creating missing parent directories first; any failure is
     * logged and swallowed, so callers cannot tell whether the copy happened.
     */
    public static void copyAsset(String assetPath, File targetFile) {
        try {
            File parentDir = targetFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            InputStream is = App.instance.getAssets().open(assetPath);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(targetFile);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                is.close();
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "复制文件失败: " + assetPath + " -> " + e.getMessage());
        }
    }

    /**
     * AssetManager.list gives the children of an asset folder and an empty array for a plain file,
     * so that case is copied as a file. An existing file is kept unless overwrite is true, while
     * folders are always descended into, so new files inside an existing folder are still added.
     */
    public static void syncAssets(String assetPath, File targetDir, boolean overwrite) {
        try {
            String[] files = App.instance.getAssets().list(assetPath);
            if (files == null || files.length == 0) {
                if (!targetDir.exists() || overwrite) {
                    copyAsset(assetPath, targetDir);
                }
                return;
            }
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            for (String file : files) {
                // Example: syncAssets("lab", dir, false) with an asset lab/bin/x calls
                // syncAssets("lab/bin", dir/bin), which calls syncAssets("lab/bin/x", dir/bin/x).
                syncAssets(assetPath + "/" + file, new File(targetDir, file), overwrite);
            }
        } catch (Exception e) {
            Log.e(TAG, "同步 assets 失败: " + e.getMessage());
        }
    }

    /**
     * Reads the whole cache file and parses it with LabConfig.fromJson; a missing file or any read
     * or parse exception yields null, unlike LabManager.loadConfig, which returns an empty config.
     */
    public static LabConfig readCachedConfig() {
        try {
            File configFile = LabManager.getConfigCacheFile();
            if (configFile.exists()) {
                StringBuilder sb = new StringBuilder();
                try (FileReader reader = new FileReader(configFile)) {
                    char[] buffer = new char[4096];
                    int len;
                    while ((len = reader.read(buffer)) != -1) {
                        sb.append(buffer, 0, len);
                    }
                }
                return LabConfig.fromJson(sb.toString());
            }
        } catch (Exception e) {
        }
        return null;
    }

    public final void autoInstall(final LabConfig config) {
        // When no config is passed the cached one is used; currentConfig may still be null and is
        // passed that way to each BackgroundTask.
        LabConfig currentConfig = config != null ? config : readCachedConfig();

        File labDir = LabManager.getLabDir();
        File[] labFiles = labDir.listFiles();
        if (labFiles == null)
            return;

        ArrayList<String> startedNames = new ArrayList<>();
        ArrayList<Runnable> startOperations = new ArrayList<>();

        for (File labFile : labFiles) {
            // The shared bin folder under the lab directory is not a package; other folders must
            // also pass isPackageInstalled.
            if (!labFile.isDirectory() || labFile.getName().equals("bin"))
                continue;

            String name = labFile.getName();
            if (!LabManager.isPackageInstalled(name))
                continue;

            List<LabCommand> commands = null;
            try {
                File commandCacheDir = new File(App.instance.getFilesDir(), "lab_commands");
                // A missing or unparsable command file leaves commands null, and the package is
                // then skipped.
                File commandCacheFile = new File(commandCacheDir, name + "_commands.json");
                if (commandCacheFile.exists()) {
                    FileReader reader = new FileReader(commandCacheFile);
                    List<LabCommand> loaded;
                    try {
                        loaded = new Gson().fromJson(reader,
                                new TypeToken<List<LabCommand>>() {
                                }.getType());
                    } finally {
                        reader.close();
                    }
                    commands = loaded;
                }
            } catch (Exception e) {
            }

            if (commands != null && !commands.isEmpty()) {
                // The size before the loop tells whether this package added any command that is
                // auto-execute, supported and not already running according to LabProcessManager;
                // only then is a task created.
                int listed = startedNames.size();
                for (LabCommand cmd : commands) {
                    if (cmd.isAutoExecute() && cmd.isSupported()) {
                        if (LabProcessManager.getInstance().findProcess(name, cmd.getId()) == null) {
                            startedNames.add("[" + name.toUpperCase() + "] " + cmd.getDisplayName());
                        }
                    }
                }
                // One task per package: it starts all of the package's auto commands itself.
                if (startedNames.size() > listed) startOperations.add(new BackgroundTask(this, name, commands, currentConfig));
            }
        }

        // Builds one message: a header line, then the entries joined by newlines with no trailing
        // newline, so two entries give three lines.
        if (!startedNames.isEmpty()) {
            StringBuilder msg = new StringBuilder("正在启动:\n");
            StringBuilder listBuilder = new StringBuilder();
            Iterator<String> iterator = startedNames.iterator();
            if (iterator.hasNext()) {
                while (true) {
                    String item = iterator.next();
                    listBuilder.append(item);
                    if (!iterator.hasNext()) {
                        break;
                    }
                    listBuilder.append("\n");
                }
            }
            msg.append(listBuilder.toString());

            String finalMsg = msg.toString();
            App.post(new ToastTask(finalMsg, 0));
        }

        // The toast is posted before any task runs, and each task's run() is called directly on
        // the current thread in package order.
        for (Runnable op : startOperations) {
            op.run();
        }
    }

    /**
     * Returns early after the first scheduling or while the lab position setting is 0.
     */
    public final void scheduleAutoInstall() {
        if (started)
            return;
        if (AppSettings.getLabPosition() == 0)
            return;
        started = true;
        App.execute(new androidx.activity.d(this, 9));
    }

}
