package com.tornerix.android.tv.api;

import com.tornerix.android.tv.App;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import app.proxy.ProxyTask;
import net.HttpClient;
import prefs.Preferences;

/**
 * The WebView global proxy: with "global_proxy" on, WebView traffic goes through the local proxy at
 * "global_proxy_port" (ProxyTask kinds 1-4 set it and keep a heartbeat on the port).
 */
public final class GlobalProxy {
    public static volatile ScheduledFuture heartbeatTask;
    public static ScheduledExecutorService executor;
    public static volatile boolean webViewProxyActive;
    public static final Executor clearCallback = Runnable::run;

    public static void setGlobalProxy() {
        if (!Preferences.getBoolean("global_proxy", false)) return;
        int port = Preferences.getInt("global_proxy_port", 7890);
        HttpClient.proxySelector().proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
        App.execute(new ProxyTask(port, 1));
    }

    public static boolean isPortOpen(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
