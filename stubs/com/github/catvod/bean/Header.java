// Stand-in for the spider SDK's header rule bean (com.github.catvod.bean.Header): headers to send per host.
package com.github.catvod.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Header {
    public String host;
    public JsonObject header;

    public static List<Header> arrayFrom(JsonArray array) {
        if (array == null) return new ArrayList<>();
        List<Header> items = new Gson().fromJson(array, new TypeToken<List<Header>>() {}.getType());
        return items == null ? new ArrayList<>() : items;
    }

    public String getHost() {
        return host == null ? "" : host;
    }

    public JsonObject getHeader() {
        return header == null ? new JsonObject() : header;
    }
}
