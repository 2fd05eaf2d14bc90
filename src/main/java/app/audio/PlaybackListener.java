/*
 * Feeds ExoPlayer events into AudioService: each change is posted to a service field, and the
 * session playback state is refreshed. When playback ends, pendingIndex picks what happens next: 2
 * restarts the item, 1 picks a random chapter or track, and any other value advances in order.
 */
package app.audio;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.audio.AudioService;

import androidx.media3.common.Player;

public final class PlaybackListener implements Player.Listener {

    public final AudioService service;

    public PlaybackListener(AudioService service) {
        this.service = service;
    }

    @Override
    public final void onIsPlayingChanged(boolean buffering) {
        AudioService service = this.service;
        service.buffering.postValue(buffering);
        AudioService.updatePlaybackState(service);
        service.updateNotification();
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        AudioService service = this.service;
        service.playbackState.postValue(state);
        // 4 is Media3's STATE_ENDED.
        if (state == 4) {
            if (service.pendingIndex == 2) {
                androidx.media3.exoplayer.ExoPlayer player = service.player;
                if (player != null) {
                    player.seekTo(0L);
                    service.player.play();
                }
            } else {
                // Clears lastActionTime and removes the progress task before the next item is
                // chosen.
                service.lastActionTime = 0L;
                App.removeCallbacks(service.getProgressTask());
                if (!service.trackMode) {
                    if (!service.chapters.isEmpty()) {
                        if (service.pendingIndex == 1) {
                            // Math.random() times size truncates to 0..size-1, so with 5 chapters
                            // any index 0–4 can be picked, including the current one.
                            int randomIndex = (int) (Math.random() * service.chapters.size());
                            service.playChapter(randomIndex);
                        } else if (service.chapterIndex + 1 < service.chapters.size()) {
                            service.playChapter(service.chapterIndex + 1);
                        }
                    }
                } else if (!service.tracks.isEmpty()) {
                    if (service.pendingIndex == 1) {
                        int randomIndex = (int) (Math.random() * service.tracks.size());
                        service.playTrack(randomIndex);
                    } else {
                        service.playNextTrack();
                    }
                }
            }
        }
        // Runs for every state, not only for the end of playback.
        AudioService.updatePlaybackState(service);
    }
}
