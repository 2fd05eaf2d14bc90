package com.tornerix.android.tv.bean;

/** An XMLTV document; only its channels are read here. */
public class Tv {

    public static class Channel {

        public String src;

        public boolean hasSrc() {
            return src != null && !src.isEmpty();
        }
    }
}
