/*
 * Carries configs, history, favourites (keep) and lives as one JSON object. objectFrom reads it
 * from JSON and restore writes it back to the database.
 */
package com.tornerix.android.tv.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tornerix.android.tv.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/** A backup of the stored configs, history, favourites and lives. */
public class Backup {

    @SerializedName("config")
    private List<Config> config;
    @SerializedName("history")
    private List<History> history;
    @SerializedName("keep")
    private List<Keep> keep;
    @SerializedName("live")
    private List<Live> live;

    public static Backup objectFrom(String json) {
        try {
            Backup backup = new Gson().fromJson(json, Backup.class);
            // Gson returns null for empty input, and malformed JSON is caught, so callers get an
            // empty Backup in both cases and never null.
            return backup == null ? new Backup() : backup;
        } catch (Exception e) {
            return new Backup();
        }
    }

    public List<Config> getConfig() {
        return config == null ? new ArrayList<>() : config;
    }

    /** Replaces the stored records with the backup's. */
    public void restore() {
        // All four tables are cleared first, even when the backup has no list for one. A backup
        // without history therefore leaves history empty.
        for (String table : new String[]{"config", "history", "keep", "live"}) AppDatabase.deleteAll(table);
        for (Config item : getConfig()) item.save();
        // Lists that are missing from the JSON stay null, so each loop is guarded.
        if (history != null) for (History item : history) item.save();
        if (keep != null) for (Keep item : keep) item.save();
        if (live != null) for (Live item : live) item.save();
    }
}
