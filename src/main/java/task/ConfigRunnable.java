/*
 * Runnable that calls loader.fetchConfig with its request id, the loader's config as read at run
 * time, and arg cast to BaseCallback.
 */
package task;

import callback.BaseCallback;
import live.LiveConfigLoader;

/** Background fetch of the live config for request id (kind 7). */
public final class ConfigRunnable implements Runnable {
    public final LiveConfigLoader loader;
    public final int requestId;
    public final Object arg;
    public final int kind;

    public ConfigRunnable(LiveConfigLoader loader, int requestId, Object arg, int kind) {
        this.loader = loader;
        this.requestId = requestId;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        // arg must be a BaseCallback or null; anything else throws ClassCastException when run.
        loader.fetchConfig(requestId, loader.getConfig(), (BaseCallback) arg);
    }
}
