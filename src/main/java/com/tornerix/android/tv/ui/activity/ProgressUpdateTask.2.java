// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of ProgressUpdateTask that were removed from it because they cannot compile, kept verbatim and in their order.

import event.Event;

import metrics.MetricsRecorder;
import metrics.MetricsSnapshot;
import playback.PlayerComponentListener;
import playback.PlayerImpl;
import recording.SnapshotTask;
import video.RendererEventDispatcher;

    public ProgressUpdateTask(RendererEventDispatcher dispatcher, Object source, long progress) {
        // The kind is fixed at 2, so run always takes the default branch.
        this.kind = 2;
        this.payload = dispatcher;
        this.target = source;
        this.progress = progress;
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
