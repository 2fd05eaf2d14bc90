/*
 * Remembers the track chosen for one play key. find reads the row stored under the key, and save
 * writes this object back under the same key with the current time, so a later save replaces the
 * earlier choice.
 */
package com.tornerix.android.tv.bean;

import com.tornerix.android.tv.db.AppDatabase;

/** The audio/subtitle track chosen for one play key. */
public class Track {

    private static final String TABLE = "track";

    private String key;
    private int type;
    private int group;
    private int track;
    private String name;

    public static Track find(String key) {
        // A null key returns null without touching the database; otherwise the stored row's result
        // is returned as find gives it.
        return key == null ? null : AppDatabase.find(TABLE, key, Track.class);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getTrack() {
        return track;
    }

    public void setTrack(int track) {
        this.track = track;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void save() {
        AppDatabase.put(TABLE, key, 0, System.currentTimeMillis(), this);
    }
}
