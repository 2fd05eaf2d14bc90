// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of TaggedHolder that were removed from it because they cannot compile, kept verbatim and in their order.

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;

import com.google.android.material.textview.MaterialTextView;

import util.HexUtils;
import util.LruCache2;
import util.Preconditions;
import text.MessageBuilder;
import media.AtomicFile;
import media.Logger;
import pool.EntryKey;
import pool.LinkedEntry;
import callback.BaseCallback;
import diskcache.DigestHolder;
import diskcache.LockEntry;
import diskcache.LockPool;
import engine.LabRecordStore;
import engine.DataKey;
import engine.DecodeChecker;
import engine.FetchCallback;
import model.LoadRequest;
import key.ChannelListener;
import binding.Decoder;
import viewutil.Preferences;
import datasource.BaseDataSourceFactory;
import datasource.ContextDataSource;
import datasource.DataSource;
import datasource.DataSourceFactory;
import sync.SyncPools;
import graphics.Insets;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import source.SampleQueue;

import extractor.DiscardingTrackOutput;
import extractor.TrackOutput;

    /**
     * Expects primary to be a Context and secondary to be a WakeLock or null. The lock is created
     * lazily and only when enabled is true. If the permission check fails (any result other than
     * 0, PERMISSION_GRANTED) or there is no PowerManager, it returns holding nothing. Level 1 is
     * PowerManager.PARTIAL_WAKE_LOCK.
     */
    public static void updateWakeLock(TaggedHolder holder, boolean enabled, boolean stayAwake) {
        synchronized (holder) {
            if (enabled && (PowerManager.WakeLock) holder.secondary == null) {
                if (((Context) holder.primary).checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                    Logger.warn("WakeLockManager",
                            "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
                    return;
                }
                PowerManager powerManager = (PowerManager) ((Context) holder.primary).getSystemService("power");
                if (powerManager == null) {
                    Logger.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                    return;
                }
                PowerManager.WakeLock created = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager");
                holder.secondary = created;
                // Without reference counting, repeated acquire calls do not stack, so one release
                // frees the lock. With counting, each call would need its own matching release.
                created.setReferenceCounted(false);
            }
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) holder.secondary;
            if (wakeLock == null) {
                return;
            }
            // The lock is held only when enabled and stayAwake are both true. Every other
            // combination releases it.
            if (enabled && stayAwake) {
                wakeLock.acquire();
            } else {
                wakeLock.release();
            }
        }
    }

    public TaggedHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    }

    /**
     * primary is the LoadRequest and secondary is the LabRecordStore. Results are ignored unless
     * the store's current request is this very object, compared by identity, so late callbacks
     * from a replaced request do nothing.
     */
    @Override
    public void onDataReady(Object data) {
        LabRecordStore x = (LabRecordStore) secondary;
        LoadRequest req = (LoadRequest) primary;
        if (x.request != null && x.request == req) {
            LabRecordStore y = (LabRecordStore) secondary;
            LoadRequest req2 = (LoadRequest) primary;
            DecodeChecker checker;
            checker = y.job.checker;
            // Non-null data whose source the checker accepts is kept in pendingData and announced
            // with status 2. Everything else, including null data, goes straight to onResult.
            if ((data != null) && (checker.isValid(req2.fetcher.getDataSource()))) {
                y.pendingData = data;
                y.callback.notifyStatus(2);
            } else {
                FetchCallback cb;
                ChannelListener key;
                DataKey sourceKey;
                cb = y.callback;
                key = req2.key;
                DataFetcher fetcher;
                fetcher = req2.fetcher;
                sourceKey = y.key;
                cb.onResult(key, data, fetcher, fetcher.getDataSource(), sourceKey);
            }
        }

    }

    /**
     * Uses the same identity guard as onDataReady. The error is reported under the store's own
     * key, not the request key.
     */
    @Override
    public void onLoadFailed(Exception e) {
        LabRecordStore x;
        LoadRequest req;
        x = (LabRecordStore) secondary;
        req = ((LoadRequest) primary);
        if (x.request != null) {
            if (x.request == req) {
                LabRecordStore y;
                LoadRequest req2;
                FetchCallback cb;
                DataKey sourceKey;
                DataFetcher fetcher;
                y = (LabRecordStore) secondary;
                req2 = (LoadRequest) primary;
                cb = y.callback;
                sourceKey = y.key;
                fetcher = req2.fetcher;
                cb.onError(sourceKey, e, fetcher, fetcher.getDataSource());
            }
        }
    }

    /**
     * Kind 13. primary counts the holders and secondary is the blocking flag. While the flag is
     * set, this returns false without counting. Check and increment share one monitor, and every
     * true result must be balanced by unblock2.
     */
    public boolean tryAcquire() {
        TaggedHolder self;
        boolean ans;
        self = this;
        synchronized (self) {
            ans = !((AtomicBoolean) self.secondary).get();
            if (ans) {
                ((AtomicInteger) self.primary).getAndIncrement();
            }
            return ans;
        }

    @Override
    public DataSource createDataSource() {
        return new ContextDataSource(((Context) primary), ((DataSourceFactory) secondary).createDataSource());
    }

    /**
     * Kind 14. For example, "a/b" becomes the lock path "a/b.lck". secondary stays null until
     * lockFile succeeds.
     */
    public TaggedHolder(String path) {
        this.kind = 14;
        this.primary = path.concat(".lck");
    }

    /**
     * Kind 17. primary is the sentinel head, and secondary maps keys to entries. An existing entry
     * keeps its stored key, so the passed key is recycled. The entry then moves to just before the
     * head, so evictEldest reaches it last.
     */
    public Object pollEntry(EntryKey key) {
        HashMap cache;
        LinkedEntry entry;
        cache = ((HashMap) secondary);
        entry = ((LinkedEntry) cache.get(key));
        if (entry != null) {
            key.recycle();
        } else {
            entry = new LinkedEntry(key);
            cache.put(key, entry);
        }
        entry.next.prev = entry.prev;
        entry.prev.next = entry.next;
        entry.next = (LinkedEntry) primary;
        entry.prev = entry.next.prev;
        entry.prev.next = entry;
        entry.next.prev = entry;
        // Values come out last in, first out. An empty group returns null but keeps its place in
        // the list.
        return ((entry.values != null) && (entry.values.size() > 0)) ?
            entry.values.remove(entry.values.size() - 1)
            : ((Object) null);
    }

    /**
     * Kind 23. primary maps safeKey to LockEntry, and secondary is the pool. A count below 1 means
     * the lock isn't held, which throws. At zero, the entry leaves the map and is pooled only
     * while the pool holds fewer than 10.
     */
    public void releaseLock(String safeKey) {
        TaggedHolder self;
        LockEntry entry;
        LockEntry removed;
        self = this;
        synchronized (self) {
            entry = (LockEntry) ((HashMap) primary).get(safeKey);
            Preconditions.checkNotNull(entry, "Argument must not be null");
            if (entry.count >= 1) {
                entry.count--;
                if (entry.count == 0) {
                    removed = (LockEntry) ((HashMap) primary).remove(safeKey);
                    if (!removed.equals(entry)) {
                        StringBuilder msg = new StringBuilder("Removed the wrong lock, expected to remove: ");
                        msg.append(entry).append(", but actually removed: ");
                        msg.append(removed).append(", safeKey: ");
                        msg.append(safeKey);
                        throw new IllegalStateException(msg.toString());
                    }
                    LockPool x = (LockPool) secondary;
                    synchronized (x.entries) {
                        if (x.entries.size() < 10) {
                            x.entries.offer(removed);
                        }
                    }
                }
            } else {
                StringBuilder msg = new StringBuilder("Cannot release a lock that is not held, safeKey: ");
                msg.append(safeKey).append(", interestedThreads: ");
                msg.append(entry.count);
                throw new IllegalStateException(msg.toString());
            }
        }
        // The unlock happens after leaving this monitor, once the bookkeeping is done.
        entry.lock.unlock();
    }

    /**
     * primary holds track types and secondary holds queues at the same index, and the first
     * matching index wins. An unmatched type is logged and gets a discarding output, so its
     * samples are dropped instead of failing.
     */
    public TrackOutput getTrackOutput(int trackType) {
        int i;
        i = 0;
        while (i < ((int[]) primary).length) {
            if (trackType != ((int[]) primary)[i]) {
                i++;
                continue;
            } else {
                return ((SampleQueue[]) secondary)[i];

        }
        Logger.error("BaseMediaChunkOutput", new StringBuilder("Unmatched track of type: ").append(trackType).toString());
        return new DiscardingTrackOutput();
    }

    /**
     * Kind 13. The count starts at 0 and the flag starts false, so tryAcquire succeeds at first.
     * actor is not stored.
     */
    public TaggedHolder(androidx.activity.b0_2 actor) {
        this.kind = 13;
        this.primary = new AtomicInteger(0);
        this.secondary = new java.util.concurrent.atomic.AtomicBoolean(false);
    }

    /**
     * The count is decremented before the check. An unbalanced call throws, but the count stays
     * negative.
     */
    public void unblock2() {
        TaggedHolder self;
        self = this;
        synchronized (self) {
            ((AtomicInteger) self.primary).decrementAndGet();
            if (((AtomicInteger) self.primary).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }

    /**
     * Does nothing while a channel is held. Opening the stream truncates the file, and
     * channel.lock() blocks until it has an exclusive lock. On failure the channel is closed and
     * secondary cleared, so a later call can try again.
     */
    public void lockFile() throws IOException {
        File file;
        File parent;
        FileOutputStream out;
        Throwable th;
        FileChannel channel;
        if (this.secondary == null) {
            try {
                file = new File((String) primary);
                parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                out = new FileOutputStream(file);
                channel = out.getChannel();
                this.secondary = channel;
                if (channel != null) {
                    channel.lock();
                }
                return;
            } catch (Throwable ex) {
                th = ex;
                if (((FileChannel) this.secondary) != null) {
                    ((FileChannel) this.secondary).close();
                }
                this.secondary = null;
                throw new IllegalStateException(MessageBuilder.concat("Unable to lock file: '", (String) this.primary, "'."), th);
            }
        }
    }

    /**
     * Kind 19. The unmodifiable list is a view, so later changes to sample still show through.
     */
    public TaggedHolder(String prefix, List sample) {
        this.kind = 19;
        this.primary = prefix;
        this.secondary = Collections.unmodifiableList(sample);
    }

    /**
     * Kind 28. The copy is taken once, on the first call, and cached in secondary. Later changes
     * to primary never reach callers.
     */
    public synchronized Map getUnmodifiableMap() {
        TaggedHolder self;
        self = this;
        synchronized (self) {
            if (self.secondary == null) {
                self.secondary = Collections.unmodifiableMap(new HashMap(((HashMap) primary)));
            }
            return (Map) self.secondary;
        }
    }

    /**
     * Kind 20. For example, "x.dat" gets the backup "x.dat.bak".
     */
    public TaggedHolder(File primary) {
        this.kind = 20;
        this.primary = primary;
        this.secondary = new File(primary.getPath() + ".bak");
    }

    /**
     * Walks from the front. The last value of the first group that yields a non-null value is
     * returned. Groups passed over are unlinked, dropped from the map, and their keys recycled.
     * Returns null once the walk gets back to the head.
     */
    @Nullable
    public Object evictEldest() {
        LinkedEntry entry;
        List values;
        boolean empty;
        entry = ((LinkedEntry) primary).next;
        while (!entry.equals(primary)) {
            values = entry.values;
            empty = values != null ? values.size() <= 0 : true;
            if (!empty) {
                Object removed = entry.values.remove(entry.values.size() - 1);
                if (removed != null) {
                    return removed;
                }
            }
            entry.next.prev = entry.prev;
            entry.prev.next = entry.next;
            ((HashMap) secondary).remove(entry.key);
            ((EntryKey) entry.key).recycle();
            entry = entry.next;
        }
        return null;
    }

    /**
     * If a backup already exists, it is kept as the copy to fall back on and the main file is
     * deleted. Otherwise the main file is renamed to the backup, and a failed rename is only
     * logged.
     */
    public AtomicFile startWrite() throws IOException {
        File file;
        if (((File) primary).exists()) {
            if (!((File) secondary).exists()) {
                if (!((File) primary).renameTo(((File) secondary))) {
                    StringBuilder msg = new StringBuilder("Couldn't rename file ");
                    msg.append(primary).append(" to backup file ");
                    msg.append(secondary);
                    Logger.warn("AtomicFile", msg.toString());
                }
            } else {
                ((File) primary).delete();
            }
        }
        try {
            return new AtomicFile((File) primary);
        } catch (FileNotFoundException e) {
            // Retries once after creating the parent directories. A null parent, or mkdirs
            // returning false for any reason, ends in IOException.
            file = ((File) primary).getParentFile();
            if (file == null || !file.mkdirs()) {
                throw new IOException("Couldn't create " + primary, e);
            }
            try {
                return new AtomicFile((File) primary);
            } catch (FileNotFoundException e2) {
                throw new IOException("Couldn't create " + primary, e2);
            }
        }
    }

    /**
     * Kind 24. primary caches up to 1000 keys as hex strings, and secondary supplies DigestHolder
     * objects. Hashing runs outside the cache lock, so two threads may compute the same key and
     * both store the same string.
     */
    public String computeKey(ChannelListener fetcher) {
        String safeKey;
        byte[] digest;
        char[] charBuf;
        synchronized (((LruCache2) primary)) {
            safeKey = (String) ((LruCache2) this.primary).get(fetcher);
        }
        if (safeKey == null) {
            DigestHolder holder = (DigestHolder) ((android.support.v4.media.session.r_2) secondary).e();
            try {
                fetcher.updateDigest(holder.hasher);
                digest = holder.hasher.digest();
                charBuf = HexUtils.buffer;
                // the shared hex buffer is guarded by its own monitor
                synchronized (charBuf) {
                    // Each byte gives two characters, high nibble first. For example, byte -89
                    // masks to 167, giving DIGITS[10] and then DIGITS[7]. The whole buffer becomes
                    // the key, so its length must be exactly twice the digest length, such as 64
                    // for a 32-byte digest.
                    for (int i = 0; i < digest.length; i++) {
                        int value = digest[i] & 255;
                        charBuf[i * 2] = HexUtils.DIGITS[value >>> 4];
                        charBuf[i * 2 + 1] = HexUtils.DIGITS[value & 15];
                    }
                    safeKey = new String(charBuf);
                }
            } finally {
                ((android.support.v4.media.session.r_2) secondary).b(holder);
            }
        }
        synchronized ((LruCache2) primary) {
            ((LruCache2) this.primary).put(fetcher, safeKey);
            return safeKey;
        }
    }

    /**
     * A new entry is linked right after the head, so evictEldest reaches it first until pollEntry
     * moves it. An existing entry keeps its stored key, so the passed key is recycled.
     */
    public void putEntry(EntryKey key, Object value) {
        LinkedEntry entry;
        HashMap cache;
        cache = ((HashMap) secondary);
        entry = ((LinkedEntry) cache.get(key));
        if (entry != null) {
            key.recycle();
        } else {
            entry = new LinkedEntry(key);
            entry.next = entry;
            entry.next = ((LinkedEntry) primary).next;
            entry.prev = ((LinkedEntry) primary);
            ((LinkedEntry) primary).next = entry;
            entry.next.prev = entry;
            cache.put(key, entry);
        }

        if (entry.values == null) {
            entry.values = new ArrayList();
        }
        entry.values.add(value);
    }

    /**
     * Kind 27. Keeping the application context avoids holding on to the caller's context.
     * getClass() throws NullPointerException when baseFactory is null.
     */
    public TaggedHolder(Context context, BaseDataSourceFactory baseFactory) {
        this.kind = 27;
        this.primary = context.getApplicationContext();
        if (baseFactory.getClass() == null) throw new NullPointerException();
        this.secondary = baseFactory;
    }

    public TaggedHolder(Context sample) {
        this.kind = 21;
        this.primary = sample;
    }

    /**
     * Every kind except 17, 23, 24 and 28 gets two Rects. Kind 28 gets only the map, and secondary
     * stays null until getUnmodifiableMap fills it.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        if (this.kind == 17) {
            this.primary = new LinkedEntry(null);
            this.secondary = new HashMap();
        } else if (this.kind == 23) {
            this.primary = new HashMap();
            this.secondary = new LockPool(0);
        } else if (this.kind == 24) {
            this.primary = new LruCache2(1000L);
            this.secondary = SyncPools.create(10, new BaseCallback(15));
        } else if (this.kind == 25) {
            this.primary = new Rect();
            this.secondary = new Rect();
        } else if (this.kind != 28) {
            this.primary = new Rect();
            this.secondary = new Rect();
        } else {
            this.primary = new HashMap();
        }
    }

    @Override
    public String toString() {
        // Walks backwards from the last group. For example, it prints "GroupedLinkedMap( {k1:2},
        // {k2:0} )". The delete trims the trailing ", " only when at least one group was printed.
        if (this.kind == 17) {
            StringBuilder sb = new StringBuilder();
            sb.append("GroupedLinkedMap( ");
            boolean b1;
            b1 = false;
            LinkedEntry docoded = ((LinkedEntry) primary).prev;
            while (!docoded.equals(primary)) {
                b1 = true;
                sb.append('{');
                sb.append(docoded.key);
                sb.append(':');
                sb.append(docoded.values != null ? docoded.values.size() : 0);
                sb.append("}, ");
                docoded = docoded.prev;
            }
            if (b1) {
                sb.delete(sb.length() - 2, sb.length());
            }
            sb.append(" )");
            return sb.toString();
        } else if (this.kind == 25) {
            return "Bounds{lower=" + (Insets) primary + " upper=" + (Insets) secondary + "}";
        }
        else {
            return super.toString();
        }
    }
}
