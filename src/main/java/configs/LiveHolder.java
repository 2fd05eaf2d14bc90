package configs;

import live.LiveConfigLoader;

/** Holds the app's one live config loader. */
public final class LiveHolder {

    public static final LiveConfigLoader loader = new LiveConfigLoader();
}
