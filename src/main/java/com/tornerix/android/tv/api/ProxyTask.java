package com.tornerix.android.tv.api;

import android.app.Activity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LiveActivity;

import live.LiveConfigLoader;

/** Boot live: opens the live screen over the current activity once the live config is active. */
public final class ProxyTask implements Runnable {
    public final LiveConfigLoader loader;

    public ProxyTask(LiveConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Activity activity = App.instance.activity;
        if (activity != null && !activity.isFinishing()) LiveActivity.start(activity);
    }
}
