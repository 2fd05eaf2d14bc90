package com.tornerix.android.tv.api;

public final class LabItem {
    public String name;
    public String url;
    public String description;
    public String author;
    public String version;
    public boolean selected;
}
