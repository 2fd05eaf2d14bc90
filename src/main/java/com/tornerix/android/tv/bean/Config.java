package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.tornerix.android.tv.db.AppDatabase;

import java.util.List;
import java.util.Objects;

/** A config address the user loaded: type 0 = vod config, 1 = live, 2 = wallpaper. */
public class Config {

    private static final String TABLE = "config";

    private int id;
    private int type;
    private long time;
    private String url;
    private String name;
    private String home;

    public static List<Config> getAll(int type) {
        List<Config> list = AppDatabase.all(TABLE, Config.class);
        list.removeIf(item -> item.type != type);
        return list;
    }

    /** The latest config of the type, or an empty one. */
    public static Config latest(int type) {
        List<Config> list = getAll(type);
        return list.isEmpty() ? create(type) : list.get(0);
    }

    public static Config vod() {
        return latest(0);
    }

    /** The latest live config; with none, one of the vod config's address, whose "lives" it then loads. */
    public static Config live() {
        Config config = latest(1);
        if (config.isEmpty()) config.setUrl(vod().getUrl());
        return config;
    }

    public static Config create(int type) {
        Config config = new Config();
        config.type = type;
        return config;
    }

    public static Config find(int id) {
        return AppDatabase.find(TABLE, String.valueOf(id), Config.class);
    }

    public static Config find(String url, int type) {
        for (Config item : getAll(type)) if (item.getUrl().equals(url)) return item;
        return null;
    }

    public static Config find(String url, String name, int type) {
        for (Config item : getAll(type)) if (item.getUrl().equals(url) && item.getName().equals(name)) return item;
        return null;
    }

    /** The stored config of the depot's url, or a new one with its name, saved. */
    public static Config find(Depot depot, int type) {
        Config config = find(depot.getUrl(), type);
        if (config == null) {
            config = create(type);
            config.setUrl(depot.getUrl());
        }
        config.setName(depot.getName());
        return config.update();
    }

    public static void delete(String url) {
        for (Config item : AppDatabase.all(TABLE, Config.class)) if (item.getUrl().equals(url)) AppDatabase.delete(TABLE, String.valueOf(item.id));
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHome() {
        return home == null ? "" : home;
    }

    /** The name when there is one, else the url. */
    public String getDesc() {
        return TextUtils.isEmpty(name) ? getUrl() : name;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(url);
    }

    public Config home(String home) {
        this.home = home;
        return this;
    }

    /** Saves with the current time, so this config becomes the latest of its type. */
    public Config update() {
        if (isEmpty()) return this;
        this.time = System.currentTimeMillis();
        return save();
    }

    public Config save() {
        if (isEmpty()) return this;
        if (id == 0) {
            for (Config item : AppDatabase.all(TABLE, Config.class)) id = Math.max(id, item.id);
            id++;
        }
        AppDatabase.put(TABLE, String.valueOf(id), id, time, this);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Config && ((Config) obj).type == type && getUrl().equals(((Config) obj).getUrl());
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, getUrl());
    }
}
