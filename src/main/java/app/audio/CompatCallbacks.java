package app.audio;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.view.View;
import android.window.OnBackInvokedDispatcher;

import dialog.ListDialog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import l1.y0_2;

import n2.d1_2;

import net.HttpClient;

import okhttp3.Dns;

import p0.b2_2;

/**
 * One class implements several callback interfaces; mode selects the branch in apply and is unused
 * elsewhere.
 */
public final class CompatCallbacks implements g8.n_2, p0.v_2, Dns, na.f_2, j3.g_2, va.j_2, o1.g_2 {
    public final int mode;

    public CompatCallbacks(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object obj) {
        ((d1_2) obj).b.release();
    }

    @Override
    public final Object apply(Object obj) {
        // Each mode expects a specific argument type. An unlisted mode falls to the default cast,
        // so a mode paired with the wrong object throws ClassCastException.
        switch (this.mode) {
            case 13:
                l1.s_2 a = (l1.s_2) obj;
                return a.a + ": " + a.b;
            case 14:
                return wa.j0.o(((o2.i) obj).i);
            case 23:
                return ((n1.b_2) obj).r;
            case 24:
                return ((v2.o_2) obj).getClass().getSimpleName();
            case 25:
                // Mode 25 builds a nested instance with mode 27, which also takes the default
                // branch.
                return wa.j0.j(wa.s_2.v(((n2.e0_2) obj).s().b, new CompatCallbacks(27)));
            default:
                return ((y0_2) obj).c;
        }
    }

    @Override
    public final boolean d(int i, int i3, int i4, int i5, int i6) {
        // Always returns false, whatever the arguments.
        return false;
    }

    @Override
    public final b2_2 i(View view, b2_2 insets) {
        // The view is padded by the insets of type 7. The same insets object is returned
        // unchanged, so views further down still receive them.
        f0.e_2 f = insets.a.f(7);
        view.setPadding(f.a, f.b, f.c, f.d_2);
        return insets;
    }

    /**
     * IPv4 addresses are preferred. If any exist, only those are returned; otherwise the full list
     * is returned, so IPv6-only hosts still resolve. UnknownHostException from the underlying
     * lookup propagates.
     */
    @Override
    public final List lookup(String str) throws UnknownHostException {
        List<InetAddress> addresses = HttpClient.dns().lookup(str);
        List<InetAddress> ipv4 = new ArrayList<>();
        for (InetAddress address : addresses) {
            if (address instanceof Inet4Address) {
                ipv4.add(address);
            }
        }
        if (ipv4.isEmpty()) {
            return addresses;
        }
        return ipv4;
    }

    /**
     * dialog is ignored; this is the same as mode 7.
     */
    public CompatCallbacks(ListDialog dialog) {
        this(7);
    }

    /**
     * These accessors read platform fields that exist only on newer API levels, so callers must
     * check the level first.
     */
    public static int getColorMode(Configuration configuration) {
        return configuration.colorMode;
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static int getFontWeightAdjustment(Configuration configuration) {
        return configuration.fontWeightAdjustment;
    }

    public static int getLeft(Insets insets) {
        return insets.left;
    }

    public static int getTop(Insets insets) {
        return insets.top;
    }

    public static int getRight(Insets insets) {
        return insets.right;
    }

    public static int getBottom(Insets insets) {
        return insets.bottom;
    }

    public static Bitmap.Config hardwareConfig() {
        return Bitmap.Config.HARDWARE;
    }

    public static Bitmap.Config rgbaF16Config() {
        return Bitmap.Config.RGBA_F16;
    }

    /**
     * Throws ClassCastException if the object is not an OnBackInvokedDispatcher.
     */
    public static OnBackInvokedDispatcher toOnBackInvokedDispatcher(Object onBackInvokedDispatcher) {
        return (OnBackInvokedDispatcher) onBackInvokedDispatcher;
    }
}
