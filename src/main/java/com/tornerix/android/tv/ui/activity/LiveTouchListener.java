/*
 * Handles touches for LiveActivity: type 0 watches for the finger lifting, and any other type
 * hands events to the gesture detector.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.MotionEvent;
import android.view.View;

public final class LiveTouchListener implements View.OnTouchListener {

    public final LiveActivity activity;
    public final int type;

    public LiveTouchListener(LiveActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (type) {
            case 0:
                // Returning false keeps the view's normal touch handling, and the timer is reset
                // only as the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) activity.resetHideTimer();
                return false;
            default:
                // The gesture object's result decides whether the event is consumed.
                return activity.gesture.onTouchEvent(event);
        }
    }
}
