package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The programme list of one channel for one day ("date", "epg_data"). */
public class Epg {

    @SerializedName("key")
    private String key;
    @SerializedName("date")
    private String date;
    @SerializedName("epg_data")
    private List<EpgData> list;
    private transient int width;

    public static Epg create(String key, String date) {
        Epg epg = new Epg();
        epg.key = key;
        epg.date = date;
        return epg;
    }

    /** Reads the JSON and times each programme with the first format that parses "date start". */
    public static Epg objectFrom(String json, String key, Collection<SimpleDateFormat> formats) {
        Epg epg = new Gson().fromJson(json, Epg.class);
        if (epg == null) epg = new Epg();
        epg.key = key;
        for (EpgData item : epg.getList()) item.setTime(epg.date, formats);
        return epg;
    }

    public String getKey() {
        return TextUtils.isEmpty(key) ? "" : key;
    }

    public List<EpgData> getList() {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** True when this data was made for the same key. */
    public boolean equal(String key) {
        return getKey().equals(key);
    }

    /** Marks the programme on air now as selected. */
    public Epg selected() {
        for (EpgData item : getList()) item.setSelected(item.isInRange());
        return this;
    }

    public int getSelected() {
        for (int i = 0; i < getList().size(); i++) if (getList().get(i).isSelected()) return i;
        return -1;
    }

    public EpgData getEpgData() {
        int index = getSelected();
        return index == -1 ? new EpgData() : getList().get(index);
    }
}
