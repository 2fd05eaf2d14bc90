/*
 * Holds the lab configuration singleton and the file layout under the app's files directory: a lab
 * folder with one subfolder per package plus a shared bin, and a lab_cache folder with the JSON
 * config cache. loadConfig reads the cached config and saveConfig writes it; mergeConfig and
 * mergePackage combine a freshly fetched config with the cached one so fetched metadata wins while
 * cached user settings, command values and imported packages survive. fetchConfig queues a fetch
 * on a single-thread executor only when the fetching flag was clear. refreshInstallState updates
 * each package's installed, installing and version fields from disk, from LabAutoInstaller and
 * from a version map.
 */
package com.tornerix.android.tv.api;

import android.text.TextUtils;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabConfig;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.google.gson.Gson;

import java.nio.file.Files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.Preferences;

/**
 * 实验室管理器
 * <p>
 * 负责实验室配置的加载、缓存和包管理功能
 * 支持异步配置加载和自定义配置源
 * </p>
 */
public final class LabManager {
    private static final String DEFAULT_CONFIG_URL = "https://s.apifox.cn/YOUR_PROJECT_ID/YOUR_DOC_ID.md";
    public static volatile LabManager instance;

    /**
     * compareAndSet on this flag makes a second fetchConfig call return without queuing anything
     * while the flag is true.
     */
    public final AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * A single worker thread, so queued fetches run one after another, never in parallel.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Starts as the saved lab_config_url preference, or the default when that preference is empty
     * or null.
     */
    public String configUrl;
    /**
     * In-memory configuration; getPackage returns null and refreshInstallState does nothing while
     * it is null.
     */
    public LabConfig config;

    public LabManager() {
        String savedUrl = Preferences.getString("lab_config_url");
        this.configUrl = TextUtils.isEmpty(savedUrl) ? DEFAULT_CONFIG_URL : savedUrl;
    }

    public static LabManager getInstance() {
        if (instance == null) {
            synchronized (LabManager.class) {
                if (instance == null) {
                    instance = new LabManager();
                }
            }
        }
        return instance;
    }

    public static File getBinDir() {
        // The shared bin folder sits beside the package folders, which is why LabAutoInstaller
        // skips a folder named bin.
        File binDir = new File(getLabDir(), "bin");
        if (!binDir.exists())
            binDir.mkdirs();
        return binDir;
    }

    /**
     * Returns files/lab_cache/lab_config_cache.json, creating the folder. If that file is absent
     * or under 10 bytes, the file at the same relative path under the cache directory is copied
     * over it first, but only when that older file exceeds 10 bytes; copy errors are ignored, so
     * the returned file may still be missing.
     */
    public static File getConfigCacheFile() {
        File labCacheDir = new File(App.instance.getFilesDir(), "lab_cache");
        if (!labCacheDir.exists())
            labCacheDir.mkdirs();
        File cacheFile = new File(labCacheDir, "lab_config_cache.json");
        // 从旧的缓存目录迁移配置文件
        if (!cacheFile.exists() || cacheFile.length() < 10) {
            File oldFile = new File(App.instance.getCacheDir(), "lab_cache/lab_config_cache.json");
            if (oldFile.exists() && oldFile.length() > 10) {
                try {
                    InputStream is = new FileInputStream(oldFile);
                    OutputStream os = new FileOutputStream(cacheFile);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    is.close();
                    os.close();
                } catch (Exception e) {
                }
            }
        }
        return cacheFile;
    }

    public static File getLabDir() {
        // Created on each call if missing, so every path built from it has an existing parent.
        File labDir = new File(App.instance.getFilesDir(), "lab");
        if (!labDir.exists())
            labDir.mkdirs();
        return labDir;
    }

    public static File getPackageDir(String packageName) {
        // Creates the folder if missing, unlike isPackageInstalled, which only checks.
        File packageDir = new File(getLabDir(), packageName);
        if (!packageDir.exists())
            packageDir.mkdirs();
        return packageDir;
    }

    /**
     * A package counts as installed when its folder has a non-empty bin or runner subfolder; names
     * containing .. or a slash are rejected first so the check stays inside the lab folder.
     * Example: an empty lab/foo/bin with one file in lab/foo/runner gives true.
     */
    public static boolean isPackageInstalled(String packageName) {
        if (packageName == null || packageName.contains("..") || packageName.contains("/")) {
            return false;
        }
        File packageDir = new File(getLabDir(), packageName);
        if (!packageDir.exists() || !packageDir.isDirectory())
            return false;
        File binDir = new File(packageDir, "bin");
        File runnerDir = new File(packageDir, "runner");
        if (binDir.exists() && binDir.isDirectory()) {
            File[] files = binDir.listFiles();
            if (files != null && files.length > 0) {
                return true;
            }
        }
        if (runnerDir.exists() && runnerDir.isDirectory()) {
            File[] files = runnerDir.listFiles();
            return files != null && files.length > 0;
        }
        return false;
    }

    /**
     * A missing file or any failure returns an empty LabConfig rather than null; the bytes are
     * decoded with the platform default charset, the same one saveConfig encodes with.
     */
    public static LabConfig loadConfig() {
        try {
            File cacheFile = getConfigCacheFile();
            if (!cacheFile.exists()) {
                return new LabConfig();
            }
            String json = new String(Files.readAllBytes(cacheFile.toPath()));
            return LabConfig.fromJson(json);
        } catch (Exception e) {
            return new LabConfig();
        }
    }

    /**
     * With no fetched config the cached one, or an empty one, is returned; with no cached packages
     * the fetched config is used as is. Otherwise version and groups come from fetched, each
     * fetched package is merged with its cached namesake, and cached packages marked imported that
     * the fetch lacks are appended after the fetched ones. Cached packages that are neither
     * imported nor fetched are dropped.
     */
    public static LabConfig mergeConfig(LabConfig cached, LabConfig fetched) {
        if (fetched == null) {
            return cached != null ? cached : new LabConfig();
        }
        if (cached == null || cached.getLists().isEmpty()) {
            return fetched;
        }

        LabConfig merged = new LabConfig();
        merged.setVersion(fetched.getVersion());
        merged.setGroups(fetched.getGroups());

        ArrayList<LabPackage> mergedLists = new ArrayList<>();

        for (LabPackage fetchedPkg : fetched.getLists()) {
            LabPackage cachedPkg = findPackage(cached, fetchedPkg.getName());
            if (cachedPkg != null) {
                mergedLists.add(mergePackage(cachedPkg, fetchedPkg));
            } else {
                mergedLists.add(fetchedPkg);
            }
        }

        for (LabPackage cachedPkg : cached.getLists()) {
            if (cachedPkg.isImported() && findPackage(fetched, cachedPkg.getName()) == null) {
                mergedLists.add(cachedPkg);
            }
        }

        merged.setLists(mergedLists);
        return merged;
    }

    /**
     * Linear search by exact name that returns the first match, or null for a null config or name.
     */
    public static LabPackage findPackage(LabConfig config, String name) {
        if (config == null || name == null)
            return null;
        for (LabPackage pkg : config.getLists()) {
            if (name.equals(pkg.getName())) {
                return pkg;
            }
        }
        return null;
    }

    /**
     * Every descriptive field comes from fetched; the cached user settings JSON is kept only when
     * non-empty, otherwise the merged package leaves it unset.
     */
    public static LabPackage mergePackage(LabPackage cached, LabPackage fetched) {
        LabPackage merged = new LabPackage();

        merged.setName(fetched.getName());
        merged.setGroup(fetched.getGroup());
        merged.setCmdName(fetched.getCmdName());
        merged.setVersion(fetched.getVersion());
        merged.setAutoInstall(fetched.isAutoInstall());
        merged.setAvailable(fetched.isAvailable());
        merged.setShow(fetched.isShow());
        merged.setInfo(fetched.getInfo());
        merged.setIcon(fetched.getIcon());
        merged.setBinaryPath(fetched.getBinaryPath());
        merged.setVarPath(fetched.getVarPath());
        merged.setDownloads(fetched.getDownloads());
        merged.setMkdir(fetched.getMkdir());
        merged.setSettings(fetched.getSettings());
        merged.setMinVersion(fetched.getMinVersion());

        if (cached.getUserSettingsJson() != null && !cached.getUserSettingsJson().isEmpty()) {
            merged.setUserSettingsJson(cached.getUserSettingsJson());
        }

        ArrayList<LabCommand> mergedCommands = new ArrayList<>();

        for (LabCommand fetchedCmd : fetched.getCommands()) {
            LabCommand cachedCmd = findCommand(cached, fetchedCmd.getId());
            if (cachedCmd != null) {
                Gson gson = new Gson();
                // Serializing and parsing again gives a separate LabCommand, so setting the cached
                // values and command does not alter fetchedCmd.
                LabCommand merged1 = gson.fromJson(gson.toJson(fetchedCmd), LabCommand.class);
                merged1.setCachedVariableValues(cachedCmd.getCachedVariableValues());
                merged1.setCachedCommand(cachedCmd.getCachedCommand());
                mergedCommands.add(merged1);
            } else {
                mergedCommands.add(fetchedCmd);
            }
        }

        // A cached command is appended unless the fetch has one with the same non-empty id;
        // commands with a null or empty id are always kept. Example: cached ids a, b and fetched
        // ids a, c give a (merged), c, b.
        for (LabCommand cachedCmd : cached.getCommands()) {
            if (cachedCmd.getId() != null && !cachedCmd.getId().isEmpty() &&
                    findCommand(fetched, cachedCmd.getId()) != null) {
                continue;
            }
            mergedCommands.add(cachedCmd);
        }

        merged.setCommands(mergedCommands);
        return merged;
    }

    public static LabCommand findCommand(LabPackage pkg, String commandId) {
        // A null or empty id returns null, so commands without an id never match one another.
        if (commandId == null || commandId.isEmpty())
            return null;
        for (LabCommand cmd : pkg.getCommands()) {
            if (commandId.equals(cmd.getId())) {
                return cmd;
            }
        }
        return null;
    }

    /**
     * Overwrites the cache file with Gson output; errors are printed and not rethrown, so callers
     * get no sign of a failed save.
     */
    public static void saveConfig(LabConfig config) {
        try {
            File cacheFile = getConfigCacheFile();
            Gson gson = new Gson();
            String json = gson.toJson(config);
            Files.write(cacheFile.toPath(), json.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final LabPackage getPackage(String packageName) {
        if (config == null) {
            return null;
        }
        return config.getPackageByName(packageName);
    }

    public final void fetchConfig(final LabConfigCallback callback) {
        // If another fetch holds the flag this returns at once and the callback is not called;
        // otherwise the work, with the callback, goes to the single executor thread.
        if (!fetching.compareAndSet(false, true)) {
            return;
        }

        executor.execute(new androidx.fragment.app.d(this, callback, 2));
    }

    /**
     * For each package in the current config, installed comes from the disk check, installing from
     * LabAutoInstaller's set read under its lock, and installedVersion is set only for installed
     * packages listed in savedVersions, otherwise left as it was. savedVersions is dereferenced
     * for any installed package, so it must be non-null then.
     */
    public final void refreshInstallState(HashMap<String, String> savedVersions) {
        if (config == null)
            return;

        for (LabPackage pkg : config.getLists()) {
            pkg.setInstalled(LabManager.isPackageInstalled(pkg.getName()));
            LabAutoInstaller installer = LabAutoInstaller.getInstance();
            String name = pkg.getName();
            boolean installing;
            synchronized (installer.installingNames) {
                installing = installer.installingNames.contains(name);
            }
            pkg.setInstalling(installing);

            if (pkg.isInstalled() && savedVersions.containsKey(pkg.getName())) {
                pkg.setInstalledVersion(savedVersions.get(pkg.getName()));
            }
        }
    }
}
