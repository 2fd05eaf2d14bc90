/*
 * Removes any WebView proxy override when the device's WebView supports the feature, and does
 * nothing otherwise.
 */
package com.tornerix.android.tv.api;

import androidx.webkit.ProxyController;
import androidx.webkit.WebViewFeature;

/** Drops the WebView proxy override, so WebView connects directly again. */
public final class ClearProxyTask implements Runnable {
    public final int kind;

    public ClearProxyTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
            // GlobalProxy.clearCallback is the executor for the completion listener, which here
            // does nothing.
            ProxyController.getInstance().clearProxyOverride(GlobalProxy.clearCallback, () -> {});
        }
    }
}
