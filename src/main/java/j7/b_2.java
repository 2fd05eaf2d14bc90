package j7;

import callback.BaseCallback;

/** Reports the end of a restore to its callback on the main thread: kind 0 success, 6 failure. */
public final class b_2 implements Runnable {
    public final int kind;
    public final BaseCallback callback;

    public b_2(Object callback, int kind) {
        this.kind = kind;
        this.callback = (BaseCallback) callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                callback.onSuccess();
                return;
            default:
                callback.onFailure();
                return;
        }
    }
}
