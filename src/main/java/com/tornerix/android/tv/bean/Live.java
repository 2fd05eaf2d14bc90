/*
 * Holds one live-TV source parsed from config JSON with Gson; getters turn null or empty values
 * into empty strings, lists or maps. objectFrom builds an entry and uses the config-level jar when
 * the entry names none. sync then copies keep and boot from the row stored under the same name,
 * and save writes the entry back under that name. recent and spider pass name, api, ext and jar to
 * BaseLoader. Identity is the name alone, so equals, hashCode, setActivated(Live) and the storage
 * key all agree.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.github.catvod.crawler.Spider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tornerix.android.tv.api.loader.BaseLoader;
import com.tornerix.android.tv.db.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A live source of the config's "lives" list; keep and boot are stored per name. */
public class Live {

    /**
     * Table under which AppDatabase rows are stored, keyed by getName().
     */
    private static final String TABLE = "live";

    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("api")
    private String api;
    @SerializedName("ext")
    private JsonElement ext;
    @SerializedName("jar")
    private String jar;
    @SerializedName("timeout")
    private Integer timeout;
    @SerializedName("timeZone")
    private String timeZone;
    @SerializedName("epg")
    private String epg;
    @SerializedName("logo")
    private String logo;
    @SerializedName("header")
    private JsonElement header;
    @SerializedName("epgXml")
    private List<String> epgXml;
    @SerializedName("boot")
    private boolean boot;
    @SerializedName("keep")
    private String keep;
    /**
     * Transient fields are skipped by Gson, so activation, layout width and loaded groups never
     * come from the config JSON.
     */
    private transient boolean activated;
    private transient int width;
    private transient List<Group> groups;

    public Live() {
    }

    public Live(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * The jar passed in is the fallback from the enclosing config; an entry's own non-empty jar
     * wins, and an empty string counts as none.
     */
    public static Live objectFrom(JsonElement element, String jar) {
        Live live = new Gson().fromJson(element, Live.class);
        if (TextUtils.isEmpty(live.jar)) live.jar = jar;
        return live;
    }

    /** The stored lives (name, keep and boot). */
    public static List<Live> findAll() {
        return AppDatabase.all(TABLE, Live.class);
    }

    /** Takes keep and boot from the stored live of the same name. */
    public Live sync() {
        // Only keep and boot are copied, so every other field stays as parsed from config while
        // the user's choices carry over.
        Live item = AppDatabase.find(TABLE, getName(), Live.class);
        if (item != null) {
            this.keep = item.keep;
            this.boot = item.boot;
        }
        return this;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public String getApi() {
        return TextUtils.isEmpty(api) ? "" : api;
    }

    public String getExt() {
        if (ext == null || ext.isJsonNull()) return "";
        // A string ext is returned unquoted via getAsString, while an object or array ext becomes
        // its JSON text, e.g. {"a":1} becomes the string {"a":1}.
        return ext.isJsonPrimitive() ? ext.getAsString() : ext.toString();
    }

    public String getJar() {
        return TextUtils.isEmpty(jar) ? "" : jar;
    }

    public String getEpg() {
        return TextUtils.isEmpty(epg) ? "" : epg;
    }

    public String getLogo() {
        return TextUtils.isEmpty(logo) ? "" : logo;
    }

    public String getTimeZone() {
        return TextUtils.isEmpty(timeZone) ? "" : timeZone;
    }

    public List<String> getEpgXml() {
        return epgXml == null ? new ArrayList<>() : epgXml;
    }

    /** The timeout in milliseconds; the config gives seconds (15 when unset). */
    public int getTimeout() {
        // Worked values: null gives 15000, 0 or a negative number is raised to 1 and gives 1000,
        // and 30 gives 30000.
        return (timeout == null ? 15 : Math.max(timeout, 1)) * 1000;
    }

    public Map<String, String> getHeaders() {
        // A header that is missing or not a JSON object yields an empty map; each call parses
        // anew, so changes to the returned map are not kept.
        if (header == null || !header.isJsonObject()) return new HashMap<>();
        return new Gson().fromJson(header, new TypeToken<HashMap<String, String>>() {}.getType());
    }

    public List<Group> getGroups() {
        // Created on first use so callers always get a list they can fill; the same list is
        // returned after that.
        if (groups == null) groups = new ArrayList<>();
        return groups;
    }

    public boolean isEmpty() {
        // A live counts as empty only when both name and url are missing.
        return getName().isEmpty() && getUrl().isEmpty();
    }

    public boolean isBoot() {
        return boot;
    }

    public void setBoot(boolean boot) {
        this.boot = boot;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    /** Activates this live when it is the given one, and deactivates it otherwise. */
    public void setActivated(Live item) {
        // Comparison goes through equals, so a different instance with the same name also
        // activates this one.
        this.activated = item.equals(this);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** "group@@@channel@@@line" of the last channel watched. */
    public String getKeep() {
        return TextUtils.isEmpty(keep) ? "" : keep;
    }

    public Live keep(Channel channel) {
        this.keep = channel.getGroup().getName() + "@@@" + channel.getName() + "@@@" + channel.getLine();
        return this;
    }

    public Live recent() {
        // Registers this live's name, api and jar as the loader's current spider key; no ext is
        // passed here, unlike spider().
        BaseLoader.get().setSpiderKey(getName(), getApi(), getJar());
        return this;
    }

    public Spider spider() {
        // The name goes where Site passes its key, so live names serve as spider keys in
        // BaseLoader.
        return BaseLoader.get().createSpider(getName(), getApi(), getExt(), getJar());
    }

    public void save() {
        // Stores the object under its name with the current time; a live with the same name writes
        // to the same key.
        AppDatabase.put(TABLE, getName(), 0, System.currentTimeMillis(), this);
    }

    @Override
    public boolean equals(Object obj) {
        // Null or non-Live arguments give false through instanceof; two lives with missing names
        // are equal because both names read as empty.
        return obj instanceof Live && getName().equals(((Live) obj).getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}
