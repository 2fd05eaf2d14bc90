/*
 * Applies one integer mpv property update to an MpvPlayer, dropping it under the same stale-token
 * and readiness checks as the boolean task. Seconds are turned into milliseconds for position and
 * duration. The first positive duration applies a track and posts an event. Width and height
 * arrive separately and are paired before the video size is reported.
 */
package app.mpv.events;

import com.tornerix.android.tv.bean.Track;

import app.lab.LogFactory;

import org.greenrobot.eventbus.EventBus;

import event.PlayerEvent;

import player.Player;

/**
 * Handles an mpv long property change.
 * token must match latestRequestId on action; otherwise drop.
 */
public final class LongPropertyTask implements Runnable {
    public final MpvPlayer player;
    public final long token;
    public final String property;
    public final long value;

    public LongPropertyTask(MpvPlayer player, long token, String property, long value) {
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
            case "time-pos" -> {
                if (!p.seeking) {
                    // Converts seconds to milliseconds (12 becomes 12000); skipped while seeking
                    // so reports arriving mid-seek do not overwrite seekTarget.
                    p.seekTarget = value * 1000;
                }
            }
            case "duration" -> {
                // Store the duration; on the first positive value apply the track and post an event once
                long durMs = value * 1000;
                p.position = durMs;
                Player listener = p.listener;
                LogFactory.tag("i").debugFormat("MPV onDurationChanged: %d", durMs);
                // durationHandled limits this to one run per listener, and zero or negative
                // durations wait. The track key is trackKey, or fallbackTrackKey when trackKey is
                // null.
                if (!listener.durationHandled && durMs > 0) {
                    listener.applyTrack(Track.find(listener.trackKey != null ? listener.trackKey : listener.fallbackTrackKey));
                    EventBus.getDefault().post(new PlayerEvent(listener.key, 11));
                    listener.durationHandled = true;
                }
            }
            case "dwidth" -> {
                // Video width arrived — report the size once both dimensions are known
                var lSubTrackId = value;
                var lId = p;
                // Before the first report, width is held in audioTrackId and height in subTrackId.
                // Once both are positive, they are copied to lastSurfaceWidth/Height,
                // autoPlayPending is set, and the size is reported. For example, dwidth 1920 then
                // dheight 1080 gives onVideoSizeChanged(1920, 1080). Afterwards each new value
                // updates the lastSurface field directly.
                if (lId.autoPlayPending) { lId.lastSurfaceWidth = (int) lSubTrackId; if (lId.lastSurfaceHeight > 0) { lId.listener.onVideoSizeChanged(lId.lastSurfaceWidth, lId.lastSurfaceHeight); } return; }
                lId.audioTrackId = (int) lSubTrackId;
                if (lId.audioTrackId > 0 && lId.subTrackId > 0) { lId.lastSurfaceWidth = lId.audioTrackId; lId.lastSurfaceHeight = lId.subTrackId; lId.autoPlayPending = true; lId.listener.onVideoSizeChanged(lId.lastSurfaceWidth, lId.lastSurfaceHeight); }
            }
            case "dheight" -> {
                // Video height arrived — report the size once both dimensions are known
                var lId = p;
                // Mirror of the width case, with the roles of width and height swapped.
                if (lId.autoPlayPending) { lId.lastSurfaceHeight = (int) value; if (lId.lastSurfaceWidth > 0) { lId.listener.onVideoSizeChanged(lId.lastSurfaceWidth, lId.lastSurfaceHeight); } return; }
                lId.subTrackId = (int) value;
                if (lId.audioTrackId > 0 && lId.subTrackId > 0) { lId.lastSurfaceWidth = lId.audioTrackId; lId.lastSurfaceHeight = lId.subTrackId; lId.autoPlayPending = true; lId.listener.onVideoSizeChanged(lId.lastSurfaceWidth, lId.lastSurfaceHeight); }
            }
        }
    }
}
