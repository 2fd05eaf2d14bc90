/*
 * Turns a file path into a danmaku entry whose name is the last path segment.
 */
package com.tornerix.android.tv.bean;

/** A danmaku file picked by the user. */
public class Danmaku {

    private String url;
    private String name;

    public static Danmaku from(String path) {
        Danmaku danmaku = new Danmaku();
        danmaku.url = path;
        // Without a slash, lastIndexOf returns -1, so the whole path becomes the name; "a/b.xml"
        // gives "b.xml".
        danmaku.name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        return danmaku;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
