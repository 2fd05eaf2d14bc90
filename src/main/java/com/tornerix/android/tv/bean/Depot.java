/*
 * Parses a JSON array of {name, url} entries into Depot items; the getters return "" for a missing
 * value.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** A config address of a depot list ("urls": [{name, url}]). */
public class Depot {

    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public static List<Depot> arrayFrom(String json) {
        List<Depot> list = new Gson().fromJson(json, new TypeToken<List<Depot>>() {}.getType());
        // A null result from Gson becomes an empty list, so callers never get null.
        return list == null ? new ArrayList<>() : list;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }
}
