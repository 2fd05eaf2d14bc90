/*
 * Static helpers for saving images. They cover a shared pool of three worker threads, a
 * main-thread handler, a blocking HTTP download to a file, naming helpers for extensions and file
 * names, creation of download folders, and launching an external app at a path. download blocks
 * the calling thread until the whole response body is written or an exception is thrown.
 */
package app.pics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PicsDownloader {

    /**
     * At most three tasks run at once; further submissions wait in the pool's queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void download(String url, File file) throws Exception {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36");
            // The Referer is the URL's own scheme and host followed by a slash.
            conn.setRequestProperty("Referer", u.getProtocol() + "://" + u.getHost() + "/");
            conn.connect();
            // Only status 200 counts as success; any other final status, such as 404 or 206,
            // throws with the code in its message.
            if (conn.getResponseCode() != 200) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            is = conn.getInputStream();
            // The file is created or truncated only after a 200 reply, so a bad status leaves an
            // existing file untouched, while a failure mid-stream leaves a partial file.
            fos = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            // Each close is guarded on its own, so one failing close neither skips the others nor
            // replaces an exception thrown in the try.
            try { if (fos != null) fos.close(); } catch (Exception ex) {}
            try { if (is != null) is.close(); } catch (Exception ex) {}
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Takes the lowercased text after the last dot of the URL path, so /a/pic.PNG gives png. A
     * path without a usable dot, an extension outside the allowed list, or an unparsable URL gives
     * jpg.
     */
    public static String getImageExtension(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            String path = url.getPath();
            int lastDot = path.lastIndexOf('.');
            if (lastDot > 0 && lastDot < path.length() - 1) {
                String ext = path.substring(lastDot + 1).toLowerCase();
                int queryIndex = ext.indexOf('?');
                if (queryIndex > 0) ext = ext.substring(0, queryIndex);
                if (ext.matches("jpg|jpeg|png|gif|webp|bmp")) return ext;
            }
        } catch (Exception e) {}
        return "jpg";
    }

    /**
     * Each of the characters backslash, slash, colon, star, question mark, quote, angle brackets
     * and bar becomes an underscore, then the result is trimmed. Null or empty input gives
     * unknown, and a name of only spaces ends up empty.
     */
    public static String sanitizeFileName(String name) {
        if (name == null || name.isEmpty()) return "unknown";
        return name.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
    }

    /**
     * Returns a fixed subfolder of the public Downloads directory and creates it if absent. The
     * mkdirs result is only logged, so the returned folder may not exist.
     */
    public static File getDownloadDirectory() {
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File vodPlusDir = new File(downloadsDir, "VodPlus");
        if (!vodPlusDir.exists()) {
            boolean created = vodPlusDir.mkdirs();
            Log.d("PicsDownloader", "Create download dir: " + vodPlusDir.getAbsolutePath() + " result=" + created);
        }
        return vodPlusDir;
    }

    /**
     * True when dir is already a directory or exists after mkdirs; an existing plain file gives
     * false. The separate parent mkdirs is only logged, and dir.mkdirs also creates missing
     * parents.
     */
    public static boolean ensureDirectory(File dir) {
        if (dir.exists()) return dir.isDirectory();
        File parent = dir.getParentFile();
        if (parent != null && !parent.exists()) {
            boolean parentCreated = parent.mkdirs();
            Log.d("PicsDownloader", "Create parent dir: " + parent.getAbsolutePath() + " result=" + parentCreated);
        }
        boolean created = dir.mkdirs();
        Log.d("PicsDownloader", "Create dir: " + dir.getAbsolutePath() + " result=" + created + " exists=" + dir.exists());
        // Checking exists as well covers the folder appearing by another route while mkdirs
        // returns false.
        return created || dir.exists();
    }

    /**
     * Opens the path in the MT file manager of the given package, falling back to launching the app.
     */
    public static boolean openWithMt(Context context, String filePath, String packageName) {
        // If the package lookup fails, the app is treated as not installed and the method returns
        // false without starting anything.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(packageName, "bin.mt.plus.Main");
            intent.setData(Uri.parse("file://".concat(filePath)));
            // NEW_TASK allows starting from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Log.d("PicsDownloader", "Opened with MT: ".concat(packageName));
            return true;
        } catch (Exception e) {
            Log.e("PicsDownloader", "Failed to open MT: ".concat(packageName), e);
            // Falls back to the package's launch intent, which opens the app without the path;
            // false if it has none or starting fails.
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                }
            } catch (Exception ex) {}
            return false;
        }
    }
}
