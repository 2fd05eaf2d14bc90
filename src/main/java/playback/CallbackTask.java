package playback;

import androidx.media3.common.Player;

/** Tells the player's callback the playback state: kind 0 ready, kind 2 buffering. */
public final class CallbackTask implements Runnable {
    public final Player.Listener callback;
    public final int kind;

    public CallbackTask(Player.Listener callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onPlaybackStateChanged(kind == 0 ? Player.STATE_READY : Player.STATE_BUFFERING);
    }
}
