/*
 * Stores a favourite in the "keep" table, keyed by key. type separates item favourites (0) from
 * live channels (1). Type lookups load every row and filter in memory. The site key and the vod id
 * are split out of the key on "@@@".
 */
package com.tornerix.android.tv.bean;

import com.tornerix.android.tv.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/** A favourite: type 0 for an item (key "siteKey@@@vodId@@@cid"), 1 for a live channel. */
public class Keep {

    private static final String TABLE = "keep";

    private String key;
    private String siteName;
    private String vodName;
    private String vodPic;
    private long createTime;
    private int type;
    private int cid;

    public static Keep find(String key) {
        return AppDatabase.find(TABLE, key, Keep.class);
    }

    public static List<Keep> getLive() {
        return ofType(1);
    }

    private static List<Keep> ofType(int type) {
        List<Keep> list = new ArrayList<>();
        // Every row is loaded and only those of the given type are kept; getLive asks for type 1.
        for (Keep item : AppDatabase.all(TABLE, Keep.class)) if (item.type == type) list.add(item);
        return list;
    }

    public static void delete(String key) {
        AppDatabase.delete(TABLE, key);
    }

    public static void deleteAll() {
        AppDatabase.deleteAll(TABLE);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSiteKey() {
        // split returns at least one element, so a key without "@@@" returns whole.
        return key == null ? "" : key.split("@@@")[0];
    }

    public String getVodId() {
        String[] parts = key == null ? new String[0] : key.split("@@@");
        // "s1@@@v9@@@3" gives "v9"; a single-part key gives "".
        return parts.length > 1 ? parts[1] : "";
    }

    public String getSiteName() {
        return siteName == null ? "" : siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void save() {
        // A createTime of 0 is replaced by the current time only in the stored time value; the
        // field is left unchanged.
        AppDatabase.put(TABLE, key, cid, createTime == 0 ? System.currentTimeMillis() : createTime, this);
    }

    public Keep delete() {
        AppDatabase.delete(TABLE, key);
        return this;
    }
}
