/*
 * Gathers small platform adapters. A window-insets listener pads a view by the system bars. An
 * okhttp Dns implementation prefers IPv4 results from the app's HttpClient resolver. Static
 * one-line helpers read or write a Configuration field, read an android.graphics.Insets side,
 * return a Bitmap.Config constant or cast to OnBackInvokedDispatcher.
 */
package app.audio;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.window.OnBackInvokedDispatcher;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import listener.SeekListener;

import net.HttpClient;

import okhttp3.Dns;


public final class CompatCallbacks implements OnApplyWindowInsetsListener, Dns, SeekListener {
    public final int mode;

    public CompatCallbacks(int mode) {
        this.mode = mode;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The view is padded by the system-bar insets. The same insets object is returned
        // unchanged, so views further down still receive them.
        Insets f = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(f.left, f.top, f.right, f.bottom);
        return insets;
    }

    @Override
    public final List lookup(String str) throws UnknownHostException {
        // Resolution goes through HttpClient.dns(). Any UnknownHostException it throws passes
        // straight out to the caller.
        List<InetAddress> addresses = HttpClient.dns().lookup(str);
        List<InetAddress> ipv4 = new ArrayList<>();
        for (InetAddress address : addresses) {
            if (address instanceof Inet4Address) {
                ipv4.add(address);
            }
        }
        // When there is no IPv4 address, the full original list is returned, so IPv6-only hosts
        // still resolve. With one IPv6 and two IPv4 results, only the two IPv4 addresses come
        // back, in their original order.
        if (ipv4.isEmpty()) {
            return addresses;
        }
        return ipv4;
    }

    /**
     * colorMode and the other platform members wrapped below exist only from certain Android API
     * levels, so each call needs a device level that has them.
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

    public static int getLeft(android.graphics.Insets insets) {
        return insets.left;
    }

    public static int getTop(android.graphics.Insets insets) {
        return insets.top;
    }

    public static int getRight(android.graphics.Insets insets) {
        return insets.right;
    }

    public static int getBottom(android.graphics.Insets insets) {
        return insets.bottom;
    }

    public static Bitmap.Config hardwareConfig() {
        return Bitmap.Config.HARDWARE;
    }

    public static Bitmap.Config rgbaF16Config() {
        return Bitmap.Config.RGBA_F16;
    }

    /**
     * This is a plain cast, so an object that is not an OnBackInvokedDispatcher throws
     * ClassCastException.
     */
    public static OnBackInvokedDispatcher toOnBackInvokedDispatcher(Object onBackInvokedDispatcher) {
        return (OnBackInvokedDispatcher) onBackInvokedDispatcher;
    }
}
