package app.audio;

import app.control.MediaAction;
import app.player.Player;

import com.tornerix.android.tv.ui.audio.AudioService;

/**
 * mode fixes the type of target: 0 is an AudioService acting on its own player, 1 is a Player,
 * reached through MediaAction commands except for seeking.
 */
public final class MediaSessionCallback extends android.support.v4.media.session.k_2 {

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
    public final void k() {
        switch (mode) {
            case 0: {
                AudioService service = (AudioService) target;
                b3.e_2 player = service.player;
                // k and l are paired: k calls o() only when m() is true and l calls p() only when
                // it is false, so a repeated call does nothing.
                if (player != null && player.m()) {
                    service.player.o();
                }
                return;
            }
            // The default branch is the Player target.
            default:
                MediaAction.send(MediaAction.PAUSE);
                return;
        }
    }

    @Override
    public final void l() {
        switch (mode) {
            case 0: {
                AudioService service = (AudioService) target;
                b3.e_2 player = service.player;
                if (player != null && !player.m()) {
                    service.player.p();
                }
                return;
            }
            default:
                MediaAction.send(MediaAction.PLAY);
                return;
        }
    }

    @Override
    public void m(long position) {
        switch (mode) {
            // Seeking only applies to a Player target; with an AudioService it is ignored.
            case 1:
                ((Player) target).seekTo(position);
                return;
            default:
                return;
        }
    }

    @Override
    public final void n() {
        switch (mode) {
            case 0:
                ((AudioService) target).skipNext();
                return;
            default:
                MediaAction.send(MediaAction.NEXT);
                return;
        }
    }

    @Override
    public final void o() {
        switch (mode) {
            case 0:
                ((AudioService) target).skipPrevious();
                return;
            default:
                MediaAction.send(MediaAction.PREV);
                return;
        }
    }

    @Override
    public final void p() {
        switch (mode) {
            case 0:
                ((AudioService) target).stopPlayback();
                return;
            default:
                MediaAction.send(MediaAction.STOP);
                return;
        }
    }
}
