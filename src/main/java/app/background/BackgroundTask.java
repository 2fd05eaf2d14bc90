/*
 * Runs one of many unrelated jobs, chosen by an integer kind, with its inputs carried in three
 * untyped slots that each branch of run() casts to the types it expects. The jobs include
 * auto-starting a package's commands, importing and exporting package configs and archives,
 * sending command output to detail screens, measuring a tag background, trimming a debug log list,
 * showing an import preview dialog, swapping or hiding views, setting a wallpaper and downloading
 * manga chapters. The slow branches (chapter download, wallpaper) block the calling thread and
 * report back by posting runnables to PicsDownloader.mainHandler. The branches that change views
 * or show dialogs expect to be run on the main thread, since Android views may only be changed
 * there. A caller must put objects of the expected types in the expected slots; a mismatch only
 * shows up as a ClassCastException when run() reaches that branch.
 */
package app.background;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;


import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabAutoInstaller;
import com.tornerix.android.tv.api.LabConfigCallback;
import com.tornerix.android.tv.api.LabEnvironment;
import com.tornerix.android.tv.api.LabExporter;
import com.tornerix.android.tv.api.LabItem;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.api.LabProcess;
import com.tornerix.android.tv.api.LabProcessManager;
import com.tornerix.android.tv.api.ToastTask;
import com.tornerix.android.tv.bean.lab.LabCommand;
import com.tornerix.android.tv.bean.lab.LabConfig;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.bean.lab.LabVariable;
import com.tornerix.android.tv.ui.activity.DialogClickHandler;
import com.tornerix.android.tv.ui.activity.LabDetailActivity;
import com.tornerix.android.tv.ui.activity.LabDetailArgs;
import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.vodplus.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import app.anim.TypedHolder;

import dialog.LabDownloadDialog;
import dialog.ScheduledRunnable;


import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;


import lab.FragmentTask;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import app.ui.setting.LabFragment;
import app.ui.setting.TaskRunnable;


import app.pics.DownloadChapter;
import app.pics.DownloadDoneRunnable;
import app.pics.DownloadErrorRunnable;
import app.pics.PicsDownloader;
import app.pics.PicsProgressRunnable;

import shell.CommandResult;


import app.ui.view.LogEntry;
import widget.SpiderCaller;
import app.ui.view.TagBackgroundDrawable;


/**
 * Runnable that performs one of several deferred tasks, selected by {@code kind}.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Picks the switch branch in run(); any value without a case, such as 1 to 4 or 11, falls to
     * the default branch and the task does nothing.
     */
    public final int kind;
    /**
     * The meaning of the three payload slots depends on kind; for kind 5, for example, first is
     * the command list, second the LabConfig and third the package name.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * General constructor that stores the four values as given; nothing checks here that their
     * types suit the chosen kind.
     */
    public BackgroundTask(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 23: third is the manga title, first the listener and second a list of DownloadChapter.
     * Each image is saved under getDownloadDirectory()/manga/<sanitized title>/<sanitized chapter
     * title>/. Downloads run one after another on the calling thread, and each download call
     * finishes before the next begins. Per-chapter progress, the final result and any unexpected
     * failure all reach the listener only through runnables posted to the main handler.
     */
    private final void downloadChapters() {
        String manga = (String) this.third;
        app.binding.TaggedHolder listener = (app.binding.TaggedHolder) this.first;
        java.util.ArrayList chapters = (java.util.ArrayList) this.second;
        android.os.Handler uiHandler = PicsDownloader.mainHandler;
        try {
            String safeMangaTitle = PicsDownloader.sanitizeFileName(manga);
            File mangaDir = new File(PicsDownloader.getDownloadDirectory(), "manga/" + safeMangaTitle);
            PicsDownloader.ensureDirectory(mangaDir);
            // If the manga directory still does not exist after the attempt to create it, error
            // code 0 is posted and no chapter is tried.
            if (!mangaDir.exists() && !PicsDownloader.ensureDirectory(mangaDir)) {
                uiHandler.post(new DownloadErrorRunnable(listener, 0));
                return;
            }

            // Taken once before the loop and used as the denominator of every progress report, so
            // skipped chapters still count toward the total.
            int chapterCount = chapters.size();
            java.util.concurrent.atomic.AtomicInteger totalImages = new java.util.concurrent.atomic.AtomicInteger(0);
            java.util.concurrent.atomic.AtomicInteger completedChapters = new java.util.concurrent.atomic.AtomicInteger(0);

            java.util.Iterator it = chapters.iterator();
            while (it.hasNext()) {
                DownloadChapter chapter = (DownloadChapter) it.next();
                java.util.ArrayList images = chapter.images;
                // A chapter with a null or empty image list is counted as completed but posts no
                // progress update.
                if (images == null || images.isEmpty()) {
                    completedChapters.incrementAndGet();
                } else {
                    String safeChapterTitle = PicsDownloader.sanitizeFileName(chapter.title);
                    File chapterDir = new File(mangaDir, safeChapterTitle);
                    // If the chapter directory cannot be created, the failure is logged and the
                    // chapter is counted as completed without a progress post; the remaining
                    // chapters still run.
                    if (!chapterDir.exists() && !PicsDownloader.ensureDirectory(chapterDir)) {
                        android.util.Log.e("PicsDownloader", "Failed to create chapter dir: " + chapterDir.getAbsolutePath());
                        completedChapters.incrementAndGet();
                    } else {
                        int imageIdx = 0;
                        while (imageIdx < images.size()) {
                            String imageUrl = (String) images.get(imageIdx);
                            int imageNum = imageIdx + 1;
                            String ext = PicsDownloader.getImageExtension(imageUrl);
                            // File names are numbered from 1; for example, the third image of a
                            // chapter whose sanitized title is "Ch 1" becomes "Ch 1_3.<ext>", with
                            // the extension taken from the URL by getImageExtension.
                            String imageFileName = safeChapterTitle + "_" + imageNum + "." + ext;
                            File imageFile = new File(chapterDir, imageFileName);
                            try {
                                PicsDownloader.download(imageUrl, imageFile);
                                // An image counts only if a non-empty file exists after the call,
                                // so a download that returns normally but writes nothing is not
                                // counted.
                                if (imageFile.exists() && imageFile.length() > 0) {
                                    totalImages.incrementAndGet();
                                }
                            } catch (Exception e) {
                                android.util.Log.e("PicsDownloader", "Download failed: " + imageUrl, e);
                            }
                            imageIdx = imageNum;
                        }
                        // Progress is posted once per chapter whose directory exists, after all
                        // its images have been tried. The done count includes earlier skipped
                        // chapters: with three chapters and an empty first one, the posts read 2
                        // of 3 and then 3 of 3.
                        int done = completedChapters.incrementAndGet();
                        uiHandler.post(new PicsProgressRunnable(listener, done, chapterCount, 2));
                    }
                }
            }

            int downloadedImages = totalImages.get();
            int finishedChapters = completedChapters.get();
            // Success needs at least one saved image across all chapters; if every image fails,
            // error code 1 is posted even though chapters were processed.
            if (downloadedImages > 0) {
                // The reported chapter count includes chapters that were skipped as empty or had
                // no directory.
                uiHandler.post(new DownloadDoneRunnable(listener, downloadedImages, finishedChapters, mangaDir));
            } else {
                uiHandler.post(new DownloadErrorRunnable(listener, 1));
            }
        } catch (Exception e) {
            android.util.Log.e("PicsDownloader", "Download chapters failed", e);
            uiHandler.post(new TaskRunnable(listener, e, 26));
        }
    }

    @Override
    public final void run() {
        // Each case reads its inputs from the slots in its own layout and returns when done; no
        // case falls through to the next.
        switch (this.kind) {
            case 0: {
                // Kind 0: wraps the LabTask from first in a MediaSniffer and sniffs using the key
                // from third and the parameter map from second, passing null as the second
                // argument.
                app.lab.MediaSniffer request = new app.lab.MediaSniffer((app.lab.LabTask) this.first);
                String key = (String) this.third;
                HashMap params = (HashMap) this.second;
                request.sniff(key, null, params);
                return;
            }
            // Kind 5: starts every auto-execute command of one package that is not already running
            // and needs no pending download.
            case 5: {
                String pkgName = (String) this.third;
                List commands = (List) this.first;
                LabConfig config = (LabConfig) this.second;
                // An empty command list ends the branch before the package directory is looked up.
                if (!commands.isEmpty()) {
                    File dataDir = LabManager.getPackageDir(pkgName);
                    LabPackage pkgConfig = null;
                    // The first package in the config whose name equals pkgName is used; a null
                    // config or a null list leaves pkgConfig null.
                    if (config != null && config.getLists() != null) {
                        Iterator it = config.getLists().iterator();
                        while (it.hasNext()) {
                            LabPackage pkg = (LabPackage) it.next();
                            if (pkgName.equals(pkg.getName())) {
                                pkgConfig = pkg;
                                break;
                            }
                        }
                    }
                    Log.d("LabAutoInstaller", "[" + pkgName + "] pkg=" + (pkgConfig != null ? "found, varPath=" + pkgConfig.getVarPath() : "null"));
                    // When nothing matches, a bare package holding only the name is built, so
                    // startProcess is always given a non-null package.
                    if (pkgConfig == null) {
                        pkgConfig = new LabPackage();
                        pkgConfig.setName(pkgName);
                    }
                    Iterator it2 = commands.iterator();
                    while (it2.hasNext()) {
                        LabCommand command = (LabCommand) it2.next();
                        if (command.isAutoExecute() && command.isSupported()) {
                            // A process already registered for this package and command id is left
                            // alone, so running this task again does not start duplicates.
                            if (LabProcessManager.getInstance().findProcess(pkgName, command.getId()) != null) {
                                continue;
                            }
                            // A command runs when it has no download, or when its download is no
                            // longer needed; commands still waiting on a download are skipped.
                            if (!command.hasDownload() || !command.needsDownload()) {
                                String execution;
                                String cachedCommand = command.getCachedCommand();
                                // A non-empty cached command is preferred and only expanded for
                                // the package; otherwise the template is rendered from the
                                // variables and their cached values, and a command with no
                                // template is skipped.
                                if (cachedCommand != null && !cachedCommand.isEmpty()) {
                                    execution = LabEnvironment.expand(cachedCommand, pkgName);
                                } else {
                                    String cmdTemplate = command.getCommand();
                                    if (cmdTemplate == null || cmdTemplate.isEmpty()) {
                                        continue;
                                    }
                                    execution = LabEnvironment.renderTemplate(cmdTemplate, command.getVariables(), command.getCachedVariableValues(), pkgName);
                                }
                                // A toast is shown only when startProcess returns a non-null
                                // result; a failed start adds no message here.
                                if (LabProcessManager.getInstance().startProcess(pkgName, command.getId(), execution, dataDir, pkgConfig) != null) {
                                    // The package name is upper-cased inside brackets before the
                                    // display name; a package "abc" with command "Server" gives
                                    // "[ABC] Server" followed by the success text.
                                    String message = "[" + pkgName.toUpperCase() + "] " + command.getDisplayName() + " 启动成功";
                                    App.post(new ToastTask(message, 1));
                                }
                            }
                        }
                    }
                }
                return;
            }
            // Kind 6: imports one package from Base64-encoded JSON found in third, then reports to
            // the callback in second.
            case 6: {
                LabManager labManager = (LabManager) this.first;
                String base64String = (String) this.third;
                LabConfigCallback callback = (LabConfigCallback) this.second;
                try {
                    // Flag 0 is Base64.DEFAULT; the bytes are then turned into a string with the
                    // platform default charset before Gson reads them.
                    byte[] decoded = Base64.decode(base64String, 0);
                    String json = new String(decoded);
                    Gson gson = new Gson();
                    LabPackage importedPackage = gson.fromJson(json, LabPackage.class);
                    // A null result or a missing name is rejected first. A name containing "/" or
                    // "..", such as "a/b" or "../x", is refused so the name stays a single path
                    // segment.
                    if (importedPackage == null || TextUtils.isEmpty(importedPackage.getName())) {
                        callback.onError("导入失败: 包数据无效（缺少 name 字段）");
                    } else if (importedPackage.getName().contains("/") || importedPackage.getName().contains("..")) {
                        callback.onError("导入失败: 包名包含非法字符");
                    } else {
                        importedPackage.setImported(true);
                        // The in-memory config is preferred; the saved config is loaded only when
                        // none is held yet.
                        LabConfig currentConfig = labManager.config != null ? labManager.config : LabManager.loadConfig();
                        LabPackage existingPackage = LabManager.findPackage(currentConfig, importedPackage.getName());
                        // An existing package of the same name is merged with the imported one and
                        // put back at the index of the first same-name entry, so list order is
                        // kept; a new package is appended at the end. Both paths work on a new
                        // list copied from the config.
                        if (existingPackage != null) {
                            LabPackage mergedPackage = LabManager.mergePackage(existingPackage, importedPackage);
                            // Set again on the merge result so the stored entry is marked as
                            // imported whatever mergePackage returns.
                            mergedPackage.setImported(true);
                            List lists = new ArrayList(currentConfig.getLists());
                            int idx = 0;
                            while (idx < lists.size()) {
                                LabPackage p = (LabPackage) lists.get(idx);
                                if (p.getName().equals(importedPackage.getName())) {
                                    lists.set(idx, mergedPackage);
                                    break;
                                }
                                idx++;
                            }
                            currentConfig.setLists(lists);
                        } else {
                            List lists = new ArrayList(currentConfig.getLists());
                            lists.add(importedPackage);
                            currentConfig.setLists(lists);
                        }
                        // The order is: keep the config in memory, save it, refresh install state
                        // with an empty map, then notify, so the callback sees the config that was
                        // saved.
                        labManager.config = currentConfig;
                        LabManager.saveConfig(currentConfig);
                        labManager.refreshInstallState(new HashMap());
                        callback.onConfigLoaded(labManager.config);
                    }
                } catch (Exception e) {
                    callback.onError("导入失败: " + e.getMessage());
                }
                return;
            }
            // Kind 7: exports a package. On failure, the progress notification is replaced by a
            // finished, dismissable error notification under the same id, 9537.
            case 7: {
                String filePath = (String) this.third;
                String fileName = (String) this.first;
                com.tornerix.android.tv.api.ExportProgress exportListener = (com.tornerix.android.tv.api.ExportProgress) this.second;
                try {
                    LabExporter.exportPackage(filePath, fileName, exportListener);
                } catch (Exception e) {
                    String errorMsg = "导出失败: " + e.getMessage();
                    NotificationManagerCompat notifyManager = (NotificationManagerCompat) exportListener.manager;
                    notifyManager.cancel(9537);
                    NotificationCompat.Builder builder = (NotificationCompat.Builder) exportListener.builder;
                    LabFragment frag = (LabFragment) exportListener.fragment;
                    builder.setContentTitle(frag.getString(R.string.lab_export_error_short));
                    builder.setContentText(errorMsg);
                    builder.setSubText(null);
                    // A progress of 0 out of 0 that is not indeterminate removes the progress bar
                    // from the notification.
                    builder.setProgress(0, 0, false);
                    builder.setOngoing(false);
                    builder.setAutoCancel(true);
                    // A SecurityException from posting the notification is swallowed, so the
                    // in-app error report below still runs.
                    try {
                        notifyManager.notify(9537, builder.build());
                    } catch (SecurityException ignored) {
                    }
                    // The error is passed to the UI only while the fragment is attached to an
                    // activity, and it runs on that activity's UI thread.
                    if (frag.getActivity() != null && frag.isAdded()) {
                        frag.getActivity().runOnUiThread(new androidx.fragment.app.d(exportListener, errorMsg, 29));
                    }
                }
                return;
            }
            // Kind 8: imports a package archive from a temporary file, with an optional cancel
            // flag.
            case 8: {
                File tempFile = (File) this.first;
                AtomicBoolean cancel = (AtomicBoolean) this.second;
                com.tornerix.android.tv.api.ImportProgress em = (com.tornerix.android.tv.api.ImportProgress) this.third;
                try {
                    LabExporter.importPackage(tempFile, cancel, em);
                } catch (Exception e) {
                    // An exception that arrives while the cancel flag is set counts as a
                    // cancellation and only calls onCancel; with a null flag, every exception is
                    // reported as an error under notification id 9538.
                    if (cancel == null || !cancel.get()) {
                        String errorMsg = "导入失败: " + e.getMessage();
                        NotificationManagerCompat notifyManager = (NotificationManagerCompat) em.notifyManager;
                        notifyManager.cancel(9538);
                        NotificationCompat.Builder builder = (NotificationCompat.Builder) em.notifyBuilder;
                        LabFragment frag = (LabFragment) em.fragment;
                        builder.setContentTitle(frag.getString(R.string.lab_import_error_short));
                        builder.setContentText(errorMsg);
                        builder.setSubText(null);
                        builder.setProgress(0, 0, false);
                        builder.setOngoing(false);
                        builder.setAutoCancel(true);
                        try {
                            notifyManager.notify(9538, builder.build());
                        } catch (SecurityException ignored) {
                        }
                        if (frag.getActivity() != null && frag.isAdded()) {
                            frag.getActivity().runOnUiThread(new FragmentTask(em, errorMsg, 0));
                        }
                    } else {
                        em.onCancel();
                    }
                }
                return;
            }
            // Kind 9: sends one output line to every listener whose name equals the tag; a null
            // tag delivers the line to no one.
            case 9: {
                List listeners = (List) this.first;
                String tag = (String) this.third;
                String line = (String) this.second;
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    LabDetailArgs args = (LabDetailArgs) it.next();
                    if (tag == null) {
                        args.getClass();
                    } else if (tag.equals(args.name)) {
                        LabDetailActivity lda = args.activity;
                        lda.appendOutput(tag, line);
                    }
                }
                return;
            }
            // Kind 10: writes the execution string to the detail screen under the command's id as
            // the output tag.
            case 10: {
                LabDetailActivity labDetailActivity = (LabDetailActivity) this.first;
                LabCommand cmd = (LabCommand) this.second;
                String execution = (String) this.third;
                labDetailActivity.appendOutput(cmd.getId(), execution);
                return;
            }
            // Kind 13: stores the text width as a fraction of the row width, for example 120 px of
            // text in a 400 px row gives 0.3. A zero width means layout has not happened yet, so
            // the drawable stays unmeasured and is not redrawn.
            case 13: {
                android.widget.LinearLayout linearLayout = (android.widget.LinearLayout) this.first;
                android.widget.TextView textView = (android.widget.TextView) this.second;
                TagBackgroundDrawable drawable = (TagBackgroundDrawable) this.third;
                int measuredWidth = linearLayout.getWidth();
                int textWidth = textView.getWidth();
                if (measuredWidth > 0 && textWidth > 0) {
                    drawable.measured = true;
                    drawable.ratio = textWidth / ((float) measuredWidth);
                    drawable.invalidateSelf();
                }
                return;
            }
            // Kind 14: calls the spider using the site key, action, extend and target from the
            // caller, the map from second and the string from third, with false as the last
            // argument.
            case 14: {
                SpiderCaller caller = (SpiderCaller) this.first;
                SpiderCaller.getInstance(App.instance).call(caller.siteKey, caller.action, (Map) this.second, (String) this.third, caller.extend, caller.target, false);
                return;
            }
            // Kind 15: adds a log entry and keeps at most 500 of them; adding the 501st entry
            // drops the oldest one at index 0.
            case 15: {
                SpiderDebugFloatWindow spiderDebugFloatWindow = (SpiderDebugFloatWindow) this.first;
                List dataList = (List) this.second;
                LogEntry entry = (LogEntry) this.third;
                dataList.add(entry);
                if (dataList.size() > 500) {
                    dataList.remove(0);
                }
                // The open tab is refreshed; a detached window attaches its bubble (show() does that
                // on the main thread).
                if (spiderDebugFloatWindow.attached) {
                    spiderDebugFloatWindow.applyFilter();
                } else {
                    spiderDebugFloatWindow.show();
                }
                return;
            }
            // Kind 16: runs each auto-execute command of a freshly downloaded package with its
            // placeholders filled in. Background commands are started as processes; the rest run
            // through runShellCommand, which returns before the loop moves on. Results are only
            // logged.
            case 16: {
                LabDownloadDialog holder = (LabDownloadDialog) this.first;
                List commands = (List) this.second;
                File dataDir = (File) this.third;
                Iterator it = commands.iterator();
                while (it.hasNext()) {
                    LabCommand command = (LabCommand) it.next();
                    Log.d("LabDownloadDialog", "检查命令: " + command.getId() + ", auto_execute=" + command.isAutoExecute());
                    if (command.isAutoExecute()) {
                        String cmd = command.getCommand();
                        if (cmd != null && !cmd.isEmpty()) {
                            List vars = command.getVariables();
                            File envRoot = LabManager.getPackageDir(holder.labPackage.getName());
                            File wwwRoot = new File(Environment.getExternalStorageDirectory(), "VodPlus");
                            String tvPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TV";
                            String dataPath = envRoot.getAbsolutePath() + "/data";
                            Context context = holder.activity;
                            String cachePath = context.getCacheDir().getAbsolutePath();
                            String envRootPath = envRoot.getAbsolutePath();
                            String wwwrootPath = wwwRoot.getAbsolutePath() + "/wwwroot";
                            // Built-in placeholders are replaced first. Each variable's default
                            // has the same built-ins expanded before it replaces {key}, so a
                            // default of "{dataPath}/conf" becomes "<envRoot>/data/conf". A
                            // variable whose default is null leaves its placeholder in the
                            // command.
                            String finalCommand = cmd.replace("{tvPath}", tvPath).replace("{dataPath}", dataPath).replace("{cachePath}", cachePath).replace("{envRootPath}", envRootPath).replace("{wwwroot}", wwwrootPath);
                            if (vars != null && !vars.isEmpty()) {
                                Iterator it2 = vars.iterator();
                                while (it2.hasNext()) {
                                    LabVariable var = (LabVariable) it2.next();
                                    String defVal = var.getDefaultValue();
                                    if (defVal != null) {
                                        defVal = defVal.replace("{tvPath}", tvPath).replace("{dataPath}", dataPath).replace("{cachePath}", cachePath).replace("{envRootPath}", envRootPath).replace("{wwwroot}", wwwrootPath);
                                    }
                                    if (defVal != null) {
                                        finalCommand = finalCommand.replace("{" + var.getKey() + "}", defVal);
                                    }
                                }
                            }
                            Log.d("LabDownloadDialog", "执行自动命令: " + command.getId() + " -> " + finalCommand);
                            if (command.isBackground()) {
                                LabProcess handle = LabProcessManager.getInstance().startProcess(holder.labPackage.getName(), command.getId(), finalCommand, dataDir, holder.labPackage);
                                String status = handle != null ? "成功, pid=" + handle.pid : "失败";
                                Log.d("LabDownloadDialog", "后台进程启动: " + status);
                            } else {
                                CommandResult result = LabExporter.runShellCommand(finalCommand, dataDir, holder.labPackage);
                                String status = result.success ? "成功" : "失败: " + result.message;
                                Log.d("LabDownloadDialog", "命令执行结果: " + status);
                            }
                        } else {
                            Log.d("LabDownloadDialog", "命令为空，跳过: " + command.getId());
                        }
                    }
                }
                return;
            }
            // Kind 17: shows an import preview dialog for the archive. A null item shows an
            // invalid-file toast, and a fragment that is not added shows nothing.
            case 17: {
                LabFragment labFragment = (LabFragment) this.first;
                LabItem labItem = (LabItem) this.second;
                File tempFile = (File) this.third;
                if (labItem == null) {
                    Toast.makeText(labFragment.getActivity(), R.string.lab_import_invalid_file, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (labFragment.isAdded()) {
                    android.view.View view = labFragment.getLayoutInflater().inflate(R.layout.dialog_import_preview, null);
                    ((android.widget.TextView) view.findViewById(R.id.packageName)).setText(labItem.name != null ? labItem.name.toUpperCase() : "—");
                    ((android.widget.TextView) view.findViewById(R.id.packageVersion)).setText(labItem.version != null ? labItem.version : "—");
                    ((android.widget.TextView) view.findViewById(R.id.packageArch)).setText(labItem.arch != null ? labItem.arch : "—");
                    ((android.widget.TextView) view.findViewById(R.id.exportTime)).setText(labItem.exportTime != null ? labItem.exportTime : "—");
                    if (labItem.includesBinary) {
                        ((android.widget.TextView) view.findViewById(R.id.includes)).setText(labFragment.getString(R.string.lab_preview_binary));
                    } else {
                        ((android.widget.TextView) view.findViewById(R.id.includes)).setText(labFragment.getString(R.string.lab_preview_config_only));
                    }
                    // The warning compares against the device's primary ABI, falling back to
                    // "arm64-v8a" when the list is empty. It appears only for packages that
                    // include a binary built for a different arch.
                    String targetArch = (android.os.Build.SUPPORTED_ABIS != null && android.os.Build.SUPPORTED_ABIS.length > 0) ? android.os.Build.SUPPORTED_ABIS[0] : "arm64-v8a";
                    android.widget.TextView archWarning = (android.widget.TextView) view.findViewById(R.id.archWarning);
                    if (labItem.includesBinary && labItem.arch != null && !labItem.arch.equals(targetArch)) {
                        archWarning.setVisibility(View.VISIBLE);
                        archWarning.setText(labFragment.getResources().getString(R.string.lab_preview_arch_warn, targetArch, labItem.arch));
                    }
                    ((android.widget.TextView) view.findViewById(R.id.description)).setText(labItem.description != null && !labItem.description.isEmpty() ? labItem.description : labFragment.getString(R.string.lab_preview_no_desc));
                    // A theme id of 0 keeps the context's default dialog theme. Confirming passes
                    // the temp file to DialogClickHandler; cancel only closes the dialog.
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(labFragment.requireContext(), 0);
                    dialogBuilder.setTitle(R.string.lab_import_file_title);
                    dialogBuilder.setView(view).setPositiveButton(R.string.lab_import, new DialogClickHandler(labFragment, tempFile, 4)).setNegativeButton(android.R.string.cancel, null).show();
                }
                return;
            }
            // Kind 20: hides the view and resets its vertical offset, then runs the optional
            // callback. If the activity is finishing, nothing happens and the callback is not run.
            case 20: {
                android.app.Activity activity = (android.app.Activity) this.first;
                android.view.View view = (android.view.View) this.second;
                Runnable callback = (Runnable) this.third;
                if (activity.isFinishing()) {
                    return;
                }
                view.setVisibility(View.GONE);
                view.setTranslationY(0.0f);
                if (callback != null) {
                    callback.run();
                    return;
                }
                return;
            }
            // Kind 21: sets and enables the label, but only while the activity is not finishing
            // and its binding is still set.
            case 21: {
                PicsActivity picsActivity = (PicsActivity) this.first;
                TextView label = (TextView) this.second;
                String text = (String) this.third;
                if (picsActivity.isFinishing()) return;
                if (picsActivity.binding == null) return;
                label.setText(text);
                label.setEnabled(true);
                return;
            }
            // Kind 22: loads the image as a bitmap and sets it as the wallpaper, then posts
            // success or the exception to the main handler.
            case 22: {
                Context ctx = (Context) this.first;
                String wallpaperImagePath = (String) this.third;
                TypedHolder callback = (TypedHolder) this.second;
                Handler handler = PicsDownloader.mainHandler;
                try {
                    // Glide's submit().get() blocks until the bitmap is ready, and Glide refuses
                    // this call on the main thread, so this kind must run on a background thread.
                    Bitmap bitmap = com.bumptech.glide.Glide.with(ctx.getApplicationContext()).asBitmap().load(wallpaperImagePath).submit().get();
                    WallpaperManager.getInstance(ctx).setBitmap(bitmap);
                    handler.post(new ScheduledRunnable(callback, 14));
                } catch (Exception e) {
                    handler.post(new TaskRunnable(callback, e, 27));
                }
                return;
            }
            case 23: {
                downloadChapters();
                return;
            }
            // Kind 24: hides one view at once and fades the other in over 150 ms; alpha is set to
            // 0 before the view becomes visible, so it never shows fully opaque first.
            case 24: {
                Activity activity = (Activity) this.first;
                View hideView = (View) this.second;
                View showView = (View) this.third;
                if (activity.isFinishing()) return;
                hideView.setVisibility(View.GONE);
                showView.setAlpha(0f);
                showView.setVisibility(View.VISIBLE);
                showView.animate().alpha(1f).setDuration(150).start();
                return;
            }
            default:
                return;
        }
    }

    /**
     * Builds a kind 5 task, placing the package name, commands and config in the slots that case 5
     * reads.
     */
    public BackgroundTask(LabAutoInstaller installer, String pkgName, List commands, LabConfig config) {
        this.kind = 5;
        this.third = pkgName;
        this.first = commands;
        this.second = config;
    }

    /**
     * The String argument always goes to third; this overload and the next differ only in where
     * that String sits in the argument list.
     */
    public BackgroundTask(Object first, String third, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    public BackgroundTask(String third, Object first, Object second, int kind) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds a kind 9 task, with the listener list in first, the output line in second and the tag
     * in third.
     */
    public BackgroundTask(CopyOnWriteArrayList listeners, String owner, String tag, String line) {
        this.kind = 9;
        this.first = listeners;
        this.third = tag;
        this.second = line;
    }
}
