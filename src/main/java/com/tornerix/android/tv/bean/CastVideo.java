package com.tornerix.android.tv.bean;

/** What is cast to another device: a title and a url. */
public class CastVideo {

    private String name;
    private String url;

    public static CastVideo get(String name, String url) {
        CastVideo video = new CastVideo();
        video.name = name;
        video.url = url;
        return video;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
