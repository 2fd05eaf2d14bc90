/*
 * Static file helpers. extract unpacks a zip or a 7z into a folder, checks each entry's path with
 * target, and reports progress per entry; copy and extract share write for stream copying. convert
 * and getName adjust urls, blur shrinks and blurs a bitmap with RenderScript, and timerHolder
 * holds sleep-timer state.
 */
package launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import timer.TimerHolder;
import util.FileUtil;

/** File and url helpers: archive extraction, copying, config url fix-up, poster blur; the sleep timer. */
public final class FileCopier {

    /**
     * One holder for the whole process, created with the class.
     */
    public static final TimerHolder timerHolder = new TimerHolder();

    /** Told after each extracted entry. */
    public interface Callback {
        void onProgress(int done, int total);
    }

    private FileCopier() {
    }

    public static boolean isSevenZip(String url) {
        int query = url.indexOf('?');
        // Only the path before any query is checked, and case is ignored, e.g. "a/B.7Z?x=1" counts
        // as 7z.
        return (query < 0 ? url : url.substring(0, query)).toLowerCase().endsWith(".7z");
    }

    /** A local "file://" url becomes a path under the storage root; other urls stay. */
    public static String convert(String url) {
        if (url != null && url.startsWith("file://")) return "file://" + new File(FileUtil.getRootPath(), url.substring(7)).getAbsolutePath();
        return url;
    }

    /** The url's host, or "". */
    public static String getName(Uri uri) {
        String host = uri.getHost();
        return host == null ? "" : host.trim();
    }

    public static void copy(File src, File dst) throws IOException {
        // Both streams close even when write throws; prepareFile runs on dst before it is opened.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(FileUtil.prepareFile(dst))) {
            write(in, out);
        }
    }

    /** Unpacks a zip, or a 7z when {@code url} names one, into {@code dir}. */
    public static void extract(File archive, File dir, String url, Callback callback) throws IOException {
        FileUtil.ensureDir(dir);
        // The trailing separator keeps a sibling such as "dir2" from passing the prefix check for
        // "dir".
        String root = dir.getCanonicalPath() + File.separator;
        if (isSevenZip(url)) {
            try (SevenZFile file = new SevenZFile(archive)) {
                int total = 0;
                // getEntries counts every entry before the read pass, so the total is known for
                // progress.
                for (SevenZArchiveEntry ignored : file.getEntries()) total++;
                int done = 0;
                // getNextEntry moves the archive cursor, and file.read then reads that entry's
                // data.
                for (SevenZArchiveEntry entry; (entry = file.getNextEntry()) != null; ) {
                    File out = target(root, dir, entry.getName());
                    if (entry.isDirectory()) FileUtil.ensureDir(out);
                    else try (OutputStream os = new FileOutputStream(FileUtil.prepareFile(out))) {
                        byte[] buffer = new byte[16384];
                        for (int n; (n = file.read(buffer)) > 0; ) os.write(buffer, 0, n);
                    }
                    // Directories count toward done too, so done reaches total at the end.
                    if (callback != null) callback.onProgress(++done, total);
                }
            }
        } else {
            try (ZipFile zip = new ZipFile(archive)) {
                int total = zip.size();
                int done = 0;
                for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                    ZipEntry entry = entries.nextElement();
                    File out = target(root, dir, entry.getName());
                    if (entry.isDirectory()) FileUtil.ensureDir(out);
                    else try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(FileUtil.prepareFile(out))) {
                        write(in, os);
                    }
                    if (callback != null) callback.onProgress(++done, total);
                }
            }
        }
    }

    private static File target(String root, File dir, String name) throws IOException {
        File out = new File(dir, name);
        // Canonical paths resolve ".." and links, so an entry such as "../x" lands outside root
        // and is refused. The exception stops the extraction, and files already written stay.
        if (!out.getCanonicalPath().startsWith(root)) throw new IOException("Entry outside the target folder: " + name);
        return out;
    }

    private static void write(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[16384];
        // Stops at the first read that returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }

    /** A blurred copy of the poster, for the backdrop. */
    public static Bitmap blur(Context context, Bitmap bitmap) {
        // Quartering each side cuts the pixel count to 1/16 before blurring, and Math.max keeps
        // tiny images at least 1 px. copy makes a mutable ARGB_8888 bitmap that the allocation can
        // write back into.
        Bitmap output = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4), Math.max(1, bitmap.getHeight() / 4), true).copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        Allocation allocation = Allocation.createFromBitmap(rs, output);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // 25 is the largest radius that ScriptIntrinsicBlur accepts.
        script.setRadius(25f);
        script.setInput(allocation);
        // The same allocation is both input and output, so the blur runs in place.
        script.forEach(allocation);
        allocation.copyTo(output);
        // The RenderScript context is released after each call; the returned bitmap is a quarter
        // of the original's width and height.
        rs.destroy();
        return output;
    }
}
