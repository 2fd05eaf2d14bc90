/*
 * Routes media-session transport commands either straight to an AudioService's ExoPlayer (mode 0)
 * or, for an instance built around a Player, out as MediaAction messages (mode 1). The constructor
 * fixes mode and target together, and every callback switches on mode to pick the cast and the
 * route. Seeks are only acted on in mode 1.
 */
package app.audio;

import app.control.MediaAction;
import player.Player;

import com.tornerix.android.tv.ui.audio.AudioService;

public final class MediaSessionCallback extends android.support.v4.media.session.MediaSessionCompat.Callback {

    /**
     * 0 means target is an AudioService and 1 means it is a Player; the constructor chosen sets
     * both, and each callback's cast relies on this pairing.
     */
    public final int mode;
    public final Object target;

    public MediaSessionCallback(Player player) {
        super();
        this.mode = 1;
        this.target = player;
    }

    public MediaSessionCallback(AudioService service) {
        super();
        this.mode = 0;
        this.target = service;
    }

    @Override
    public final void onPause() {
        switch (mode) {
            case 0: {
                AudioService service = (AudioService) target;
                androidx.media3.exoplayer.ExoPlayer player = service.player;
                // onPause and onPlay are paired: pause only while playing and play only while
                // paused, so a repeated call does nothing.
                if (player != null && player.isPlaying()) {
                    service.player.pause();
                }
                return;
            }
            default:
                MediaAction.send(MediaAction.PAUSE);
                return;
        }
    }

    @Override
    public final void onPlay() {
        switch (mode) {
            case 0: {
                AudioService service = (AudioService) target;
                androidx.media3.exoplayer.ExoPlayer player = service.player;
                // Mirrors the onPause guard, so a play request while already playing is a no-op; a
                // null player (service not prepared) also does nothing.
                if (player != null && !player.isPlaying()) {
                    service.player.play();
                }
                return;
            }
            default:
                MediaAction.send(MediaAction.PLAY);
                return;
        }
    }

    /**
     * Only the Player-backed mode seeks; in the AudioService mode a seek request is dropped.
     */
    @Override
    public void onSeekTo(long position) {
        switch (mode) {
            case 1:
                ((Player) target).seekTo(position);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSkipToNext() {
        switch (mode) {
            case 0:
                ((AudioService) target).playNext();
                return;
            default:
                MediaAction.send(MediaAction.NEXT);
                return;
        }
    }

    @Override
    public final void onSkipToPrevious() {
        switch (mode) {
            case 0:
                ((AudioService) target).playPrevious();
                return;
            default:
                MediaAction.send(MediaAction.PREV);
                return;
        }
    }

    /**
     * Stop in the service mode releases the service instead of just pausing, while the Player mode
     * sends STOP as a message.
     */
    @Override
    public final void onStop() {
        switch (mode) {
            case 0:
                ((AudioService) target).release();
                return;
            default:
                MediaAction.send(MediaAction.STOP);
                return;
        }
    }
}
