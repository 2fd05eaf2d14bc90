/*
 * Applies one boolean mpv property update to an MpvPlayer. The update is dropped if the player is
 * uninitialized, has no listener, or its token differs from latestRequestId. Property names other
 * than the three handled are ignored.
 */
package app.mpv.events;

/**
 * Handles an mpv boolean property change.
 * token must match latestRequestId on action; otherwise drop.
 */
public final class BooleanPropertyTask implements Runnable {
    public final MpvPlayer player;
    public final long token;
    public final String property;
    public final boolean value;

    public BooleanPropertyTask(MpvPlayer player, long token, String property, boolean value) {
        this.player = player;
        this.token = token;
        this.property = property;
        this.value = value;
    }

    @Override
    public void run() {
        MpvPlayer p = player;
        if (!p.initialized || p.listener == null) return;
        if (token != p.latestRequestId) return;

        switch (property) {
            // wasPlaying is true only when play is wanted and mpv reports not paused; for example,
            // playWanted true with pause true gives false.
            case "pause" -> p.wasPlaying = p.playWanted && !value;
            // A cache stall maps to state 4, and its end maps back to 3.
            case "paused-for-cache" -> { if (value) p.setState(4); else p.setState(3); }
            case "eof-reached" -> { if (value) p.setState(5); }
        }
    }
}
