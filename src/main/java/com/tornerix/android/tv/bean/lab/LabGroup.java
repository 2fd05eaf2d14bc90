package com.tornerix.android.tv.bean.lab;

import com.google.gson.annotations.SerializedName;

public class LabGroup {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /** The "all" group that LabFragment lists first (its default group id is "all"). */
    public static LabGroup all() {
        LabGroup group = new LabGroup();
        group.id = "all";
        group.name = "全部";
        return group;
    }

    public String getId() { return id; }

    public String getName() { return name; }
}
