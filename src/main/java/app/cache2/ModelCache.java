/*
 * Shared singleton that looks up Model objects by string key in a SizedCache built with 20.
 */
package app.cache2;

import cache.SizedCache;

import model.Model;

public final class ModelCache {

    public static final ModelCache instance = new ModelCache();
    public final SizedCache cache = new SizedCache(20);


    public final Model findModel(String key) {
        // Null keys return null without touching the cache.
        if (key == null) {
            return null;
        }
        return (Model) this.cache.get(key);
    }
}
