/*
 * Carries one state change of a lab process, fixed when the task is built, to every registered
 * OutputListener when it runs.
 */
package com.tornerix.android.tv.api;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands a state change of a lab process to its listeners (posted on the main thread). */
public final class StateNotifyTask implements Runnable {

    public final CopyOnWriteArrayList<LabProcessManager.OutputListener> listeners;
    public final String owner;
    public final String tag;
    public final int state;
    public final LabProcess process;

    public StateNotifyTask(CopyOnWriteArrayList<LabProcessManager.OutputListener> listeners, String owner, String tag, int state, LabProcess process) {
        this.listeners = listeners;
        this.owner = owner;
        this.tag = tag;
        this.state = state;
        this.process = process;
    }

    @Override
    public void run() {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during
        // these calls neither throw nor receive this change.
        for (LabProcessManager.OutputListener listener : listeners) listener.onStateChange(owner, tag, state, process);
    }
}
