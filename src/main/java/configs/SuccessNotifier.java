package configs;

import callback.BaseCallback;

/** Main-thread success of a live config load (kind 0 loaded, 1 nothing to load). */
public final class SuccessNotifier implements Runnable {
    public final BaseCallback callback;
    public final int kind;

    public SuccessNotifier(BaseCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onSuccess();
    }
}
