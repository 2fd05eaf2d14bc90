/*
 * Handles mpv lifecycle events for an MpvPlayer after dropping stale ones whose token differs from
 * latestRequestId. End-of-file either counts as an error, which drives the listener's retry
 * sequence, or as a normal end. File-loaded registers the property observers once, runs the
 * pending seek and reapplies the wanted play state. Seek and playback-restart events move the
 * state between 4 and 3 and clear seeking.
 */
package app.mpv.events;

import com.tornerix.android.tv.App;

import dev.jdtech.mpv.MPVLib;

import app.lab.LogFactory;

import event.ErrorEvent;

import player.Player;
import player.PositionTask;

import playback.CallbackTask;

/**
 * Handles an mpv lifecycle event callback.
 * token must match latestRequestId on every action; otherwise drop.
 */
public final class MpvEventTask implements Runnable {
    public final MpvPlayer player;
    public final long token;
    public final int id;

    public MpvEventTask(MpvPlayer player, long token, int id) {
        this.player = player;
        this.token = token;
        this.id = id;
    }

    @Override
    public void run() {
        MpvPlayer p = player;
        long tk = token;
        int evId = id;
        if (!p.initialized || p.listener == null) return;
        if (tk != p.latestRequestId) return;  // stale event

        switch (evId) {
            case 7 -> { // MPV_EVENT_END_FILE
                // End-of-file is ignored entirely while transitioning.
                if (!p.transitioning) {
            long elapsed = System.currentTimeMillis() - p.loadStartMillis;
            String errMsg = "";
            boolean errFound = false;
            try {
                String rawErr = MPVLib.getPropertyString("error-string");
                // error-string counts only when non-empty and not "success" (case-insensitive); a
                // failed read leaves errFound false.
                if (rawErr != null && !rawErr.isEmpty() && !"success".equalsIgnoreCase(rawErr)) {
                    errFound = true;
                    errMsg = rawErr;
                }
            } catch (Exception ignored) { }

            // Ended within 15s while not in state 3 -> treat as error
            if (!errFound && elapsed < 15000 && p.state != 3) {
                errFound = true;
                // For example, an end 4000 ms after load in state 4 yields "Playback ended too
                // quickly (4000ms)".
                errMsg = "Playback ended too quickly (" + elapsed + "ms)";
            }

            if (errFound) {
                // Retry up to two times, then report the error
                Player listener = p.listener;
                if (listener != null) {
                    LogFactory.tag("i").error(null, "MPV onError: %s, retry=%d", errMsg, listener.retry);
                    // retry is incremented before it is checked. The first error tries
                    // retryWithoutReferer, falling back to onTrackDone if that returns false. The
                    // second error calls onTrackDone, and the third posts ErrorEvent.
                    listener.retry++;
                    if (listener.retry > 2) {
                        ErrorEvent.post(listener.key, errMsg);
                    } else if (listener.retry == 1 && listener.retryWithoutReferer()) {
                        LogFactory.tag("i").log(5, null, "Retrying without Referer...");
                    } else {
                        LogFactory.tag("i").log(5, null, "Retrying with different decode mode...");
                        listener.onTrackDone();
                    }
                }
            } else {
                // A normal end clears wasPlaying and seeking and sets state 5.
                p.wasPlaying = false;
                p.seeking = false;
                p.setState(5);
            }
                }
            }
            case 8 -> { // MPV_EVENT_FILE_LOADED
                p.setState(3);
                // mediaPrepared keeps these observers to one registration. The seven properties
                // are the ones LongPropertyTask and BooleanPropertyTask handle.
                if (!p.mediaPrepared) {
            MPVLib.observeProperty("time-pos", 4);
            MPVLib.observeProperty("duration", 4);
            MPVLib.observeProperty("pause", 1);
            MPVLib.observeProperty("paused-for-cache", 1);
            MPVLib.observeProperty("eof-reached", 1);
            MPVLib.observeProperty("dwidth", 4);
            MPVLib.observeProperty("dheight", 4);
            p.mediaPrepared = true;
                }
                Player listener = p.listener;
                LogFactory.tag("i").debug("MPV onPrepared");
                // Cancels the listener's pending runnable before posting callback code 0.
                App.removeCallbacks(listener.pendingRunnable);
                if (listener.callback != null) App.execute(new CallbackTask(listener.callback, 0));
                // A non-negative pendingSeek was requested before load. The seek itself runs only
                // if canSeek is true and mpvPlayer is set, but the position callback and the reset
                // to -1 happen in either case.
                if (listener.pendingSeek >= 0L) {
                    LogFactory.tag("i").debugFormat("Executing pending seek: %d", listener.pendingSeek);
                    if (listener.canSeek()) {
                        var m = listener.mpvPlayer;
                        if (m != null) m.seekTo(listener.pendingSeek);
                    }
                    if (listener.callback != null) App.post(new PositionTask(listener.callback, listener.pendingSeek, 2));
                    listener.pendingSeek = -1L;
                }
                // Reapplies the wanted play or pause state to the newly loaded file.
                if (p.playWanted) p.play2();
                else p.pause2();
            }
            case 20 -> p.setState(4); // MPV_EVENT_SEEK
            case 21 -> { // MPV_EVENT_PLAYBACK_RESTART
                // Cancels any scheduled seek timeout and clears the reference so it is not removed
                // twice.
                if (p.seekTimeout != null) { App.removeCallbacks(p.seekTimeout); p.seekTimeout = null; }
                p.seeking = false;
                p.wasPlaying = p.playWanted;
                p.setState(3);
            }
        }
    }
}
