/*
 * Runs one player state action against an MpvPlayer's listener, translating mpv state into
 * listener callbacks, state codes and posted player events. Unlike the token-checked tasks, it
 * does not compare against latestRequestId.
 */
package app.mpv.events;

import com.tornerix.android.tv.App;

import dev.jdtech.mpv.MPVLib;

import app.lab.LogFactory;

import event.PlayerEvent;

import player.Player;

import playback.CallbackTask;

/**
 * Handles an mpv state change.
 * action: 0=buffering, 1=sync play/pause, 2=ended, 3=seek timeout guard, 4=playing, other=paused.
 */
public final class MpvActionTask implements Runnable {
    public final int action;
    public final MpvPlayer player;

    public MpvActionTask(MpvPlayer player, int action) {
        this.player = player;
        this.action = action;
    }

    @Override
    public void run() {
        MpvPlayer p = player;
            switch (action) {
                case 0 -> {
                    Player listener = p.listener;
                    if (listener != null) {
                        LogFactory.tag("i").debug("MPV onBuffering");
                        // Buffering sets state 6, posts callback code 2 and posts player event 2.
                        listener.updateState(6);
                        if (listener.callback != null) App.post(new CallbackTask(listener.callback, 2));
                        PlayerEvent.post(2, listener.key);
                    }
                }
                case 1 -> {
                    if (p.listener != null) {
                        if (p.playWanted) {
                            boolean paused;
                            // If reading pause throws, paused becomes !playWanted, which is false
                            // in this branch, so the listener is told it is playing.
                            try { paused = MPVLib.getPropertyBoolean("pause"); } catch (Exception e) { paused = !p.playWanted; } // fallback
                            if (!paused) { p.listener.onPlaying(); } else { p.listener.onPaused(); }
                        } else {
                            p.listener.onPaused();
                        }
                    }
                }
                case 2 -> {
                    Player listener = p.listener;
                    if (listener != null) {
                        LogFactory.tag("i").debug("MPV onEnded");
                        listener.updateState(1);
                        PlayerEvent.post(4, listener.key);
                    }
                }
                case 3 -> {
                    // Only resets when the seek started more than 5000 ms ago. For example, a
                    // check 6000 ms after seekStartMillis clears seeking and sets state 3, while a
                    // check at 3000 ms changes nothing. This case does not test the listener.
                    if (p.seeking && System.currentTimeMillis() - p.seekStartMillis > 5000) {
                        LogFactory.tag("MpvPlayer").log(5, null, "Seek timeout, resetting seeking flag");
                        p.seeking = false;
                        p.setState(3);
                    }
                }
                case 4 -> {
                    if (p.listener != null) {
                        p.listener.onPlaying();
                    }
                }
                // Any action outside 0–4 reports paused.
                default -> {
                    if (p.listener != null) {
                        p.listener.onPaused();
                    }
                }
            }
        }
}
