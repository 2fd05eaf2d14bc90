package util;

import android.os.Environment;

import com.tornerix.android.tv.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** File helpers. */
public final class FileUtil {

    private FileUtil() {
    }

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The app's cache folder. */
    public static File getDir() {
        return App.context.getCacheDir();
    }

    public static File ensureDir(File dir) {
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** Makes the parent folders and removes an old file, so the file can be written anew. */
    public static File prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null) ensureDir(parent);
        if (file.exists()) file.delete();
        return file;
    }

    public static void writeBytes(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(prepareFile(file))) {
            out.write(data);
        }
    }

    /** Deletes what the folder holds, keeping the folder. */
    public static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) for (File file : files) delete(file);
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void delete(File file) {
        if (file.isDirectory()) clear(file);
        file.delete();
    }
}
