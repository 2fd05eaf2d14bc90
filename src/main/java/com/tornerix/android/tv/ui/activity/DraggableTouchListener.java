/*
 * Lets a view inside BrowserActivity be dragged by touch. On down it records the raw pointer
 * position and the view position. On move it shifts the view by the pointer's offset once a drag
 * has begun, and on up it reports whether a drag happened.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.MotionEvent;
import android.view.View;

public final class DraggableTouchListener implements View.OnTouchListener {

    public final BrowserActivity activity;
    /**
     * downPos and startPos hold x at index 0 and y at index 1, and dragged[0] carries the drag
     * flag from event to event; the arrays belong to the caller, so this state is shared with
     * whoever else holds them.
     */
    public final float[] downPos;
    public final float[] startPos;
    public final boolean[] dragged;

    public DraggableTouchListener(BrowserActivity host, float[] dp, float[] sp, boolean[] dr) {
        activity = host;
        downPos = dp;
        startPos = sp;
        dragged = dr;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downPos[0] = event.getRawX();
            downPos[1] = event.getRawY();
            startPos[0] = v.getX();
            startPos[1] = v.getY();
            dragged[0] = false;
            // Returning false leaves the down event to the view itself, so a tap without movement
            // still reaches the view's own touch handling.
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float dx = event.getRawX() - downPos[0];
            float dy = event.getRawY() - downPos[1];
            // Only start dragging once the pointer moved past a 5dp threshold
            if (dragged[0] || Math.abs(dx) > activity.dpToPx(5) || Math.abs(dy) > activity.dpToPx(5)) {
                dragged[0] = true;
                v.setX(startPos[0] + dx);
                v.setY(startPos[1] + dy);
            }
            return dragged[0];
        }
        if (action == MotionEvent.ACTION_UP) {
            // Consuming the up only after a drag keeps a drag from also acting as a click; a
            // jitter under 5dp leaves dragged false, and the up goes through to the view.
            return dragged[0];
        }
        return false;
    }
}
