/*
 * Lifecycle observer that keeps an AudioActivity in step with its AudioService. Mode 0 receives a
 * Boolean. It swaps the play/pause icon on both play buttons and starts, resumes or pauses the
 * cover and ring rotators. Any other mode receives an Integer line index and passes it, with
 * service.lyrics, to both lyric views, or resets them.
 */
package app.audio;

import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.vodplus.R;

import java.util.ArrayList;

public final class AudioObserver implements androidx.lifecycle.Observer {
    public final int mode;

    public final AudioActivity activity;
    public final AudioService service;

    public AudioObserver(AudioActivity activity, AudioService service, int mode) {
        this.mode = mode; this.activity = activity; this.service = service;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0:
                AudioActivity audioActivity = activity;
                AudioService audioService = service;
                Boolean value = (Boolean) obj;
                // Boolean.TRUE.equals treats a null value as false, so an unset state shows the
                // play icon and goes down the pause branch.
                boolean v = Boolean.TRUE.equals(value);
                int icon = v ? R.drawable.ic_action_pause : R.drawable.ic_action_play;
                audioActivity.playButton.setImageResource(icon);
                audioActivity.lrcPlayButton.setImageResource(icon);
                if (v) {
                    // A paused rotator resumes where it stopped, and one that was never started
                    // starts fresh. A running rotator is left alone, so repeated true values do
                    // not restart the spin.
                    if (audioActivity.coverRotator != null) {
                        if (audioActivity.coverRotator.isPaused()) audioActivity.coverRotator.resume();
                        else if (!audioActivity.coverRotator.isStarted()) audioActivity.coverRotator.start();
                    }
                    if (audioActivity.ringRotator != null) {
                        if (audioActivity.ringRotator.isPaused()) audioActivity.ringRotator.resume();
                        else if (!audioActivity.ringRotator.isStarted()) audioActivity.ringRotator.start();
                    }
                } else {
                    // An unset value is treated as no repeat mode.
                    Integer repeatMode = (Integer) audioService.playbackState.getValue();
                    // On false, the rotators are paused unless playbackState holds 2. With 2 they
                    // keep spinning.
                    if (repeatMode == null || repeatMode.intValue() != 2) {
                        if (audioActivity.coverRotator != null && audioActivity.coverRotator.isRunning()) audioActivity.coverRotator.pause();
                        if (audioActivity.ringRotator != null && audioActivity.ringRotator.isRunning()) audioActivity.ringRotator.pause();
                    }
                }
                break;
            default:
                AudioActivity activity2 = activity;
                AudioService service2 = service;
                Integer index = (Integer) obj;
                // A null index leaves both lyric views unchanged.
                if (index != null) {
                    ArrayList lyrics = service2.lyrics;
                    // A negative index or an empty lyrics list resets both views instead of
                    // scrolling them.
                    if (index >= 0 && !lyrics.isEmpty()) {
                        activity2.lrcPreview.setLrcAndScroll(index, lyrics);
                        activity2.lrcFullView.setLrcAndScroll(index, lyrics);
                    } else {
                        activity2.lrcPreview.reset();
                        activity2.lrcFullView.reset();
                    }
                }
                break;
        }
    }
}
