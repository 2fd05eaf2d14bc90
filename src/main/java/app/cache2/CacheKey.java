/*
 * Holds an item list, a kind character, a ratio and two strings as public final fields. Only kind,
 * title and key feed its hash.
 */
package app.cache2;

import java.util.ArrayList;

import util.StringUtil;

public final class CacheKey {

    public final ArrayList items;
    public final char kind;
    public final double ratio;
    public final String key;
    public final String title;

    public CacheKey(ArrayList items, char kind, double ratio, String key, String title) {
        this.items = items;
        this.kind = kind;
        this.ratio = ratio;
        this.key = key;
        this.title = title;
    }

    @Override
    public final int hashCode() {
        return combineHash(kind, title, key);
    }

    /**
     * Starts StringUtil.accumulateHash with kind * 31 and multiplier 31 over first, then adds
     * second.hashCode(). A null second therefore throws.
     */
    public static int combineHash(char kind, String first, String second) {
        int hash = StringUtil.accumulateHash(kind * 31, 31, first);
        return second.hashCode() + hash;
    }
}
