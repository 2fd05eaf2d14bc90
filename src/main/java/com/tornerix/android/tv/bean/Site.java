/*
 * Holds one site parsed from config JSON and uses the config-level jar when the entry has none.
 * Getters supply defaults: empty strings, type 0, a 15-second timeout, and searchable, quickSearch
 * and changeable all 1 when unset. The key identifies the site: equals, hashCode, isEmpty and the
 * BaseLoader calls in recent and spider all use it.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.github.catvod.crawler.Spider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tornerix.android.tv.api.loader.BaseLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A site of the config's "sites" list; its spider comes from BaseLoader. */
public class Site {

    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;
    @SerializedName("api")
    private String api;
    @SerializedName("ext")
    private JsonElement ext;
    @SerializedName("jar")
    private String jar;
    @SerializedName("click")
    private String click;
    @SerializedName("playUrl")
    private String playUrl;
    @SerializedName("type")
    private Integer type;
    @SerializedName("timeout")
    private Integer timeout;
    @SerializedName("searchable")
    private Integer searchable;
    @SerializedName("quickSearch")
    private Integer quickSearch;
    @SerializedName("changeable")
    private Integer changeable;
    @SerializedName("header")
    private JsonElement header;
    @SerializedName("categories")
    private List<String> categories;

    public static Site objectFrom(JsonElement element, String jar) {
        Site site = new Gson().fromJson(element, Site.class);
        // An empty jar in the entry counts as none, so the fallback jar from the enclosing config
        // is used.
        if (TextUtils.isEmpty(site.jar)) site.jar = jar;
        return site;
    }

    public String getKey() {
        return TextUtils.isEmpty(key) ? "" : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getApi() {
        return TextUtils.isEmpty(api) ? "" : api;
    }

    public String getExt() {
        if (ext == null || ext.isJsonNull()) return "";
        // Strings come back unquoted and objects or arrays as their JSON text, so spider() always
        // receives a string ext.
        return ext.isJsonPrimitive() ? ext.getAsString() : ext.toString();
    }

    /** An ext that is a URL is fetched; any other ext is used as written. */
    public String fetchExt() {
        String value = getExt();
        // Any value starting with "http", including https, is fetched and the response replaces
        // it; nothing is cached, so each call fetches again.
        if (value.startsWith("http")) return net.HttpClient.string(value);
        return value;
    }

    public String getJar() {
        return TextUtils.isEmpty(jar) ? "" : jar;
    }

    public String getClick() {
        return TextUtils.isEmpty(click) ? "" : click;
    }

    public String getPlayUrl() {
        return TextUtils.isEmpty(playUrl) ? "" : playUrl;
    }

    public Integer getType() {
        return type == null ? 0 : type;
    }

    /** The timeout in milliseconds; the config gives seconds (15 when unset). */
    public long getTimeout() {
        // Multiplied as a long, e.g. timeout 10 gives 10000, 0 or less is raised to 1 second
        // giving 1000, and null gives 15000.
        return (timeout == null ? 15 : Math.max(timeout, 1)) * 1000L;
    }

    public Integer getSearchable() {
        // Returned raw, so values other than 0 or 1 reach the caller unchanged; a missing value
        // means 1.
        return searchable == null ? 1 : searchable;
    }

    public boolean isQuickSearch() {
        // Only exactly 1 is true; a missing value counts as 1, and 0 or 2 give false.
        return (quickSearch == null ? 1 : quickSearch) == 1;
    }

    public boolean isChangeable() {
        return (changeable == null ? 1 : changeable) == 1;
    }

    public Map<String, String> getHeader() {
        if (header == null || !header.isJsonObject()) return new HashMap<>();
        return new Gson().fromJson(header, new TypeToken<HashMap<String, String>>() {}.getType());
    }

    public List<String> getCategories() {
        return categories == null ? new ArrayList<>() : categories;
    }

    public boolean isEmpty() {
        // Tests the raw key, so a site whose key is missing or empty is empty even if it has a
        // name.
        return TextUtils.isEmpty(key);
    }

    /** Marks this site's spider as the loader's current one. */
    public Site recent() {
        BaseLoader.get().setSpiderKey(getKey(), getApi(), getJar());
        return this;
    }

    public Spider spider() {
        // Passes getExt(), not fetchExt(), so a URL ext reaches the loader unfetched.
        return BaseLoader.get().createSpider(getKey(), getApi(), getExt(), getJar());
    }

    @Override
    public boolean equals(Object obj) {
        // Sites compare by key only; two sites without keys are equal because both keys read as
        // empty.
        return obj instanceof Site && getKey().equals(((Site) obj).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
