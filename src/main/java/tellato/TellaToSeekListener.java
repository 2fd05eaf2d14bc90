/*
 * Couples the seek bar to the player. Touch start pauses playback if it was running and fades in
 * the preview. Each user drag step seeks and schedules a frame capture. Touch stop hides the
 * preview and resumes playback only if it had been playing. The activity's controlsLocked field
 * carries that was-playing state from start to stop.
 */
package tellato;

import android.os.Handler;
import android.view.View;

import com.tornerix.android.tv.ui.tellato.TellaToActivity;

// Seeks while dragging and shows a frame preview above the seek bar
public final class TellaToSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    public final TellaToActivity activity;
    /**
     * One capture task is reused so it can be removed and posted again.
     */
    public final TellaToFrameTask frameTask;

    public TellaToSeekListener(TellaToActivity activity) {
        this.activity = activity;
        frameTask = new TellaToFrameTask(this, 1);
    }

    @Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        TellaToActivity activity = this.activity;
        Handler h = activity.handler;
        if (fromUser && activity.player != null) {
            long duration = activity.player.getDuration();
            if (duration > 0) {
                // Maps progress onto the duration in long arithmetic. For example, progress 250 of
                // max 1000 with a duration of 600000 gives 150000.
                long new_pos = (progress * duration) / seekBar.getMax();
                activity.currentTimeView.setText(TellaToActivity.formatTime(activity, new_pos));
                activity.seekPreviewTime.setText(TellaToActivity.formatTime(activity, new_pos)
                        + " / " + TellaToActivity.formatTime(activity, duration));
                activity.player.seekTo(new_pos);
                Runnable frame = this.frameTask;
                h.removeCallbacks(frame);
                // Removing before posting means only a frame 80 ms after the last drag step is
                // grabbed, not one for every step.
                h.postDelayed(frame, 80L);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        TellaToActivity activity = this.activity;
        activity.seeking = true;
        boolean was_playing = activity.player != null && activity.player.isPlaying();
        // Stored so that onStopTrackingTouch resumes only when playback was paused here.
        activity.controlsLocked = was_playing;
        if (was_playing) {
            activity.player.pause();
        }
        seekBar.animate().scaleY(2.5f).setDuration(150L).start();
        // Cleared so the previous drag's frame does not show before a new capture arrives.
        activity.seekPreviewImage.setImageBitmap(null);
        activity.seekPreview.setAlpha(0f);
        activity.seekPreview.setVisibility(View.VISIBLE);
        activity.seekPreview.animate().alpha(1.0f).setDuration(150L).start();
    }

    @Override
    public final void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        TellaToActivity activity = this.activity;
        activity.seeking = false;
        Handler h = activity.handler;
        Runnable frame = this.frameTask;
        // Drops a pending capture so it cannot run after the preview starts hiding.
        h.removeCallbacks(frame);
        seekBar.animate().scaleY(1.0f).setDuration(150L).start();
        activity.seekPreview.animate().alpha(0.0f).setDuration(150L)
                .withEndAction(new TellaToFrameTask(this, 0)).start();
        if (activity.controlsLocked && activity.player != null) {
            activity.player.play();
            activity.hidePauseButton();
        }
    }
}
