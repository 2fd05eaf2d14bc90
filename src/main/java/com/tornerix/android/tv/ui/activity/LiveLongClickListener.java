/*
 * Handles long presses on LiveActivity controls: type 0 opens track selection, and any other type
 * toggles the playback speed.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;

import app.binding.ControllerBinding;
import app.binding.HorizontalTextBinding;
import prefs.AppSettings;

public final class LiveLongClickListener implements View.OnLongClickListener {

    public final LiveActivity activity;
    public final int type;

    public LiveLongClickListener(LiveActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (type) {
            case 0:
                // Returns false, leaving the long press unconsumed, when the player has no track
                // of type 3.
                if (!activity.player.haveTrack(3)) return false;
                activity.onTrack();
                return true;
            default:
                // Switches between normal speed and the preferred speed
                ((HorizontalTextBinding) activity.binding.control.controlView).cell11.setText(activity.player.setSpeed(activity.player.getSpeed() == 1.0f ? AppSettings.getSpeed() : 1.0f));
                // Restarts the hide countdown so the controls stay visible after the change.
                activity.resetHideTimer();
                return true;
        }
    }
}
