package cache;

import java.util.concurrent.ConcurrentHashMap;

/** Per-config live data cache, emptied before a live config is fetched again. */
public final class LiveCache extends ConcurrentHashMap<String, Object> {
    public static final LiveCache instance = new LiveCache();
}
