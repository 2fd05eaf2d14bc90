/*
 * Runs one step of the global-proxy lifecycle for a local proxy port, with the step chosen by
 * kind. Kind 1 starts it: it asks for a WebView proxy override if the port answers, and schedules
 * a kind 2 heartbeat every 10 s on GlobalProxy's single-thread executor. The heartbeat re-applies
 * or clears the override as the port comes and goes. Kind 3 installs the override, and its
 * completion runs kind 4, which marks the override active. Kind 0 shows a toast. The steps share
 * state through GlobalProxy.heartbeatTask, executor and webViewProxyActive.
 */
package app.proxy;

import android.util.Log;

import androidx.webkit.ProxyConfig;
import androidx.webkit.ProxyController;
import androidx.webkit.WebViewFeature;

import prefs.Preferences;
import toast.ToastUtil;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.ClearProxyTask;
import com.tornerix.android.tv.api.GlobalProxy;
import com.tornerix.android.tv.api.NamedThreadFactory;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class ProxyTask implements Runnable {

    public final int port, kind;

    public ProxyTask(int port, int kind) {
        this.kind = kind;
        this.port = port;
    }

    @Override
    public void run() {
        int port = this.port;
        switch (this.kind) {
            case 1: {
                int proxyPort = this.port;
                int factoryType = 0;
                if (GlobalProxy.isPortOpen(proxyPort)) {
                    // The override is attempted only when the port answers, and it is handed to
                    // App.post as a kind 3 task.
                    App.post(new ProxyTask(proxyPort, 3));
                } else {
                    Log.w("GlobalProxy", "代理端口不通，暂不设置 WebView 代理");
                }
                // Cancelling any earlier heartbeat first stops repeated kind 1 runs from stacking
                // schedules. cancel(false) lets a check that is already running finish.
                Future heartbeatTask = GlobalProxy.heartbeatTask;
                if (heartbeatTask != null) {
                    heartbeatTask.cancel(false);
                    GlobalProxy.heartbeatTask = null;
                }
                ExecutorService executor = GlobalProxy.executor;
                // The executor is recreated only when it is missing or shut down, so restarts
                // reuse the existing thread.
                if (executor == null || executor.isShutdown()) {
                    GlobalProxy.executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(factoryType));
                }
                // 每 10 秒检测一次代理端口
                GlobalProxy.heartbeatTask = GlobalProxy.executor.scheduleWithFixedDelay(new ProxyTask(proxyPort, 2), 10, 10, TimeUnit.SECONDS);
                return;
            }
            case 2: {
                int proxyPort = this.port;
                try {
                    // When the global_proxy preference is off, the heartbeat cancels its own
                    // schedule and stops.
                    if (!Preferences.getBoolean("global_proxy", false)) {
                        Future heartbeatTask2 = GlobalProxy.heartbeatTask;
                        if (heartbeatTask2 != null) {
                            heartbeatTask2.cancel(false);
                            GlobalProxy.heartbeatTask = null;
                        }
                        return;
                    }
                    boolean isPortOpen = GlobalProxy.isPortOpen(proxyPort);
                    // Acts only on a change. An open port with no active override re-applies it,
                    // and a closed port with an active override clears it so WebView connects
                    // directly. Matching states do nothing.
                    if (isPortOpen && !GlobalProxy.webViewProxyActive) {
                        Log.i("GlobalProxy", "心跳检测: 代理端口恢复，重新设置 WebView 代理");
                        App.post(new ProxyTask(proxyPort, 3));
                        return;
                    } else if (!isPortOpen && GlobalProxy.webViewProxyActive) {
                        Log.w("GlobalProxy", "心跳检测: 代理端口不通，清除 WebView 代理以恢复直连");
                        App.post(new ClearProxyTask(0));
                        // The flag is cleared at once rather than after the clear completes, so
                        // the next tick does not post a second clear.
                        GlobalProxy.webViewProxyActive = false;
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // Catching here keeps the heartbeat alive, because an exception escaping a
                    // scheduleWithFixedDelay task suppresses all of its later runs.
                    Log.e("GlobalProxy", "心跳检测异常", e);
                    return;
                }
            }
            case 3: {
                int proxyPort = this.port;
                try {
                    // When PROXY_OVERRIDE is unsupported, webViewProxyActive stays false, so every
                    // heartbeat that finds the port open tries again.
                    if (!WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
                        Log.w("GlobalProxy", "WebView 不支持 PROXY_OVERRIDE，跳过");
                        return;
                    }
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    String proxyAddress = "127.0.0.1:" + proxyPort;
                    arrayList.add(new ProxyConfig.ProxyRule(proxyAddress));
                    // 本机与局域网地址不走代理
                    arrayList2.add("127.0.0.1");
                    arrayList2.add("localhost");
                    arrayList2.add("10.*");
                    arrayList2.add("172.16.*");
                    arrayList2.add("172.17.*");
                    arrayList2.add("172.18.*");
                    arrayList2.add("172.19.*");
                    arrayList2.add("172.20.*");
                    arrayList2.add("172.21.*");
                    arrayList2.add("172.22.*");
                    arrayList2.add("172.23.*");
                    arrayList2.add("172.24.*");
                    arrayList2.add("172.25.*");
                    arrayList2.add("172.26.*");
                    arrayList2.add("172.27.*");
                    arrayList2.add("172.28.*");
                    arrayList2.add("172.29.*");
                    arrayList2.add("172.30.*");
                    arrayList2.add("172.31.*");
                    arrayList2.add("192.168.*");
                    ProxyConfig phpLoader = new ProxyConfig(arrayList, arrayList2, false);
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
                        // clearCallback is the executor that runs the listener. The listener, a
                        // kind 4 task, marks the override active only after WebView has applied
                        // it.
                        ProxyController.getInstance().setProxyOverride(phpLoader, GlobalProxy.clearCallback, new ProxyTask(proxyPort, 4));
                        return;
                    }
                    throw new UnsupportedOperationException("Proxy override not supported");
                } catch (Exception e2) {
                    Log.e("GlobalProxy", "设置 WebView 代理失败", e2);
                    return;
                }
            }
            default: {
                // Reached by kind 4 and any other unlisted kind. It records that the override is
                // in effect, so the heartbeat knows to clear it if the port drops.
                GlobalProxy.webViewProxyActive = true;
                Log.i("GlobalProxy", "WebView 代理已设置: 127.0.0.1:" + port);
                return;
            }
            case 0: {
                // Shows a toast whose text includes the port. This step changes no proxy state.
                ToastUtil.show("智能去广" + port + "行");
                return;
            }
        }
    }
}
