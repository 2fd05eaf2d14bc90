package com.tornerix.android.tv.api;

import java.util.concurrent.ThreadFactory;

/** Kind 0: the daemon thread of the global proxy heartbeat. */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "GlobalProxy-Heartbeat");
        thread.setDaemon(true);
        return thread;
    }
}
