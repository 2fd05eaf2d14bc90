package com.tornerix.android.tv.bean;

/** A cast target found on the network. */
public class Device {

    private String name;
    private String host;
    private int type;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getHost() {
        return host == null ? "" : host;
    }

    /** Type 0 is a phone; any other type is a TV. */
    public boolean isMobile() {
        return type == 0;
    }
}
