package com.tornerix.android.tv.api.loader;

import com.github.catvod.crawler.Spider;

import java.util.concurrent.ConcurrentHashMap;

// Spider loader (kind 9: the JS and the Python loaders): the spiders made so far by site key, and the key of the
// last one used, which the local proxy asks.
public final class DialogBinding {
    public final int kind;
    public final ConcurrentHashMap<String, Spider> spiders = new ConcurrentHashMap<>();
    public volatile String recent;

    public DialogBinding(int kind) {
        this.kind = kind;
    }
}
