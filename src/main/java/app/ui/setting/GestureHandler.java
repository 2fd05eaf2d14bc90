package app.ui.setting;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.ArrayList;

import k4.z0_2;

/** Touch listener that feeds either a LabFragment's gesture detector or a k4.z_2 tracker. */
public final class GestureHandler implements z0_2 {
    public final int kind;
    public final Object target;

    public GestureHandler(Object owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void a(MotionEvent e) {
        // Kind 0 expects a LabFragment target and any other kind a k4.z_2.
        switch (kind) {
            case 0:
                LabFragment tapTarget1 = (LabFragment) target;
                tapTarget1.gestureDetector.onTouchEvent(e);
                return;
            default:
                k4.z_2 ownerRef = (k4.z_2) target;
                // Every event goes to h first; f, when present, also records it.
                ownerRef.h.onTouchEvent(e);
                if (ownerRef.f != null) ownerRef.f.addMovement(e);
                // b is -1 when no pointer is tracked, as set on release or cancel.
                if (ownerRef.b != -1) {
                    int action = e.getActionMasked();
                    if (e.findPointerIndex(ownerRef.b) >= 0 && action == MotionEvent.ACTION_MOVE) {
                        ownerRef.c.getClass();
                    }
                }
                return;
        }
    }

    @Override
    public final boolean d(MotionEvent e) {
        switch (kind) {
            case 0:
                LabFragment tapTarget = (LabFragment) target;
                // A horizontal drag past 30 px that outweighs vertical motion marks the gesture as
                // grouped. For example, dx 40 with dy 10 sets it, while dx 25 does not. It stays
                // set until the next down.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tapTarget.downX = e.getX();
                        tapTarget.downY = e.getY();
                        tapTarget.grouped = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = Math.abs(e.getX() - tapTarget.downX);
                        float dy = Math.abs(e.getY() - tapTarget.downY);
                        if (dx > dy && dx > 30) tapTarget.grouped = true;
                        break;
                }
                // The detector sees every event even after grouping; the return value reports
                // grouped.
                tapTarget.gestureDetector.onTouchEvent(e);
                return tapTarget.grouped;
            default:
                k4.z_2 ownerRef = (k4.z_2) target;
                ownerRef.h.onTouchEvent(e);
                int action = e.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the first pointer of the gesture is tracked.
                        ownerRef.b = e.getPointerId(0);
                        float x = e.getX(), y = e.getY();
                        // The previous VelocityTracker is recycled before a new one is obtained,
                        // so one tracker lives per gesture.
                        if (ownerRef.f != null) ownerRef.f.recycle();
                        ownerRef.f = VelocityTracker.obtain();
                        ArrayList pending = ownerRef.d;
                        if (!pending.isEmpty()) {
                            ownerRef.i(e);
                            int last = pending.size() - 1;
                            if (last >= 0) {
                                ((k4.x_2) pending.get(last)).getClass();
                                throw null;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Release or cancel drops the tracked pointer.
                        ownerRef.b = -1;
                        break;
                    default:
                        int pointerId = ownerRef.b;
                        if (pointerId != -1 && e.findPointerIndex(pointerId) >= 0 && action == MotionEvent.ACTION_MOVE) {
                            ownerRef.c.getClass();
                        }
                        break;
                }
                // This runs after the switch so the new tracker also receives the down event.
                if (ownerRef.f != null) ownerRef.f.addMovement(e);
                return false;
        }
    }

    @Override public final void e(boolean disallow) {}
    @SuppressWarnings("unused") private final void setScrollEnabled(boolean e) {}
    @SuppressWarnings("unused") private final void setSwipeEnabled(boolean e) {}
}
