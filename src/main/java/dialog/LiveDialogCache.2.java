// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of LiveDialogCache that were removed from it because they cannot compile, kept verbatim and in their order.

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.viewpager2.widget.ViewPager2;

import builder.DialogBuilder;
import cache.CacheEntry;
import cache.ContentIndexStorage;
import cache.ContentMetadata;
import cache.ContentMetadataUtil;
import cache.MetadataMutations;
import cache.ReusableOutputStream;

import com.google.android.material.tabs.TabLayout;

import metadata.MetadataCodec;
import pager.BaseAdapter2;

import tab.TabEntry;
import tab.TabEntryView;
import util.AtomicOutputStream;
import util.Utils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

    }

    public LiveDialogCache(TabLayout tabLayout, ViewPager2 viewPager2, HistoryHolder historyHolder) {
        this.host = tabLayout;
        this.binding = viewPager2;
        this.data = historyHolder;
    }

    /**
     * host stays null, so load has no cipher and discards any file flagged as encrypted.
     */
    public LiveDialogCache(File file) {
        this.host = null;
        this.binding = null;
        this.data = new TaggedHolder(file);
    }

    /**
     * Checksum term for one entry. save and load both sum these in int arithmetic, so overflow
     * wraps the same way on both sides. Below version 2, a content length of 5 folds to 5 via a ^
     * (a >>> 32).
     */
    public static int entryHash(CacheEntry entry, int i2) {
        int hashCode = entry.key.hashCode() + (entry.id * 31);
        // Versions below 2 only hash the content length of the metadata
        if (i2 < 2) {
            long a = ContentMetadataUtil.getContentLength(entry.metadata);
            return (hashCode * 31) + ((int) (a ^ (a >>> 32)));
        }
        return entry.metadata.hashCode() + (hashCode * 31);
    }

    /**
     * Entry layout is int id, UTF key, then metadata. Versions below 2 store only a long length,
     * which is rebuilt as metadata under "exo_len".
     */
    public static CacheEntry readEntry(DataInputStream dataInputStream, int i2) throws IOException {
        ContentMetadata c;
        int readInt = dataInputStream.readInt();
        String readUTF = dataInputStream.readUTF();
        if (i2 < 2) {
            long readLong = dataInputStream.readLong();
            MetadataMutations mutations = new MetadataMutations();
            mutations.set(readLong, "exo_len");
            c = ContentMetadata.EMPTY.withMutations(mutations);
        } else {
            c = MetadataCodec.read(dataInputStream);
        }
        return new CacheEntry(readInt, readUTF, c);
    }

    @Override
    public void save(HashMap map) throws IOException {
        TaggedHolder holder = (TaggedHolder) this.data;
        DataOutputStream dos = null;
        try {
            AtomicOutputStream outputStream = holder.startWrite();
            // One ReusableOutputStream is kept in dialog and pointed at each new write target.
            ReusableOutputStream reusableStream = (ReusableOutputStream) this.dialog;
            if (reusableStream == null) {
                this.dialog = new ReusableOutputStream(outputStream);
            } else {
                reusableStream.reset(outputStream);
            }
            dos = new DataOutputStream((ReusableOutputStream) this.dialog);
            // Version 2, no flags (not encrypted)
            dos.writeInt(2);
            dos.writeInt(0);
            dos.writeInt(map.size());
            Iterator it = map.values().iterator();
            int i2 = 0;
            while (it.hasNext()) {
                CacheEntry v = (CacheEntry) it.next();
                dos.writeInt(v.id);
                dos.writeUTF(v.key);
                MetadataCodec.write(v.metadata, dos);
                i2 += entryHash(v, 2);
            }
            dos.writeInt(i2);
            dos.close();
            // The backup file is removed only after the new primary is fully written.
            File file = (File) holder.secondary;
            file.delete();
        } catch (Throwable th) {
            Utils.closeQuietly(dos);
            throw th;
        }
        int i3 = Utils.apiLevel;
        this.dirty = false;
    }

    @Override
    public final boolean exists2() {
        TaggedHolder holder = (TaggedHolder) this.data;
        return ((File) holder.primary).exists() || ((File) holder.secondary).exists();
    }

    @Override
    public final void load(HashMap map, SparseArray sparseArray) {
        Preferences.checkState(!dirty);
        Cipher cipher = (Cipher) this.host;
        TaggedHolder holder = (TaggedHolder) this.data;
        File file = (File) holder.primary;
        File file2 = (File) holder.primary;
        File file3 = (File) holder.secondary;

        if (file.exists() || file3.exists()) {
            DataInputStream dataInputStream = null;
            try {
                // A leftover backup file replaces the main file
                if (file3.exists()) {
                    file2.delete();
                    file3.renameTo(file2);
                }
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file2));
                DataInputStream dataInputStream2 = new DataInputStream(bufferedInputStream);
                dataInputStream = dataInputStream2;
                int readInt = dataInputStream2.readInt();
                boolean z = true;
                // Only versions 0 through 2 are read.
                if (readInt >= 0 && readInt <= 2) {
                    // Flag bit 1 marks an encrypted file
                    if ((dataInputStream2.readInt() & 1) != 0) {
                        if (cipher == null) {
                            z = false;
                        } else {
                            // A 16-byte IV follows the flags. The rest of the stream is decrypted
                            // with host's cipher; mode 2 is DECRYPT_MODE.
                            byte[] bArr = new byte[16];
                            dataInputStream2.readFully(bArr);
                            IvParameterSpec ivParameterSpec = new IvParameterSpec(bArr);
                            try {
                                SecretKeySpec keySpec = (SecretKeySpec) this.binding;
                                int i1 = Utils.apiLevel;
                                cipher.init(2, keySpec, ivParameterSpec);
                                dataInputStream2 = new DataInputStream(new CipherInputStream(bufferedInputStream, cipher));
                                dataInputStream = dataInputStream2;
                            } catch (InvalidAlgorithmParameterException | InvalidKeyException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                    if (z) {
                        int readInt2 = dataInputStream2.readInt();
                        int i2 = 0;
                        for (int i3 = 0; i3 < readInt2; i3++) {
                            CacheEntry readEntry = readEntry(dataInputStream2, readInt);
                            String str = readEntry.key;
                            map.put(str, readEntry);
                            sparseArray.put(readEntry.id, str);
                            i2 += entryHash(readEntry, readInt);
                        }
                        int readInt3 = dataInputStream2.readInt();
                        // Any byte after the checksum marks the file as bad.
                        boolean z2 = dataInputStream2.read() == -1;
                        if (readInt3 != i2 || !z2) {
                            z = false;
                        }
                        if (z) {
                            Utils.closeQuietly(dataInputStream2);
                            return;
                        }
                    }
                }
                Utils.closeQuietly(dataInputStream2);
            } catch (IOException e3) {
                if (dataInputStream != null) {
                    Utils.closeQuietly(dataInputStream);
                }
            } catch (Throwable th) {
                if (dataInputStream != null) {
                    Utils.closeQuietly(dataInputStream);
                }
                throw th;
            }
            map.clear();
            sparseArray.clear();
            file2.delete();
            file3.delete();
        }
    }

    @Override
    public final void markDirty(CacheEntry entry) {
        this.dirty = true;
    }

    @Override
    public final void markEntryChanged(CacheEntry entry, boolean z) {
        this.dirty = true;
    }

    @Override
    public final void delete() {
        File file = (File) ((TaggedHolder) this.data).primary;
        file.delete();
        File file2 = (File) ((TaggedHolder) this.data).secondary;
        file2.delete();
    }

    @Override
    public final void saveIfDirty(HashMap data) throws IOException {
        if (dirty) {
            save(data);
        }
    }

    @Override
    public final void setLimit(long j2) {
    }

    /**
     * Adds one tab per adapter item, titled from owner.titles by index. When no adapter is set, no
     * tabs are added.
     */
    public void updateTabs() {
        TabLayout layout = (TabLayout) this.host;
        layout.i();
        BaseAdapter2 baseAdapter = (BaseAdapter2) this.dialog;
        if (baseAdapter != null) {
            int size = baseAdapter.itemCount();
            for (int i = 0; i < size; i++) {

                TabEntry tab = layout.g();
                CharSequence charSequence = (CharSequence) ((HistoryHolder) this.data).owner.titles.get(i);
                // The content description is set only from a non-empty title.
                if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(charSequence)) {
                    tab.view.setContentDescription(charSequence);
                }
                tab.text = charSequence;
                TabEntryView tabView = tab.view;
                if (tabView != null) {
                    tabView.update();
                }
                layout.a(tab, false);
            }

            if (size > 0) {
                // Clamps the pager's page to the last tab, so page 5 with 3 tabs selects tab 2.
                int itemCount = Math.min(((ViewPager2) this.binding).getCurrentItem(), layout.getTabCount() - 1);
                if (itemCount != layout.getSelectedTabPosition()) {
                    layout.j(layout.f(itemCount), true);
                }
            }
        }
