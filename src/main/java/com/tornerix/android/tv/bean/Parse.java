/*
 * Gson model of one parser entry. Getters turn a missing name or url into an empty string and a
 * missing type into 0, and getExt creates an empty Ext on first access so callers can read flags
 * without null checks.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A parser of the config's "parses" list; ext.flag names the flags it serves. */
public class Parse {

    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private Integer type;
    @SerializedName("url")
    private String url;
    @SerializedName("ext")
    private Ext ext;
    /**
     * Transient, so Gson neither reads nor writes this selection state.
     */
    private transient boolean activated;

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public Integer getType() {
        return type == null ? 0 : type;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public Ext getExt() {
        if (ext == null) ext = new Ext();
        return ext;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public static class Ext {

        @SerializedName("flag")
        private List<String> flag;
        @SerializedName("header")
        private JsonElement header;

        public List<String> getFlag() {
            // A missing flag list gives a new empty list on each call, so adding to it does not
            // change the parser.
            return flag == null ? new ArrayList<>() : flag;
        }
    }
}
