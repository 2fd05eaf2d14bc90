/*
 * Reports a seek to the listener on whatever thread runs this task. One PositionInfo serves as
 * both the old and the new position.
 */
package player;

/** Tells the player's callback that playback jumped to position (kind 2: a seek). */
public final class PositionTask implements Runnable {
    public final androidx.media3.common.Player.Listener callback;
    public final long position;
    public final int kind;

    public PositionTask(androidx.media3.common.Player.Listener callback, long position, int kind) {
        this.callback = callback;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        // No window or period objects; both position fields hold the same millisecond value, and
        // ad indexes of -1 mean no ad.
        androidx.media3.common.Player.PositionInfo info = new androidx.media3.common.Player.PositionInfo(null, 0, null, null, 0, position, position, -1, -1);
        callback.onPositionDiscontinuity(info, info, androidx.media3.common.Player.DISCONTINUITY_REASON_SEEK);
    }
}
