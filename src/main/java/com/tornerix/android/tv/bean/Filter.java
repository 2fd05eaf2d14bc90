package com.tornerix.android.tv.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** One filter of a category: a key, its label, an initial value and the values offered. */
public class Filter {

    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;
    @SerializedName("init")
    private String init;
    @SerializedName("value")
    private List<Value> value;

    public static boolean matches(String v, Value value) {
        return value.getV().equals(v);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getInit() {
        return init;
    }

    public List<Value> getValue() {
        return value == null ? new ArrayList<>() : value;
    }

    /** Activates the value equal to v (and no other one), then returns this filter. */
    public Filter setActivated(String v) {
        for (Value item : getValue()) item.setActivated(item.getV().equals(v));
        return this;
    }
}
