// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of WrapperHolder that were removed from it because they cannot compile, kept verbatim and in their order.

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import android.util.Log;
import android.util.TypedValue;

import android.view.inputmethod.InputMethodManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textview.MaterialTextView;
import com.p2p.R;

import java.io.FileOutputStream;

import java.io.OutputStream;

import java.util.LinkedHashMap;

import app.tv.slot.Slot;

import m.d3_2;
import m.v0_2;

import p0.b2_2;

    public static CharSequence asCharSequence(Object o) {
        Objects.requireNonNull(o);
        if (!(o instanceof CharSequence)) {
            return o.toString();
        }
        return (CharSequence) o;
    }

    }

    // Pushes the new slot in front and shifts the others back, dropping the oldest.
    public void rotateSlots(Slot newSlot) {
        Slot previous = null;
        // Example: slots [A, B, C] after rotateSlots(N) become [N, A, B], and C is dropped. The
        // bound 3 matches the array built for kind 6.
        for (int i = 0; i < 3; i++) {
            previous = ((Slot[]) this.target)[i];
            ((Slot[]) this.target)[i] = newSlot;
            newSlot = previous;
        }
    }

    public void putOrRemove(Object value, String key) {
        // A null value deletes the key, so the map never stores null values.
        if (value == null) {
            ((HashMap) this.target).remove(key);
        } else {
            ((HashMap) this.target).put(key, value);
        }
    }

    public void applySplashTheme(Resources.Theme theme, TypedValue outValue) {
        boolean found = theme.resolveAttribute(com.tornerix.vodplus.R.attr.postSplashScreenTheme, outValue, true);
        // A resourceId of 0 means the attribute resolved to no resource, so the current theme is
        // kept.
        if (found && outValue.resourceId != 0) {
            ((HomeActivity) this.target).setTheme(outValue.resourceId);
        }
    }

    public void focusWhenReady() {
        View view = (View) this.target;
        if (view != null) {
            View viewToFocus = null;
            // Focus goes to the first of these that exists: the view itself if it edits text, then
            // the window's current focus, then the content root. Nothing is posted unless that
            // view's window has focus.
            if (view.isInEditMode() || view.onCheckIsTextEditor()) {
                viewToFocus = view;
                view.requestFocus();
            } else {
                viewToFocus = view.getRootView().findFocus();
            }
            if (viewToFocus == null) {
                viewToFocus = view.getRootView().findViewById(android.R.id.content);
            }
            if (viewToFocus != null && viewToFocus.hasWindowFocus()) {
                viewToFocus.post(new da.q_2(viewToFocus, 3));
            }
        }
    }

    @Override
    public int a(long j) {
        // Together with b and h, this describes exactly one entry at time 0. A negative time gives
        // index 0, and any time from 0 on gives -1.
        if (j >= 0) {
            return -1;
        }
        return 0;
    }

    @Override
    public long b(int i) {
        we.j_2.j(i == 0);
        return 0L;
    }

    @Override
    public void c(int i) {
    }

    @Override
    public Object create() {
        d3_2 holder = (d3_2) this.target;
        return new m6.p_2((p6.e_2) holder.k, (p6.e_2) holder.l, (p6.e_2) holder.m, (p6.e_2) holder.n, (m6.l_2) holder.o, (m6.l_2) holder.p, (android.support.v4.media.session.r_2) holder.q);
    }

    @Override
    public int d() throws IOException {
        // Big-endian: the first byte read is the high byte. For example, 0x12 then 0x34 gives
        // 0x1234. Java evaluates left to right, which fixes this order.
        return e() << 8 | e();
    }

    @Override
    public short e() throws IOException {
        int read = ((InputStream) this.target).read();
        // End of stream is thrown, never returned, so callers only see values 0 to 255.
        if (read != -1) {
            return (short) read;
        }
        throw new t6.k_2();
    }

    @Override
    public boolean f(float f) {
        // A zero velocity leaves any running animation alone. Otherwise the scroller is stopped
        // first so the new fling starts from rest.
        if (f == 0.0f) {
            return false;
        }
        o();
        ((NestedScrollView) this.target).fling((int) f);
        return true;
    }

    @Override
    public List g(long j) {
        return j >= 0 ? (List) this.target : Collections.emptyList();

    public int h() {
        return 1;
    }

    @Override
    public b2_2 i(View view, b2_2 insets) {
        r9.f_2 dialog = (r9.f_2) this.target;
        r9.e_2 edgeCallback = dialog.v;
        // The old edge callback is removed before the new one is made, and the contains check
        // stops duplicates. The behavior therefore holds at most one of them, and it is applied to
        // the window before it is registered.
        if (edgeCallback != null) {
            dialog.o.callbacks.remove(edgeCallback);
        }
        dialog.v = new r9.e_2(dialog.r, insets);
        r9.e_2 edgeCallback2 = dialog.v;
        edgeCallback2.e(dialog.getWindow());
        BottomSheetBehavior behavior = dialog.o;
        r9.e_2 edgeCallback3 = dialog.v;
        ArrayList arrayList = behavior.callbacks;
        if (!arrayList.contains(edgeCallback3)) {
            arrayList.add(edgeCallback3);
        }
        return insets;
    }

    @Override

    public boolean j(Object obj, File file, k6.i options) {
        InputStream inputStream = (InputStream) obj;
        n6.f_2 arrayPool = (n6.f_2) this.target;
        // The 64 KiB buffer is borrowed from the pool and handed back in finally on every path.
        // Closing inside try means a failed close returns false. The input stream is left open for
        // the caller.
        byte[] ensureBytes = (byte[]) arrayPool.e(65536, byte[].class);
        OutputStream fileOutputStream = null;
        boolean z = false;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(ensureBytes);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(ensureBytes, 0, read);
            }
            fileOutputStream.close();
            z = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused) {
                }
            }
            arrayPool.i(ensureBytes);
        }
        return z;
    }

    @Override
    public void k(int i) {
    }

    @Override
    public float m() {
        return -((NestedScrollView) this.target).getVerticalScrollFactorCompat();
    }

    @Override

        return com.bumptech.glide.d.y(str, str2);
    }

    @Override
    public void n(int i, float f) {
    }

    @Override
    public void o() {
        ((NestedScrollView) this.target).mScroller.abortAnimation();
    }

    public void addMigration(m7.b_2 migration) {
        kc.h.f(migration, "migration");
        // Migrations are grouped by a, then by b. The TreeMap keeps the b keys in ascending order.
        // A second migration with the same pair replaces the first and logs a warning.
        int i = migration.a;
        int i2 = migration.b;
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.target;
        Object obj = linkedHashMap.get(Integer.valueOf(i));
        if (obj == null) {
            obj = new TreeMap();
            linkedHashMap.put(Integer.valueOf(i), obj);
        }
        TreeMap treeMap = (TreeMap) obj;
        if (treeMap.containsKey(Integer.valueOf(i2))) {
            Log.w("ROOM", "Overriding migration " + treeMap.get(Integer.valueOf(i2)) + " with " + migration);
        }
        treeMap.put(Integer.valueOf(i2), migration);
    }

    // Appends the items separated by the separator held in target.
    public void appendJoined(StringBuilder sb, Iterator it) {
        try {
            // The separator goes only between items: nothing is appended for an empty iterator,
            // and a single item gets no separator. For example, a, b, c with ", " gives "a, b, c".
            // A null item throws NullPointerException. StringBuilder never throws IOException, so
            // that branch is treated as impossible.
            if (it.hasNext()) {
                ((Appendable) sb).append(asCharSequence(it.next()));
                while (it.hasNext()) {
                    ((Appendable) sb).append((CharSequence) (String) this.target);
                    ((Appendable) sb).append(asCharSequence(it.next()));
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int read(byte[] bArr, int i) throws IOException {
        int i2 = 0;
        int i3 = 0;
        // Reads until i bytes arrive or the stream ends. Asking for 10 with 4 left returns 4. End
        // of stream throws only when nothing at all was read, and i of 0 returns 0.
        while (i2 < i && (i3 = ((InputStream) this.target).read(bArr, i2, i - i2)) != -1) {
            i2 += i3;
        }
        if (i2 != 0 || i3 != -1) {
            return i2;
        }
        throw new t6.k_2();
    }

    public q0.h findSlot(int i) {
        return null;
    }

    @Override
    public long skip(long j) throws IOException {
        if (j < 0) {
            return 0L;
        }
        long j3 = j;
        while (j3 > 0) {
            long skip = ((InputStream) this.target).skip(j3);
            // InputStream.skip may return 0 without being at the end. A single read tells a stall
            // apart from end of stream. The result is the count actually skipped, so skip(100)
            // with 30 left returns 30.
            if (skip <= 0) {
                if (((InputStream) this.target).read() == -1) {
                    break;
                }
                skip = 1;
            }
            j3 -= skip;
        }
        return j - j3;
    }

    public q0.h lookupTab(int i) {
        return null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Only kind 22, whose target is the HashMap made in the constructor, prints the map
            // contents.
            case 22:
                return ((HashMap) this.target).toString();
            default:

        }
    }

    public void hideKeyboard() {
        View view = (View) this.target;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setupSplashScreen() {
        // One TypedValue is reused. The icon resourceId must be read before the next
        // resolveAttribute overwrites it.
        TypedValue splashTypedValue = new TypedValue();
        Resources.Theme theme = ((HomeActivity) this.target).getTheme();
        theme.resolveAttribute(com.tornerix.vodplus.R.attr.windowSplashScreenBackground, splashTypedValue, true);
        boolean iconFound = theme.resolveAttribute(com.tornerix.vodplus.R.attr.windowSplashScreenAnimatedIcon, splashTypedValue, true);
        if (iconFound) {
            HistoryHolder.applyAnimatedIcon(((HomeActivity) this.target), splashTypedValue.resourceId);
        }
        theme.resolveAttribute(com.tornerix.vodplus.R.attr.splashScreenIconSize, splashTypedValue, true);
        applySplashTheme(theme, splashTypedValue);
    }

    public String joinToString(List list) {
        Iterator it = list.iterator();
        StringBuilder sb = new StringBuilder();
        appendJoined(sb, it);
        return sb.toString();

    public boolean handleTransaction(int i, int i2, Bundle bundle) {
        return false;

    public WrapperHolder(String str) {
        this.kind = 21;
        // Throws NullPointerException right away on null. Kind 21 holds the separator used by
        // appendJoined.
        str.getClass();
        this.target = str;
    }

    public WrapperHolder(int i) {
        this.kind = i;
        // Kind 2 leaves target null. Kind 6 gets the three slots used by rotateSlots. Kind 11
        // picks its class by API level, 26 or higher. Kind 22 gets a HashMap, and every other kind
        // gets the LinkedHashMap used by addMigration.
        switch (this.kind) {
            case 2:
                return;
            case 6:
                this.target = new Slot[3];
                return;
            case 11:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new q0.j_2(this);
                    return;
                } else {
                    this.target = new q0.i(this);
                    return;
                }
            case 22:
                this.target = new HashMap();
                return;
            default:
                this.target = new LinkedHashMap();
                return;
        }
    }
}
