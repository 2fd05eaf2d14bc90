/*
 * Sets a LabCallback's progress bar to 100, but only if the captured progress still equals
 * values[0] when the task runs. A task whose value has since been overtaken does nothing. Kinds 0
 * and 1 take the same path, and any other kind does nothing.
 */
package com.tornerix.android.tv.ui.activity;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import dialogbinding.LabCallback;

/**
 * Kinds 0 and 1 finish a progress bar. (Kind 2, media3's rendered-first-frame event dispatch, is
 * left out: library internal, no app caller.)
 */
public final class ProgressUpdateTask implements Runnable {

    public final int kind;
    public final long progress;
    /**
     * Held as Object and cast back in run; the constructor accepts only long[] and LabCallback, so
     * the casts hold.
     */
    public final Object payload;
    public final Object target;

    public ProgressUpdateTask(long progress, long[] values, LabCallback holder, int kind) {
        this.kind = kind;
        this.progress = progress;
        this.payload = values;
        this.target = holder;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                long[] values = (long[]) payload;
                LabCallback holder = (LabCallback) target;
                // Example: built with progress 3 while values[0] is 3, the bar is set to 100; if
                // values[0] became 4 first, it is skipped.
                if (progress == values[0]) {
                    holder.progress.setProgress(100);
                }
                break;
            }
            case 1: {
                long[] values = (long[]) payload;
                LabCallback holder = (LabCallback) target;
                if (progress == values[0]) {
                    holder.progress.setProgress(100);
                }
                break;
            }
        }
    }
}
