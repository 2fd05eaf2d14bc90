/*
 * Reads a config's rules array into Rule objects with Gson. A null array or a null parse result
 * gives an empty list, and getters replace a missing name, hosts or regex with empty values.
 */
package com.tornerix.android.tv.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** A play rule of the config's "rules": the hosts it applies to and its regexes. */
public class Rule {

    @SerializedName("name")
    private String name;
    @SerializedName("hosts")
    private List<String> hosts;
    @SerializedName("regex")
    private List<String> regex;

    public static List<Rule> arrayFrom(JsonArray array) {
        if (array == null) return new ArrayList<>();
        List<Rule> list = new Gson().fromJson(array, new TypeToken<List<Rule>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public List<String> getHosts() {
        // The empty list returned for a missing value is new on each call, so changes to it are
        // lost.
        return hosts == null ? new ArrayList<>() : hosts;
    }

    public List<String> getRegex() {
        return regex == null ? new ArrayList<>() : regex;
    }
}
