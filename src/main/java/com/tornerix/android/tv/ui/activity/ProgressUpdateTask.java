package com.tornerix.android.tv.ui.activity;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import event.Event;
import lab.LabCallback;
import metrics.MetricsRecorder;
import metrics.MetricsSnapshot;
import playback.PlayerComponentListener;
import playback.PlayerImpl;
import recording.SnapshotTask;
import video.RendererEventDispatcher;

/**
 * Kinds 0 and 1 finish a progress bar. Kind 2 comes only from the dispatcher constructor.
 */
public final class ProgressUpdateTask implements Runnable {

    public final int kind;
    public final long progress;
    public final Object payload;
    public final Object target;

    public ProgressUpdateTask(long progress, long[] values, LabCallback holder, int kind) {
        this.kind = kind;
        this.progress = progress;
        this.payload = values;
        this.target = holder;
    }

    public ProgressUpdateTask(RendererEventDispatcher dispatcher, Object source, long progress) {
        // The kind is fixed at 2, so run always takes the default branch.
        this.kind = 2;
        this.payload = dispatcher;
        this.target = source;
        this.progress = progress;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                long[] values = (long[]) payload;
                LabCallback holder = (LabCallback) target;
                // Skipped if values[0] changed after posting, so a stale task cannot overwrite
                // newer progress.
                if (progress == values[0]) {
                    ((LinearProgressIndicator) holder.progressBar).setProgress(100);
                }
                break;
            }
            case 1: {
                long[] values = (long[]) payload;
                LabCallback holder = (LabCallback) target;
                if (progress == values[0]) {
                    ((LinearProgressIndicator) holder.progressBar).setProgress(100);
                }
                break;
            }
            default: {
                RendererEventDispatcher dispatcher = (RendererEventDispatcher) payload;
                PlayerComponentListener listener = dispatcher.listener;
                PlayerImpl player = listener.player;

                MetricsRecorder recorder = player.recorder;
                MetricsSnapshot snapshot = recorder.snapshot();
                // The snapshot is recorded for every source, before the output check below.
                recorder.record(snapshot, 26, new SnapshotTask(snapshot, target, progress));

                // Event 11 is sent only when the source is the player's current output, compared
                // by reference.
                if (player.output != target) {
                    return;
                }

                player.listeners.sendEvent(
                    26,
                    new Event(11)
                );
                break;
            }
        }
    }
}
