// Stand-in for the spider SDK's proxy rule bean (com.github.catvod.bean.Proxy): proxy urls to use per host.
package com.github.catvod.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Proxy {
    public String name;
    public List<String> hosts;
    public List<String> urls;

    public static List<Proxy> arrayFrom(JsonArray array) {
        if (array == null) return new ArrayList<>();
        List<Proxy> items = new Gson().fromJson(array, new TypeToken<List<Proxy>>() {}.getType());
        return items == null ? new ArrayList<>() : items;
    }

    public List<String> getHosts() {
        return hosts == null ? new ArrayList<>() : hosts;
    }

    public List<String> getUrls() {
        return urls == null ? new ArrayList<>() : urls;
    }
}
