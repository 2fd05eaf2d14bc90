/*
 * Pairs a byte payload with a millisecond timestamp in two final fields.
 */
package app.proxy;

public final class CacheEntry {
    public final byte[] data;
    public final long timestamp;

    public CacheEntry(byte[] data, long timestamp) {
        this.data = data;
        this.timestamp = timestamp;
    }
}
