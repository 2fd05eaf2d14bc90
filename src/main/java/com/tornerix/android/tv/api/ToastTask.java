package com.tornerix.android.tv.api;

import android.widget.Toast;

import com.tornerix.android.tv.App;

/** Shows a toast; posted on the main thread from background work. The int is the Toast duration. */
public final class ToastTask implements Runnable {

    public final String message;
    public final int duration;

    public ToastTask(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(App.instance, message, duration).show();
    }
}
