/*
 * Runs one of four jobs chosen by the constructor that built it: kind 0 restarts a lab command
 * process for a package, kind 1 downloads a list of images into a folder, kind 2 parses a site and
 * counts down a latch, and kind 3 hands a load result to a listener. The five fields are shared
 * slots whose meaning depends on kind, and run casts them back to match. Kinds 0 and 1 report
 * through App.post or PicsDownloader.mainHandler.
 */
package com.tornerix.android.tv.ui.activity;

import android.os.Handler;
import android.util.Log;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabProcess;
import com.tornerix.android.tv.api.LabEnvironment;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.api.LabProcessManager;
import com.tornerix.android.tv.bean.Parse;
import com.tornerix.android.tv.bean.lab.LabCommand;

import app.pics.DownloadFailRunnable;
import app.pics.PicsDownloader;
import app.pics.PicsProgressRunnable;
import app.ui.setting.TaskRunnable;
import loader.JarLoader;
import app.callbacks.LoadListener;
import common.CallbackRunnable;
import download.DownloadTaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class LabCommandTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object tag;
    public final Object payload;
    public final String name;

    public LabCommandTask(JarLoader src, CountDownLatch latch, Parse parse, String n) {
        kind = 2;
        target = src;
        tag = latch;
        payload = parse;
        name = n;
    }

    /**
     * Kind 3: payload is the result map, name the first listener argument and tag the key.
     */
    public LabCommandTask(JarLoader src, Map<String, Object> result, String m, String key) {
        kind = 3;
        target = src;
        payload = result;
        name = m;
        tag = key;
    }

    /**
     * Kind 0: tag holds the variables JSON, which keys both the process and the activity's stored
     * variable values.
     */
    public LabCommandTask(LabDetailActivity act, String packageName, String variablesJson, LabCommand command) {
        kind = 0;
        target = act;
        name = packageName;
        tag = variablesJson;
        payload = command;
    }

    /**
     * Kind 1: name is the page URL that names the folder, tag the base file name and payload the
     * image URLs.
     */
    public LabCommandTask(String url, String fileName, DownloadTaskCallback callback, ArrayList<String> urls) {
        kind = 1;
        name = url;
        tag = fileName;
        target = callback;
        payload = urls;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                LabDetailActivity act = (LabDetailActivity) target;
                String pkgName = name;
                String varsJson = (String) tag;
                LabCommand command = (LabCommand) payload;
                
                // Any process already running for this package and variable set is stopped first,
                // with a half-second pause before the new start under the same keys.
                LabProcessManager.getInstance().stopProcess(pkgName, varsJson);
                try { Thread.sleep(500); } catch (Exception ignored) {}
                
                String cmd;
                String cachedCmd = command.getCachedCommand();
                
                // A cached command wins: it is only expanded for the package, and the stored
                // variable values are not substituted into it.
                if (cachedCmd != null && !cachedCmd.isEmpty()) {
                    cmd = LabEnvironment.expand(cachedCmd, pkgName);
                } else {
                    String rawCmd = command.getCommand();
                    // With neither a cached nor a raw command, nothing starts, and the old process
                    // stays stopped.
                    if (rawCmd == null || rawCmd.isEmpty()) return;
                    
                    Map<String, String> varValues = (Map<String, String>) act.variableValues.get(varsJson);
                    if (varValues != null && !varValues.isEmpty()) {
                        for (Map.Entry<String, String> entry : varValues.entrySet()) {
                            // Each {key} placeholder takes its stored value; for example, with
                            // port=8080 the text run {port} becomes run 8080, and the result is
                            // then rendered as a template.
                            rawCmd = rawCmd.replace("{" + entry.getKey() + "}", entry.getValue());
                        }
                    }
                    
                    cmd = LabEnvironment.renderTemplate(rawCmd, command.getVariables(), null, pkgName);
                }
                
                File executionDir = LabManager.getPackageDir(pkgName);
                LabProcess process = LabProcessManager.getInstance().startProcess(pkgName, varsJson, cmd, executionDir, act.labPackage);
                // A follow-up carrying the pid is posted only when a process was actually started.
                if (process != null) {
                    App.post(new LabTaskRunnable(act, varsJson, process.pid, 1));
                }
                break;
            }
            case 1: {
                String url = name;
                String fileName = (String) tag;
                DownloadTaskCallback callback = (DownloadTaskCallback) target;
                ArrayList<String> urls = (ArrayList<String>) payload;
                Handler mainHandler = PicsDownloader.mainHandler;
                try {
                    String folderName = PicsDownloader.sanitizeFileName(url);
                    File downloadDir = new File(PicsDownloader.getDownloadDirectory(), "pics/" + folderName);
                    PicsDownloader.ensureDirectory(downloadDir);
                    
                    // The folder is created up front; if it is still missing, a second attempt is
                    // made before failing with code 0.
                    if (!downloadDir.exists()) {
                        if (!PicsDownloader.ensureDirectory(downloadDir)) {
                            mainHandler.post(new DownloadFailRunnable(callback, 0));
                            break;
                        }
                    }
                    
                    AtomicInteger successCount = new AtomicInteger(0);
                    int totalCount = urls.size();
                    
                    for (int i = 0; i < urls.size(); i++) {
                        String imageUrl = urls.get(i);
                        String imageExt = PicsDownloader.getImageExtension(imageUrl);
                        // Files are named from the sanitized base name, a 1-based index and the
                        // URL's extension, for example name_1.jpg and then name_2.png.
                        String imageFileName = PicsDownloader.sanitizeFileName(fileName) + "_" + (i + 1) + "." + imageExt;
                        File imageFile = new File(downloadDir, imageFileName);
                        
                        try {
                            PicsDownloader.download(imageUrl, imageFile);
                            // Only a file that exists and is non-empty counts as a success; a
                            // failed image is logged, and the loop moves on.
                            if (imageFile.exists() && imageFile.length() > 0) {
                                successCount.incrementAndGet();
                            }
                        } catch (Exception e) {
                            Log.e("PicsDownloader", "Download failed: " + imageUrl, e);
                        }
                        
                        // Progress is posted after every image, whether or not it succeeded, for
                        // example 3 of 5.
                        mainHandler.post(new PicsProgressRunnable(callback, i + 1, totalCount, 1));
                    }
                    
                    int count = successCount.get();
                    // At least one saved image reports the count and the folder; none reports
                    // failure code 1, which also covers an empty URL list.
                    if (count > 0) {
                        mainHandler.post(new CallbackRunnable(callback, count, downloadDir, 12));
                    } else {
                        mainHandler.post(new DownloadFailRunnable(callback, 1));
                    }
                } catch (Exception e) {
                    Log.e("PicsDownloader", "Download multiple failed", e);
                    mainHandler.post(new TaskRunnable(callback, e, 23));
                }
                break;
            }
            case 2: {
                JarLoader src = (JarLoader) target;
                CountDownLatch latch = (CountDownLatch) tag;
                Parse parse = (Parse) payload;
                String m = name;
                try {
                    src.parseSite(parse, m, false);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally releases the waiting thread even when parsing
                    // throws.
                    latch.countDown();
                }
                break;
            }
            default: {
                JarLoader src = (JarLoader) target;
                Map<String, Object> result = (Map<String, Object>) payload;
                String m = name;
                String key = (String) tag;
                LoadListener ll = (LoadListener) src.loadListener;
                // Every kind above 2 lands here; the listener is optional, but finishLoad runs
                // either way.
                if (ll != null) ll.onResult(m, key, result);
                src.finishLoad();
                break;
            }
        }
    }
}
