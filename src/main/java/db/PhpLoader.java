package db;

import com.github.catvod.crawler.Spider;

import java.util.concurrent.ConcurrentHashMap;

// Spider loader (kind 23: the PHP loader): the spiders made so far by site key, and the key of the last one used.
public final class PhpLoader {
    public final int kind;
    public final ConcurrentHashMap<String, Spider> spiders = new ConcurrentHashMap<>();
    public volatile String recent;

    public PhpLoader(int kind) {
        this.kind = kind;
    }
}
