/*
 * Moves a lab package between devices as one 7z archive holding manifest.json, package.json, an
 * optional commands.json and a binary/ tree copied from the package directory. Export gathers
 * these from LabManager and the commands cache, then writes them with writeTextEntry and
 * addFilesToArchive. Import reads them back with readEntryText and checks that both JSON files
 * name the same package. It calls extractBinaries when the manifest says binaries were included,
 * then blocks while a background task merges the package config. The lab_commands cache in the app
 * files dir is shared: import writes it and export prefers it over the package's own list.
 */
package com.tornerix.android.tv.api;

import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.vodplus.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import app.background.BackgroundTask;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import shell.CommandResult;
import ui.ImportDoneRunnable;
import app.ui.setting.LabFragment;

/**
 * 离线包导入导出。
 *
 * <p>导出：把包信息、命令列表和二进制目录打成单个 .lab.7z，写到外部存储 VodPlus/export/。
 *
 * <p>导入：打开 .lab.7z，读取 manifest.json → 校验 → 按需解压 binary → 合并包配置 → 写 commands 缓存。
 */
public abstract class LabExporter {

    private static final String TAG = "LabExporter";

    /** 读取条目大小上限 */
    private static final long MAX_ENTRY_SIZE = 10L * 1024 * 1024;

    // ==================== 导出 ====================

    /**
     * 导出离线包为 .lab.7z，写入外部存储 VodPlus/export 目录。
     */
    public static void exportPackage(String packageName, String filename,
                                     ExportProgress progress) throws Exception {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        LabManager manager = LabManager.getInstance();
        LabPackage pkg = manager.getPackage(packageName);
        // Export needs a package that LabManager knows; an unknown name aborts before anything is
        // written.
        if (pkg == null) {
            throw new Exception("包不存在: " + packageName);
        }
        progress.update(5, "准备中...");

        File packageDir = LabManager.getPackageDir(packageName);
        // Binaries are packed only when LabManager reports the package installed. The same flag is
        // stored as includesBinary, which import uses to decide whether to extract.
        boolean hasBinary = LabManager.isPackageInstalled(packageName);

        LabItem item = new LabItem();
        item.name = packageName;
        item.version = pkg.getDisplayVersion();
        // The filename argument becomes the manifest description, not the archive name; null is
        // stored as an empty string.
        item.description = filename != null ? filename : "";
        item.exportTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date());
        try {
            // If the app's own version can't be read, appVersion is left unset and export
            // continues.
            item.appVersion = App.context.getPackageManager()
                    .getPackageInfo(App.context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {}
        // 写入设备主 ABI
        String nativeAbi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
                ? Build.SUPPORTED_ABIS[0] : "arm64-v8a";
        item.arch = nativeAbi;
        item.includesBinary = hasBinary;

        // The first supported ABI is used, falling back to arm64-v8a when the list is null or
        // empty; e.g. package foo on an arm64-v8a device gives foo_arm64-v8a.lab.7z.
        String archiveName = packageName + "_" + nativeAbi + ".lab.7z";

        // 确保导出目录：外部存储 /VodPlus/export/
        File publicDir = new File(Environment.getExternalStorageDirectory(), "VodPlus/export");
        if (!publicDir.exists()) publicDir.mkdirs();
        File archiveFile = new File(publicDir, archiveName);
        // An older archive with the same name is removed first; if that fails, export stops
        // instead of writing over it.
        if (archiveFile.exists() && !archiveFile.delete()) {
            throw new Exception("无法删除已存在的文件: " + archiveFile.getName());
        }
        progress.update(10, "打包中...");

        // The 7z headers are written when this block closes the output, so the archive is complete
        // only after it exits; the completion notification runs after that.
        try (SevenZOutputFile out = new SevenZOutputFile(archiveFile)) {
            writeTextEntry(out, "manifest.json", gson.toJson(item));
            writeTextEntry(out, "package.json", gson.toJson(pkg));

            // 命令列表优先取 lab_commands 缓存，缺失时用包内置的
            List cached = loadCommands(packageName);
            // Null from loadCommands means the cache is missing or unreadable, so the package's
            // own list is used. If that is null too, the archive has no commands.json, which
            // import accepts.
            if (cached == null) cached = pkg.getCommands();
            if (cached != null) {
                writeTextEntry(out, "commands.json", gson.toJson(cached));
            }
            progress.update(20, "写入配置完成");

            // written is a one-slot array so that every recursive call advances one shared
            // counter. total is counted beforehand with the same symlink rule, so the two counts
            // line up.
            if (hasBinary && packageDir.exists()) {
                int total = countFiles(packageDir);
                int[] written = {0};
                addFilesToArchive(out, packageDir, "binary/", total, written, progress);
            }
            progress.update(-1, "压缩写入中...");
        }

        // 完成通知
        NotificationManagerCompat nm = (NotificationManagerCompat) progress.manager;
        // The same notification id is cancelled and then reposted, so the ongoing progress notice
        // is replaced by a dismissible completion notice.
        nm.cancel(9537);
        NotificationCompat.Builder b = (NotificationCompat.Builder) progress.builder;
        Fragment fragment = (LabFragment) progress.fragment;
        b.setContentTitle(fragment.getString(R.string.lab_export_done_short));
        b.setContentText(archiveFile.getName());
        b.setSubText(null);
        b.setProgress(0, 0, false);
        b.setOngoing(false);
        b.setAutoCancel(true);
        try {
            // The system may refuse to post without notification permission; this is ignored
            // because the archive is already on disk.
            nm.notify(9537, b.build());
        } catch (SecurityException ignored) {}
        // The final UI step is posted to the activity's main thread and is skipped when the
        // fragment is detached.
        if (fragment.getActivity() != null && fragment.isAdded()) {
            fragment.getActivity().runOnUiThread(new androidx.fragment.app.d(progress, archiveFile, 28));
        }
    }

    /** 把一个递归文件树追加到归档；progress 在 20..95 之间线性推进。 */
    public static void addFilesToArchive(SevenZOutputFile out, File source, String prefix,
                                         int total, int[] written,
                                         ExportProgress progress) throws IOException {
        // listFiles returns null for a source that is not a directory or can't be listed; nothing
        // is added in that case.
        File[] files = source.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Links are skipped here and in countFiles alike, so total and written refer to the
            // same set of files.
            if (isSymbolicLink(file)) continue; // 跳过符号链接
            String entryName = prefix + file.getName();
            if (file.isDirectory()) {
                SevenZArchiveEntry dirEntry = new SevenZArchiveEntry();
                // Each directory gets its own entry with a trailing slash, so empty folders are
                // kept. Its contents are then added under that prefix.
                dirEntry.setName(entryName + "/");
                dirEntry.setDirectory(true);
                out.putArchiveEntry(dirEntry);
                out.closeArchiveEntry();
                addFilesToArchive(out, file, entryName + "/", total, written, progress);
            } else {
                // Unreadable files are skipped without being counted, so written can end below
                // total, and the last progress step may then not fire.
                if (!file.exists() || !file.canRead()) continue;
                SevenZArchiveEntry entry = new SevenZArchiveEntry();
                entry.setName(entryName);
                // The entry size is taken from file.length() before the content is copied.
                entry.setSize(file.length());
                out.putArchiveEntry(entry);
                try (FileInputStream fis = new FileInputStream(file)) {
                    byte[] buffer = new byte[16384];
                    int len;
                    while ((len = fis.read(buffer)) > 0) out.write(buffer, 0, len);
                }
                out.closeArchiveEntry();
                written[0]++;
                // Progress is reported every 50 files and on the last one. E.g. with total 200,
                // written 50 gives 20 + 3750/200 = 38, and written 200 gives 95.
                if (total > 0 && (written[0] % 50 == 0 || written[0] == total)) {
                    // 条目处理进度上限 95
                    int pct = 20 + written[0] * 75 / total;
                    if (pct > 95) pct = 95;
                    progress.update(pct, "打包: " + written[0] + "/" + total);
                }
            }
        }
    }

    /** 递归统计可见文件数（不含目录与符号链接） */
    public static int countFiles(File dir) {
        int count = 0;
        File[] children = dir.listFiles();
        if (children != null) for (File child : children) {
            if (isSymbolicLink(child)) continue;
            // Directories are recursed into rather than counted, using the same symlink skip as
            // addFilesToArchive.
            if (child.isDirectory()) count += countFiles(child);
            else if (child.exists()) count++;
        }
        return count;
    }

    // ==================== 导入 ====================

    /**
     * 导入 .lab.7z 离线包：校验清单、按需解压二进制、合并包配置并缓存命令列表。
     */
    public static void importPackage(File archiveFile, AtomicBoolean cancelled,
                                     ImportProgress dialog) throws Exception {
        Gson gson = new Gson();

        dialog.update(5, "读取包信息...");
        LabItem item = null;
        String pkgJson = null;
        String cmdsJson = null;

        // One pass collects the three JSON entries and stops early once all three have been seen.
        // Other entries, such as those under binary/, are passed over without being read.
        try (SevenZFile in = new SevenZFile(archiveFile)) {
            SevenZArchiveEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                String name = entry.getName();
                if ("manifest.json".equals(name)) item = gson.fromJson(readEntryText(in, entry), LabItem.class);
                else if ("package.json".equals(name)) pkgJson = readEntryText(in, entry);
                else if ("commands.json".equals(name)) cmdsJson = readEntryText(in, entry);
                if (item != null && pkgJson != null && cmdsJson != null) break;
            }
        }

        // manifest.json and package.json are required. commands.json may be missing, in which case
        // no command cache is written.
        if (item == null) throw new Exception("无效的离线包: 缺少 manifest.json");
        if (pkgJson == null) throw new Exception("无效的离线包: 缺少 package.json");

        String name = item.name;
        if (name == null || name.isEmpty()) throw new Exception("无效的离线包: 包名为空");
        // The name later becomes a directory name and part of a cache file name, so a slash or ..
        // is refused.
        if (name.contains("/") || name.contains("..")) throw new Exception("无效的离线包: 包名非法");

        LabPackage pkg = gson.fromJson(pkgJson, LabPackage.class);
        if (pkg == null || pkg.getName() == null || pkg.getName().isEmpty()) {
            throw new Exception("无效的离线包: package.json 数据损坏");
        }
        // Both files must name the same package; e.g. manifest foo with package bar is rejected.
        if (!name.equals(pkg.getName())) {
            throw new Exception(new StringBuilder("离线包数据不一致: manifest 包名(").append(
                    name).append(") ≠ package 包名(").append(pkg.getName()).append(")").toString());
        }

        // This cancellation check comes before any file is touched, so returning here leaves
        // nothing to clean up.
        if (cancelled != null && cancelled.get()) { dialog.onCancel(); return; }

        dialog.update(15, "准备解压...");

        if (item.includesBinary) {
            dialog.update(20, "解压二进制文件...");
            // The target dir is resolved before extraction so that it can still be deleted if
            // extraction fails.
            File targetDir = LabManager.getPackageDir(name);
            try {
                extractBinaries(archiveFile, name, cancelled, dialog);
            } catch (Exception e) {
                // 非取消导致的失败时清理部分解压的目录
                if (cancelled == null || !cancelled.get()) deleteRecursively(targetDir);
                throw e;
            }
            // extractBinaries returns quietly when cancelled, so the flag is checked again here
            // and the partly extracted directory is removed.
            if (cancelled != null && cancelled.get()) {
                deleteRecursively(targetDir);
                dialog.onCancel();
                return;
            }
        }

        // 合并中通知
        LabFragment fragment = (LabFragment) dialog.fragment;
        // The fragment is marked ready and the merging text is posted before the merge starts. The
        // UI step runs only while the fragment is attached.
        fragment.ready = true;
        NotificationCompat.Builder b = (NotificationCompat.Builder) dialog.notifyBuilder;
        b.setContentText(fragment.getString(R.string.lab_import_merging));
        b.setSubText(null);
        try {
            ((NotificationManagerCompat) dialog.notifyManager).notify(9538, b.build());
        } catch (SecurityException ignored) {}
        if (fragment.getActivity() != null && fragment.isAdded()) {
            fragment.getActivity().runOnUiThread(new ImportDoneRunnable(dialog, 0));
        }

        dialog.update(92, "合并配置中...");
        // The package is flagged as imported before serialisation, so the merged config carries
        // that flag.
        pkg.setImported(true);

        // The merge task receives the package JSON Base64-encoded on one line; getBytes uses the
        // platform default charset.
        String jsonBase64 = Base64.encodeToString(new Gson().toJson(pkg).getBytes(), Base64.NO_WRAP);
        final Object lock = new Object();
        final String[] configError = {null};
        final boolean[] done = {false};
        LabManager manager = LabManager.getInstance();
        // ConfigWaiter shares the lock, the done flag and the error slot with the wait below.
        // One-element arrays let it write its results back into this method.
        ConfigWaiter callback = new ConfigWaiter(lock, done, configError);
        manager.executor.execute(new BackgroundTask(manager, jsonBase64, callback, 6));
        // 阻塞等待合并回调，最多 30s
        long timeoutMs = 30_000;
        synchronized (lock) {
            // The deadline is fixed once and the remaining time is recomputed after every wakeup,
            // so spurious wakeups don't stretch the 30 s limit.
            long deadline = System.currentTimeMillis() + timeoutMs;
            while (!done[0]) {
                long remaining = deadline - System.currentTimeMillis();
                if (remaining <= 0) break;
                // An interrupt ends the wait early; if the merge has not reported by then, it is
                // handled like a timeout.
                try { lock.wait(remaining); } catch (InterruptedException ignored) { break; }
            }
        }
        if (!done[0]) {
            Log.e(TAG, "合并包配置超时（30s）");
            throw new RuntimeException("合并包配置超时，请稍后重试");
        }
        // A finished merge can still fail: a non-null error message aborts the import before
        // binaries are linked or commands are cached.
        if (configError[0] != null) {
            Log.e(TAG, "合并包配置失败: " + configError[0]);
            throw new RuntimeException("合并包配置失败: " + configError[0]);
        }
        // A first import has no config entry while extracting, so its binaries are linked once merged.
        if (item.includesBinary) LabDownloader.linkBinaries(pkg, LabManager.getPackageDir(name));

        // 缓存命令列表到 lab_commands/{name}_commands.json
        if (cmdsJson != null) {
            // A failure to write the commands cache is only logged, and the import still
            // completes.
            try {
                File cmdDir = new File(App.context.getFilesDir(), "lab_commands");
                if (!cmdDir.exists()) cmdDir.mkdirs();
                File cmdCacheFile = new File(cmdDir, name + "_commands.json");
                // FileWriter truncates any earlier cache file with the same name.
                try (Writer writer = new FileWriter(cmdCacheFile)) {
                    writer.write(cmdsJson);
                }
            } catch (Exception e) {
                Log.e(TAG, "保存命令缓存失败: " + e.getMessage());
            }
        }

        dialog.update(98, "完成");

        // 按实际安装状态标记
        if (LabManager.isPackageInstalled(name)) pkg.setInstalled(true);

        // 完成通知
        NotificationManagerCompat nm = (NotificationManagerCompat) dialog.notifyManager;
        // As in export, the progress notification is cancelled and reposted under the same id as a
        // dismissible success notice.
        nm.cancel(9538);
        NotificationCompat.Builder b2 = (NotificationCompat.Builder) dialog.notifyBuilder;
        Fragment doneFragment = (LabFragment) dialog.fragment;
        b2.setContentTitle(doneFragment.getString(R.string.lab_import_success));
        b2.setContentText(name);
        b2.setSubText(null);
        b2.setProgress(0, 0, false);
        b2.setOngoing(false);
        b2.setAutoCancel(true);
        try { nm.notify(9538, b2.build()); } catch (SecurityException ignored) {}

        if (doneFragment.getActivity() != null && doneFragment.isAdded()) {
            doneFragment.getActivity().runOnUiThread(new ImportDoneRunnable(dialog, name, 1));
        }
    }

    /**
     * 在 sh -c 中执行 shell 命令，最多等待 60 秒。
     *
     * @param command 要执行的 shell 命令
     * @param workDir 工作目录
     * @param pkg     非空时据此配置环境变量
     * @return 执行结果
     */
    public static CommandResult runShellCommand(String command, File workDir, LabPackage pkg) {
        // If starting or waiting on the process throws, the exception text becomes the message,
        // and exitCode and success keep the values the new CommandResult was created with.
        CommandResult result = new CommandResult();
        try {
            ProcessBuilder pb = new ProcessBuilder("sh", "-c", command);
            pb.directory(workDir);
            // When a package is given, LabEnvironment fills the process environment using that
            // package and the working directory.
            if (pkg != null) LabEnvironment.configure(pb.environment(), pkg, workDir);
            // stderr is merged into stdout so that one reader thread drains all output; an
            // undrained full pipe could stall the process until the timeout.
            pb.redirectErrorStream(true);
            Process proc = pb.start();
            StringBuilder sb = new StringBuilder();
            Thread readerThread = new Thread(() -> {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) sb.append(line).append("\n");
                } catch (IOException ignored) {}
            });
            // The reader is a daemon thread, so a hung reader does not keep the VM alive.
            readerThread.setDaemon(true);
            readerThread.start();
            // 最多等待 60 秒
            boolean finished = proc.waitFor(60, TimeUnit.SECONDS);
            if (!finished) {
                // On timeout the process is killed and the result is returned with only the
                // timeout message set.
                proc.destroyForcibly();
                result.message = "执行超时";
                return result;
            }
            result.exitCode = proc.exitValue();
            result.message = "";
            result.success = result.exitCode == 0;
        } catch (Exception e) {
            result.message = "执行异常: " + e.getMessage();
        }
        return result;
    }

    /** 把 .lab.7z 中 binary/ 前缀的条目解压到 {@link LabManager#getPackageDir(String)}。 */
    public static void extractBinaries(File archiveFile, String packageName,
                                       AtomicBoolean cancelled, ImportProgress dialog) throws IOException {
        // A first pass counts the binary/ entries so progress can be shown as a fraction; the
        // second pass reopens the archive to extract.
        File targetDir = LabManager.getPackageDir(packageName);
        String targetCanonical = targetDir.getCanonicalPath();

        int total = 0;
        try (SevenZFile in = new SevenZFile(archiveFile)) {
            SevenZArchiveEntry e;
            while ((e = in.getNextEntry()) != null)
                if (e.getName().startsWith("binary/")) total++;
        }

        try (SevenZFile in = new SevenZFile(archiveFile)) {
            SevenZArchiveEntry entry;
            int extracted = 0;
            while ((entry = in.getNextEntry()) != null) {
                // Cancellation is checked before each entry and simply returns, leaving the
                // importPackage caller to delete the directory.
                if (cancelled != null && cancelled.get()) return;
                String entryName = entry.getName();
                if (!entryName.startsWith("binary/")) continue;

                String relative = entryName.substring("binary/".length());
                // The bare binary/ entry maps to the target dir itself and is skipped.
                if (relative.isEmpty()) continue;

                File target = new File(targetDir, relative);
                // After canonicalisation, each target must be the package dir or lie beneath it.
                // Appending the separator stops a sibling such as pkg2 from passing as a child of
                // pkg. Any other target stops extraction with a SecurityException.
                if (!target.getCanonicalPath().startsWith(targetCanonical + File.separator)
                        && !target.getCanonicalPath().equals(targetCanonical)) {
                    throw new SecurityException("路径越界: " + entryName);
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent dirs are created here because a file entry is not guaranteed to
                    // follow its directory entry.
                    target.getParentFile().mkdirs();
                    // in.read reads only the current entry's data and stops at its end.
                    try (FileOutputStream fos = new FileOutputStream(target)) {
                        byte[] buffer = new byte[16384];
                        int len;
                        while ((len = in.read(buffer)) > 0) fos.write(buffer, 0, len);
                    }
                }
                extracted++;
                // Directory entries count toward extracted too. E.g. with total 100, extracted 50
                // gives 25 + 3250/100 = 57.
                if (total > 0 && (extracted % 50 == 0 || extracted == total)) {
                    // 条目处理进度上限 90
                    int pct = 25 + extracted * 65 / total;
                    if (pct > 90) pct = 90;
                    dialog.update(pct, "解压: " + extracted + "/" + total);
                }
            }
        }

        // 递归设置可执行权限
        if (targetDir.exists()) {
            // One shell call sets permissions on the whole tree. A failure here is ignored, and
            // extraction still counts as done.
            try { LabProcessManager.execShell("chmod -R 755 " + LabProcessManager.quote(targetDir.getAbsolutePath())); }
            catch (Exception ignored) {}
        }
        LabPackage pkg = LabManager.getInstance().getPackage(packageName);
        // Linking needs the package to be registered in LabManager already; when it is not, pkg is
        // null and this step is skipped.
        if (pkg != null) LabDownloader.linkBinaries(pkg, targetDir);
        dialog.update(95, "安装完成");
    }

    public static boolean isSymbolicLink(File file) {
        try {
            // From API 26 the NIO check is used. Older releases place the file in its canonical
            // parent and compare its canonical and absolute paths, which differ only when the last
            // path element is a link.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return java.nio.file.Files.isSymbolicLink(file.toPath());
            }
            File parent = file.getParentFile();
            File canonical = parent != null ? new File(parent.getCanonicalFile(), file.getName()) : file;
            return !canonical.getCanonicalFile().equals(canonical.getAbsoluteFile());
        } catch (IOException e) {
            // An IOException counts as not a link, so the file is handled as a normal entry.
            return false;
        }
    }

    /** 删除目录树；target 为空或不存在直接返回。 */
    public static void deleteRecursively(File target) {
        if (target == null || !target.exists()) return;
        if (target.isDirectory()) {
            File[] children = target.listFiles();
            // Children are deleted first because deleting a directory fails while it still has
            // contents; the delete results are not checked.
            if (children != null) for (File child : children) deleteRecursively(child);
        }
        target.delete();
    }

    /** 从 lab_commands 缓存读命令列表；缺失或读取失败返回 null。 */
    public static List loadCommands(String packageName) {
        try {
            File cmdCacheFile = new File(App.context.getFilesDir(), "lab_commands");
            File cmdCache = new File(cmdCacheFile, packageName + "_commands.json");
            if (!cmdCache.exists()) return null;
            try (Reader r = new FileReader(cmdCache)) {
                // The list type comes from LabCommandListType2. Any read or parse exception
                // returns null, the same as a missing file.
                return (List) new Gson().fromJson(r, new LabCommandListType2().getType());
            }
        } catch (Exception e) {
            return null;
        }
    }

    // ==================== .7z helper API ====================

    /** 从 7z 归档读取一个 entry 的全部字节为文本（先校验 entry 大小） */
    public static String readEntryText(SevenZFile in, SevenZArchiveEntry entry) throws IOException {
        long size = entry.getSize();
        // The size must be known and at most 10 MB before a buffer of exactly that size is
        // allocated, which also keeps the int cast in range.
        if (size < 0 || size > MAX_ENTRY_SIZE)
            throw new IOException("entry 大小异常或超过 10MB 限制: " + entry.getName() + " (" + size + " bytes)");
        int capacity = (int) size;
        byte[] buffer = new byte[capacity];
        int total = 0, len;
        // Reads loop because a single read may return fewer bytes. A short stream leaves total
        // below size, and only the bytes actually read are decoded with the default charset.
        while (capacity > 0 && (len = in.read(buffer, total, capacity)) > 0) {
            total += len;
            capacity -= len;
        }
        return new String(buffer, 0, total);
    }

    /** 写一个文本 entry 到 7z 归档 */
    public static void writeTextEntry(SevenZOutputFile out, String name, String content)
            throws IOException {
        // Bytes use the platform default charset, and the entry size is set before the entry is
        // opened so it matches the data written.
        byte[] data = content.getBytes();
        SevenZArchiveEntry entry = new SevenZArchiveEntry();
        entry.setName(name);
        entry.setSize(data.length);
        out.putArchiveEntry(entry);
        out.write(data);
        out.closeArchiveEntry();
    }
}
