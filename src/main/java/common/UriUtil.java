/*
 * Turns a picked file's Uri into a path: file Uris give their path, content Uris the provider's
 * _data column when it has one, and anything else the Uri string itself.
 */
package common;

import android.database.Cursor;
import android.net.Uri;

import com.tornerix.android.tv.App;

/** Turns a picked file's Uri into a path the players can open. */
public final class UriUtil {

    private UriUtil() {
    }

    public static String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = App.context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                // Query errors and a missing or null _data value fall through to the Uri string.
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
            } catch (Exception ignored) {
            }
        }
        return uri.toString();
    }
}
