/*
 * Wraps a chosen subtitle path; the name is the part after the last slash, e.g. "dir/b.srt" gives
 * "b.srt", or the whole path when it has no slash.
 */
package com.tornerix.android.tv.bean;

/** An external subtitle file picked by the user. */
public class Sub {

    private String url;
    private String name;

    public static Sub from(String path) {
        Sub sub = new Sub();
        sub.url = path;
        sub.name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        return sub;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
