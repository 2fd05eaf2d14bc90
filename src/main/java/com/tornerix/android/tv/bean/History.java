/*
 * Stores a watch record in the "history" table of AppDatabase, keyed by key and passed its cid.
 * The site key and the vod id are read back out of the key by splitting it on "@@@". save writes
 * the record with its create time. merge deletes the other records under the same cid that share
 * this record's name.
 */
package com.tornerix.android.tv.bean;

import com.tornerix.android.tv.db.AppDatabase;

import java.util.List;

/** A watch record, stored under key "siteKey@@@vodId@@@cid". */
public class History {

    private static final String TABLE = "history";

    private String key;
    private int cid;
    private String vodName;
    private String vodPic;
    private String vodFlag;
    private String vodRemarks;
    private String episodeUrl;
    private boolean revSort;
    private long createTime;
    private long opening;
    private long ending;
    private long position;
    private long duration;
    /**
     * speed starts at 1. The other numbers start at 0, and save reads a createTime of 0 as unset.
     */
    private float speed = 1;

    public static History find(String key) {
        return AppDatabase.find(TABLE, key, History.class);
    }

    public static List<History> get(int cid) {
        return AppDatabase.byCid(TABLE, cid, History.class);
    }

    /** Deletes every record of one config. */
    public static void delete(int cid) {
        AppDatabase.deleteCid(TABLE, cid);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSiteKey() {
        // split returns at least one element, so a key without "@@@" returns the whole key.
        return key == null ? "" : key.split("@@@")[0];
    }

    public String getVodId() {
        // "s1@@@v9@@@3" gives "v9"; a key of one part gives "".
        String[] parts = key == null ? new String[0] : key.split("@@@");
        return parts.length > 1 ? parts[1] : "";
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getVodName() {
        return vodName == null ? "" : vodName;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public String getVodPic() {
        return vodPic == null ? "" : vodPic;
    }

    public void setVodPic(String vodPic) {
        this.vodPic = vodPic;
    }

    public String getVodFlag() {
        return vodFlag == null ? "" : vodFlag;
    }

    public void setVodFlag(String vodFlag) {
        this.vodFlag = vodFlag;
    }

    public Flag getFlag() {
        // The new Flag carries only the stored name and has no episodes.
        return new Flag(getVodFlag());
    }

    public String getVodRemarks() {
        return vodRemarks == null ? "" : vodRemarks;
    }

    public void setVodRemarks(String vodRemarks) {
        this.vodRemarks = vodRemarks;
    }

    public String getEpisodeUrl() {
        return episodeUrl == null ? "" : episodeUrl;
    }

    public void setEpisodeUrl(String episodeUrl) {
        this.episodeUrl = episodeUrl;
    }

    public boolean isRevSort() {
        return revSort;
    }

    public void setRevSort(boolean revSort) {
        this.revSort = revSort;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getOpening() {
        return opening;
    }

    public void setOpening(long opening) {
        this.opening = opening;
    }

    public long getEnding() {
        return ending;
    }

    public void setEnding(long ending) {
        this.ending = ending;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** With no stored episode yet, the first episode of the first flag is taken. */
    public void findEpisode(List<Flag> flags) {
        // Nothing changes when there are no flags or the first flag is empty. Otherwise any stored
        // flag, remarks and episode url are overwritten with those of the first episode.
        if (flags.isEmpty() || flags.get(0).getEpisodes().isEmpty()) return;
        Flag flag = flags.get(0);
        Episode episode = flag.getEpisodes().get(0);
        setVodFlag(flag.getFlag());
        setVodRemarks(episode.getName());
        setEpisodeUrl(episode.getUrl());
    }

    /** Other records of the same name under this config are folded into this one. */
    public History merge() {
        for (History item : get(cid)) {
            // The key check spares this record itself. Records with the same name but another key
            // are deleted; this record is not saved here.
            if (getVodName().equals(item.getVodName()) && !item.getKey().equals(getKey())) item.delete();
        }
        return this;
    }

    public History save() {
        // A createTime of 0 is replaced by the current time only in the value passed to the table;
        // the field itself stays 0.
        AppDatabase.put(TABLE, key, cid, createTime == 0 ? System.currentTimeMillis() : createTime, this);
        return this;
    }

    public History delete() {
        AppDatabase.delete(TABLE, key);
        return this;
    }
}
