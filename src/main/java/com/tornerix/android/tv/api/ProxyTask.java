package com.tornerix.android.tv.api;

import android.app.Activity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LiveActivity;

import live.LiveConfigLoader;

/** Boot live: opens the live screen over the current activity once the live config is active. */
public final class ProxyTask implements Runnable {
    public final LiveConfigLoader loader;
    public final int kind;

    public ProxyTask(LiveConfigLoader loader) {
        this.loader = loader;
        this.kind = 0;
    }

    /**
     * The search screen's form (ActionRunnable passes kind 2 with the suggestion words); its
     * action belongs to that screen.
     */
    public ProxyTask(int kind) {
        this.loader = null;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (loader == null) return;
        Activity activity = App.instance.activity;
        if (activity != null && !activity.isFinishing()) LiveActivity.start(activity);
    }
}
