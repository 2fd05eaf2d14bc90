/*
 * Application entry that publishes itself through static fields, starts the proxy server and DLNA
 * renderer at launch, and tracks the activity currently in front. Callers reach the main thread
 * through the static post helpers and background threads through execute. execute needs onCreate
 * to have run, since it goes through instance, while the handler exists from class load.
 */
package com.tornerix.android.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tornerix.android.tv.api.GlobalProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prefs.Preferences;

/** The application: shared context, main-thread handler, background pools and the current activity. */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    public static App instance;
    public static Context context;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Search work shares at most five threads, so any further tasks wait in the queue.
     */
    public final ExecutorService searchExecutor = Executors.newFixedThreadPool(5);
    public final Gson gson = new Gson();
    public Activity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other startup step, so code run below can already use App.instance and
        // App.context.
        instance = this;
        context = this;
        registerActivityLifecycleCallbacks(this);
        // The global proxy is applied only when the stored preference is true; it defaults to
        // false.
        if (Preferences.getBoolean("global_proxy", false)) GlobalProxy.setGlobalProxy();
        registerActivityLifecycleCallbacks(app.audio.MiniPlayerManager.getInstance());
        server.ProxyServer.go();
        com.android.cast.dlna.dmr.DLNARendererService.startService(this);
    }

    public static void execute(Runnable runnable) {
        instance.executor.execute(runnable);
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void post(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable... runnables) {
        // Null entries are skipped, so callers can pass runnables that were never created.
        for (Runnable runnable : runnables) if (runnable != null) handler.removeCallbacks(runnable);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming also sets it, so after returning to an earlier activity it points there again.
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is still current, so a late destroy of an older
        // activity does not wipe the newer one.
        if (this.activity == activity) this.activity = null;
    }
}
