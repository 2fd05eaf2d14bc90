package com.tornerix.android.tv.bean;

import com.google.gson.annotations.SerializedName;

/** The card style a site or category asks for: "rect" (default), "oval" or "list" */
public class Style {

    @SerializedName("type")
    private String type;

    public String getType() {
        return type == null ? "rect" : type;
    }

    /** 0 = rect, 1 = oval, 2 = list. */
    public int getViewType() {
        switch (getType()) {
            case "oval":
                return 1;
            case "list":
                return 2;
            default:
                return 0;
        }
    }
}
