/*
 * Lets a thread block until lab config loading finishes: each callback sets the shared done[0]
 * flag under lock and wakes one waiter with notify.
 */
package com.tornerix.android.tv.api;

import com.tornerix.android.tv.bean.lab.LabConfig;

public final class ConfigWaiter implements LabConfigCallback {
    public final Object lock;
    public final boolean[] done;
    public final String[] result;

    public ConfigWaiter(Object lock, boolean[] done, String[] result) {
        this.lock = lock;
        this.done = done;
        this.result = result;
    }

    @Override
    public final void onConfigLoaded(LabConfig config) {
        synchronized (lock) {
            done[0] = true;
            lock.notify();
        }
    }

    @Override
    public final void onError(String message) {
        synchronized (lock) {
            // The message is stored before done is set, so a woken waiter can read it; on success
            // result[0] is left unchanged.
            result[0] = message;
            done[0] = true;
            lock.notify();
        }
    }
}
