/*
 * LruCache whose entry weight is a byte count, so the size passed to the constructor is a byte
 * budget rather than an entry count.
 */
package app.proxy;

import android.util.LruCache;

/**
 * 按字节数计算大小的 LRU 缓存：kind 为 0 时存放 ImageData，否则存放 CacheEntry
 */
public final class ResourceCache extends LruCache {

    public final int kind;
    public ResourceCache(int size, int t) {
        super(size);
        this.kind = t;
    }

    @Override
    public final int sizeOf(Object key, Object v) {
        // kind 0 weighs ImageData bytes, and any other kind weighs CacheEntry data.
        switch (this.kind) {
            case 0:
                String url = (String) key;
                ImageData imgData = (ImageData) v;
                return imgData.bytes.length;
            default:
                url = (String) key;
                CacheEntry entry = (CacheEntry) v;
                return entry.data.length;
        }

    }
}
