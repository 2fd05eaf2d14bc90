package configs;

import callback.BaseCallback;

/** Main-thread failure of a live config load (kind 0 parse, 1 fetch), with the error's message. */
public final class ErrorNotifier implements Runnable {
    public final BaseCallback callback;
    public final Throwable error;
    public final int kind;

    public ErrorNotifier(BaseCallback callback, Throwable error, int kind) {
        this.callback = callback;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onError(error.getMessage());
    }
}
