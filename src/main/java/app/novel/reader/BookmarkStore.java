/*
 * Stores each book's bookmarks as a JSON array string keyed by vodId in a private preferences
 * file. Each entry holds episodeId, the paragraph index and, under "url", the paragraph text. list
 * parses the array into ReadingRecords, and isBookmarked scans that list. toggle rebuilds the
 * whole array, dropping a matching entry or appending a new one, and writes it back.
 */
package app.novel.reader;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import reading.ReadingRecord;

/** Paragraph bookmarks of the novel reader, a JSON list per book in SharedPreferences. */
public final class BookmarkStore {
    public final SharedPreferences prefs;

    public BookmarkStore(Context context) {
        this.prefs = context.getSharedPreferences("read_bookmarks", Context.MODE_PRIVATE);
    }

    public ArrayList<ReadingRecord> list(String vodId) {
        ArrayList<ReadingRecord> records = new ArrayList<>();
        try {
            // A book with no stored entry reads as "[]" and gives an empty list, and bad JSON
            // stops parsing with the records read so far kept.
            JSONArray array = new JSONArray(prefs.getString(vodId, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                records.add(new ReadingRecord(o.optString("episodeId"), o.optInt("index"), o.optString("url")));
            }
        } catch (Exception ignored) {
        }
        return records;
    }

    public boolean isBookmarked(int paragraph, String vodId, String episodeId) {
        for (ReadingRecord r : list(vodId)) {
            // optString never yields null, so r.episodeId.equals does not throw for an entry that
            // has no episodeId.
            if (r.index == paragraph && r.episodeId.equals(episodeId)) return true;
        }
        return false;
    }

    /** Adds the bookmark, or removes it when the paragraph is already marked. */
    public void toggle(String vodId, String episodeId, int paragraph, String text) {
        JSONArray array = new JSONArray();
        boolean removed = false;
        try {
            for (ReadingRecord r : list(vodId)) {
                if (r.index == paragraph && r.episodeId.equals(episodeId)) {
                    removed = true;
                    continue;
                }
                array.put(new JSONObject().put("episodeId", r.episodeId).put("index", r.index).put("url", r.url));
            }
            // The new entry is appended only when nothing was removed, so toggling the same
            // paragraph twice leaves the list as it was.
            if (!removed) array.put(new JSONObject().put("episodeId", episodeId).put("index", paragraph).put("url", text));
        } catch (Exception ignored) {
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString(vodId, array.toString()).apply();
    }
}
