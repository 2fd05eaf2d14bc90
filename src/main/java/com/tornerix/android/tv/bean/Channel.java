/*
 * Holds one live channel read from JSON by Gson, plus play state that Gson skips because it is
 * transient: the current line index, the channel's EPG and its group. Getters turn missing text
 * into "", and tvgId falls back to the name. The url list and the EPG are created on first access,
 * so callers never get null. The line index chooses which url result() passes on, and
 * setLine(String) and switchLine keep that index within the url list. Equality and hashing use the
 * name only.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A live channel: its lines (urls), logo, number and EPG. */
public class Channel {

    @SerializedName("name")
    private String name;
    @SerializedName("urls")
    private List<String> urls;
    @SerializedName("logo")
    private String logo;
    @SerializedName("number")
    private String number;
    @SerializedName("tvgId")
    private String tvgId;
    @SerializedName("header")
    private JsonElement header;
    @SerializedName("parse")
    private Integer parse;
    /**
     * Transient fields are not filled by Gson, so after parsing line is 0, data and group are null
     * until set.
     */
    private transient int line;
    private transient Epg data;
    private transient Group group;

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /** The name shown: the number first when there is one. */
    public String getShow() {
        return getNumber().isEmpty() ? getName() : getNumber() + " " + getName();
    }

    public String getNumber() {
        return TextUtils.isEmpty(number) ? "" : number;
    }

    public String getLogo() {
        return TextUtils.isEmpty(logo) ? "" : logo;
    }

    public String getTvgId() {
        return TextUtils.isEmpty(tvgId) ? getName() : tvgId;
    }

    public List<String> getUrls() {
        if (urls == null) urls = new ArrayList<>();
        return urls;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    /** The stored line is its index, written as text. */
    public void setLine(String line) {
        try {
            // Parses the text, then limits it to the last index: "5" with 3 urls gives 2, and with
            // no urls the limit is 0.
            this.line = Math.min(Integer.parseInt(line), Math.max(getUrls().size() - 1, 0));
        } catch (NumberFormatException e) {
            this.line = 0;
        }
    }

    public boolean isLast() {
        return line >= getUrls().size() - 1;
    }

    public boolean isOnly() {
        return getUrls().size() <= 1;
    }

    /** Moves to the next (or previous) line, wrapping at the ends. */
    public void switchLine(boolean next) {
        int size = Math.max(getUrls().size(), 1);
        line = next ? (line + 1) % size : (line - 1 + size) % size;
    }

    public Epg getData() {
        if (data == null) data = new Epg();
        return data;
    }

    public void setData(Epg data) {
        this.data = data;
    }

    public Group getGroup() {
        return group;
    }

    public Channel group(Group group) {
        this.group = group;
        return this;
    }

    public void loadLogo(ImageView view) {
        launcher.ImageLoader.load(view, getName(), getLogo(), false);
    }

    /** The play result of the current line. */
    public Result result() {
        Result result = new Result();
        // The url comes from the current line index. Headers are read from the "header" JSON
        // object as a string map, or an empty map when it is missing or not an object. parse
        // defaults to 0.
        result.setUrl(getUrls().isEmpty() ? "" : getUrls().get(line));
        result.setHeader(header == null || !header.isJsonObject() ? new java.util.HashMap<>() : new com.google.gson.Gson().fromJson(header, new com.google.gson.reflect.TypeToken<java.util.HashMap<String, String>>() {}.getType()));
        result.setParse(parse == null ? 0 : parse);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Channels with the same name are equal even when their urls or groups differ.
        return obj instanceof Channel && getName().equals(((Channel) obj).getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}
