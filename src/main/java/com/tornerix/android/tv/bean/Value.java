package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/** A filter value: the label n and the value v. */
public class Value {

    @SerializedName("n")
    private String n;
    @SerializedName("v")
    private String v;
    private boolean activated;

    public String getN() {
        return TextUtils.isEmpty(n) ? "" : n;
    }

    public String getV() {
        return TextUtils.isEmpty(v) ? "" : v;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    /** Activates this value when it is the given one, and deactivates it otherwise. */
    public void setActivated(Value item) {
        this.activated = item == this;
    }
}
