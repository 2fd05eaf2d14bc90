/*
 * Seek-bar listener for the AudioActivity progress bars that treats progress as thousandths of the
 * track. Mode 0 updates currentTimeText and other modes update lrcCurrentTimeText while the user
 * drags. Both modes hold keepChecked true for the length of the drag and seek the player only on
 * release.
 */
package app.audio;

import android.widget.SeekBar;

import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioActivity activity;

    public final int mode;

    public ProgressSeekListener(AudioActivity activity, int mode) {
        this.mode = mode; this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar s, int p, boolean fromUser) {
        switch (mode) {
            case 0:
                // Only user drags update the label, and programmatic progress changes are ignored.
                // Progress is per-mille, so a duration of 240000 ms at progress 250 shows 60000
                // ms.
                if (fromUser && AudioService.isReady()) {
                    long duration = AudioService.instance.getDuration();
                    activity.currentTimeText.setText(AudioActivity.formatTime((long) (duration * p / 1000.0)));
                }
                return;
            default:
                if (fromUser && AudioService.isReady()) {
                    long duration = AudioService.instance.getDuration();
                    activity.lrcCurrentTimeText.setText(AudioActivity.formatTime((long) (duration * p / 1000.0)));
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar s) {
        switch (mode) {
            case 0:
                // keepChecked stays true from the start of the touch until onStopTrackingTouch
                // clears it.
                activity.keepChecked = true;
                return;
            default:
                activity.keepChecked = true;
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar s) {
        switch (mode) {
            case 0:
                activity.keepChecked = false;
                // Playback moves only at release, never while dragging. With no ready service or a
                // null player, the bar is released without seeking.
                if (AudioService.isReady()) {
                    long duration = AudioService.instance.getDuration();
                    AudioService service = AudioService.instance;
                    // Uses the same per-mille formula as the label, so the seek target matches the
                    // time shown for the final progress.
                    long position = (long) (duration * s.getProgress() / 1000.0);
                    androidx.media3.exoplayer.ExoPlayer player = service.player;
                    if (player != null) {
                        player.seekTo(position);
                    }
                }
                return;
            default:
                activity.keepChecked = false;
                if (AudioService.isReady()) {
                    long duration = AudioService.instance.getDuration();
                    AudioService service = AudioService.instance;
                    long position = (long) (duration * s.getProgress() / 1000.0);
                    androidx.media3.exoplayer.ExoPlayer player = service.player;
                    if (player != null) {
                        player.seekTo(position);
                    }
                }
                return;
        }
    }

}
