/*
 * Stores beans as JSON rows in a single SQLite table keyed by table name and id, through a helper
 * singleton that is rebuilt whenever App.instance changes. put serializes with the shared Gson and
 * replaces any row with the same (tbl, id). The finders all go through query, which reads only the
 * json column, newest time first, and deserializes each row into the requested class. Deletes pick
 * rows by id, by cid or by whole table.
 */
package com.tornerix.android.tv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.tornerix.android.tv.App;

import java.util.ArrayList;
import java.util.List;

/**
 * One table holds every stored record (history, keep, config, live, track), each as JSON under
 * its table name and key, with the config id and the time for lookups and ordering.
 */
public final class AppDatabase extends SQLiteOpenHelper {

    public static final Gson GSON = new Gson();
    private static AppDatabase instance;
    private final Context context;

    private AppDatabase(Context context) {
        super(context, "tv.db", null, 1);
        this.context = context;
    }

    public static synchronized AppDatabase get() {
        // A new helper is built when none exists yet or when App.instance is no longer the context
        // the current one was made with; synchronized keeps two threads from building two at once.
        if (instance == null || instance.context != App.instance) instance = new AppDatabase(App.instance);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key over (tbl, id) is what makes put's CONFLICT_REPLACE overwrite an
        // existing record instead of adding a second row.
        db.execSQL("CREATE TABLE record (tbl TEXT NOT NULL, id TEXT NOT NULL, cid INTEGER, time INTEGER, json TEXT, PRIMARY KEY (tbl, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * cid and time go into their own columns so byCid, deleteCid and the time ordering work
     * without reading the JSON.
     */
    public static void put(String tbl, String id, int cid, long time, Object bean) {
        ContentValues values = new ContentValues();
        values.put("tbl", tbl);
        values.put("id", id);
        values.put("cid", cid);
        values.put("time", time);
        values.put("json", GSON.toJson(bean));
        get().getWritableDatabase().insertWithOnConflict("record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static <T> T find(String tbl, String id, Class<T> type) {
        List<T> list = query(type, "tbl = ? AND id = ?", tbl, id);
        // With the (tbl, id) key at most one row can match, so the first element is the record and
        // null means none is stored.
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> all(String tbl, Class<T> type) {
        return query(type, "tbl = ?", tbl);
    }

    public static <T> List<T> byCid(String tbl, int cid, Class<T> type) {
        // cid goes in as text because selection arguments are strings; the column's INTEGER
        // affinity lets SQLite still compare it as a number.
        return query(type, "tbl = ? AND cid = ?", tbl, String.valueOf(cid));
    }

    public static void delete(String tbl, String id) {
        get().getWritableDatabase().delete("record", "tbl = ? AND id = ?", new String[]{tbl, id});
    }

    public static void deleteCid(String tbl, int cid) {
        get().getWritableDatabase().delete("record", "tbl = ? AND cid = ?", new String[]{tbl, String.valueOf(cid)});
    }

    public static void deleteAll(String tbl) {
        get().getWritableDatabase().delete("record", "tbl = ?", new String[]{tbl});
    }

    private static <T> List<T> query(Class<T> type, String where, String... args) {
        List<T> list = new ArrayList<>();
        // Try-with-resources closes the cursor even if Gson throws on a row; the time DESC order
        // puts the newest records first in all and byCid.
        try (Cursor cursor = get().getReadableDatabase().query("record", new String[]{"json"}, where, args, null, null, "time DESC")) {
            while (cursor.moveToNext()) list.add(GSON.fromJson(cursor.getString(0), type));
        }
        return list;
    }
}
