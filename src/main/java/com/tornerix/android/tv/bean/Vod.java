/*
 * Gson model of one list item. Getters trim text fields and turn missing ones into empty strings,
 * and the fallback overloads return their argument only when the raw field is empty. The site is
 * not part of the JSON; setSite attaches it afterwards, and the site key, name and visibility
 * getters read it. Play data stays as raw strings until setFlags splits it into Flag objects,
 * which getFlags returns.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of a site's "list". vod_play_from holds the flag names split by "$$$" and vod_play_url
 * the matching episode lists, also split by "$$$"; setFlags() builds the flags from them.
 */
public class Vod {

    @SerializedName("vod_id")
    private String vodId;
    @SerializedName("vod_name")
    private String vodName;
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("vod_pic")
    private String vodPic;
    @SerializedName("vod_remarks")
    private String vodRemarks;
    @SerializedName("vod_year")
    private String vodYear;
    @SerializedName("vod_area")
    private String vodArea;
    @SerializedName("vod_director")
    private String vodDirector;
    @SerializedName("vod_actor")
    private String vodActor;
    @SerializedName("vod_content")
    private String vodContent;
    @SerializedName("vod_play_from")
    private String vodPlayFrom;
    @SerializedName("vod_play_url")
    private String vodPlayUrl;
    @SerializedName("vod_tag")
    private String vodTag;
    /**
     * Both transient, so neither the flags nor the attached site go through Gson.
     */
    private transient List<Flag> flags;
    private transient Site site;

    public String getId() {
        return TextUtils.isEmpty(vodId) ? "" : vodId.trim();
    }

    public String getName() {
        return TextUtils.isEmpty(vodName) ? "" : vodName.trim();
    }

    public String getName(String fallback) {
        // The test is on the raw field, so a name of only spaces returns the trimmed empty string,
        // not the fallback.
        return TextUtils.isEmpty(vodName) ? fallback : getName();
    }

    public String getTypeName() {
        return TextUtils.isEmpty(typeName) ? "" : typeName.trim();
    }

    public String getPic() {
        return TextUtils.isEmpty(vodPic) ? "" : vodPic.trim();
    }

    public String getPic(String fallback) {
        return TextUtils.isEmpty(vodPic) ? fallback : getPic();
    }

    public String getRemarks() {
        return TextUtils.isEmpty(vodRemarks) ? "" : vodRemarks.trim();
    }

    public String getYear() {
        return TextUtils.isEmpty(vodYear) ? "" : vodYear.trim();
    }

    public String getArea() {
        return TextUtils.isEmpty(vodArea) ? "" : vodArea.trim();
    }

    public String getDirector() {
        return TextUtils.isEmpty(vodDirector) ? "" : vodDirector.trim();
    }

    public String getActor() {
        return TextUtils.isEmpty(vodActor) ? "" : vodActor.trim();
    }

    public String getContent() {
        return TextUtils.isEmpty(vodContent) ? "" : vodContent.trim();
    }

    public String getPlayFrom() {
        // Left untrimmed; setFlags trims each flag name after splitting and passes each episode
        // part on as it is.
        return TextUtils.isEmpty(vodPlayFrom) ? "" : vodPlayFrom;
    }

    public String getPlayUrl() {
        return TextUtils.isEmpty(vodPlayUrl) ? "" : vodPlayUrl;
    }

    /** The player hint passed on when launching; the type name carries it. */
    public String getPlayer() {
        return getTypeName();
    }

    public boolean isFolder() {
        // Exact, case-sensitive match on vod_tag; a null tag is neither folder nor action.
        return "folder".equals(vodTag);
    }

    public boolean isAction() {
        return "action".equals(vodTag);
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public String getSiteKey() {
        return site == null ? "" : site.getKey();
    }

    public String getSiteName() {
        return site == null ? "" : site.getName();
    }

    public int getNameVisible() {
        // 8 and 0 are the values of View.GONE and View.VISIBLE, so the result can be bound
        // directly to a view's visibility.
        return getName().isEmpty() ? 8 : 0;
    }

    public int getRemarkVisible() {
        return getRemarks().isEmpty() ? 8 : 0;
    }

    public int getSiteVisible() {
        // Depends only on whether a site is attached, not on its name.
        return site == null ? 8 : 0;
    }

    public List<Flag> getFlags() {
        if (flags == null) flags = new ArrayList<>();
        return flags;
    }

    /** Builds the flags: the i-th name of vod_play_from gets the i-th "$$$" part of vod_play_url. */
    public void setFlags() {
        // split drops trailing empty strings, so "a$$$b$$$" gives two names; an empty play_from
        // gives one empty name, which the loop skips.
        String[] names = getPlayFrom().split("\\$\\$\\$");
        String[] urls = getPlayUrl().split("\\$\\$\\$");
        List<Flag> list = new ArrayList<>();
        // Pairs by index and stops at the shorter array, e.g. three names and two url parts give
        // at most two flags; a blank name or url skips only that pair, and the others stay matched
        // by index.
        for (int i = 0; i < names.length && i < urls.length; i++) {
            if (names[i].trim().isEmpty() || urls[i].trim().isEmpty()) continue;
            Flag flag = new Flag(names[i].trim());
            flag.createEpisode(urls[i]);
            list.add(flag);
        }
        // Replaces any earlier flags, so calling setFlags again discards the episodes built
        // before.
        this.flags = list;
    }
}
