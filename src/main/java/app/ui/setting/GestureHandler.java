/*
 * Detects horizontal swipes over a RecyclerView's items and passes every touch event to the owning
 * LabFragment's gestureDetector. onInterceptTouchEvent records the touch-down point and sets the
 * fragment's swiping flag, then returns that flag. Once it returns true, RecyclerView sends the
 * rest of that gesture to onTouchEvent, which only forwards to the detector. The start coordinates
 * and the flag are stored on the fragment, so anything else that reads them there sees the same
 * values.
 */
package app.ui.setting;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** Item touch listener that feeds a LabFragment's gesture detector (kind 0). */
public final class GestureHandler implements RecyclerView.OnItemTouchListener {
    public final int kind;
    public final Object target;

    public GestureHandler(Object owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every kind value reaches the default branch of both switches, so target must be a
        // LabFragment whatever kind is; any other type throws ClassCastException at the cast.
        switch (kind) {
            default:
                LabFragment tapTarget1 = (LabFragment) target;
                tapTarget1.gestureDetector.onTouchEvent(e);
                return;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (kind) {
            default:
                LabFragment tapTarget = (LabFragment) target;
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tapTarget.startX = e.getX();
                        tapTarget.startY = e.getY();
                        tapTarget.swiping = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move counts as a swipe when horizontal travel is larger than vertical
                        // travel and exceeds 30 pixels. For example, a touch down at (100, 200)
                        // and a move to (140, 210) gives dx 40 and dy 10, so swiping becomes true
                        // and stays true until the next ACTION_DOWN resets it.
                        float dx = Math.abs(e.getX() - tapTarget.startX);
                        float dy = Math.abs(e.getY() - tapTarget.startY);
                        if (dx > dy && dx > 30) tapTarget.swiping = true;
                        break;
                }
                // The detector sees each event here, whether or not it ends up intercepted.
                tapTarget.gestureDetector.onTouchEvent(e);
                return tapTarget.swiping;
        }
    }

    @Override public final void onRequestDisallowInterceptTouchEvent(boolean disallow) {}
    @SuppressWarnings("unused") private final void setScrollEnabled(boolean e) {}
    @SuppressWarnings("unused") private final void setSwipeEnabled(boolean e) {}
}
