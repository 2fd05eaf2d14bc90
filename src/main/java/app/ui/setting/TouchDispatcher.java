/*
 * Passes a view's touch events, chosen by kind, to a gesture detector that target holds or is.
 * Kind 0 feeds a LabFragment's detector and always consumes the event. Kind 1 feeds a
 * LivePortraitFragment's detector, hides its brightness and volume layouts when the finger lifts,
 * and returns the detector's result. Any other kind treats target as a GestureDetector and returns
 * false, so the view still handles the event.
 */
package app.ui.setting;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Touch Listener */
public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch (kind) {
            case 0:
                LabFragment tapTarget1 = (LabFragment) target;
                tapTarget1.gestureDetector.onTouchEvent(e);
                return true;
            case 1:
                LivePortraitFragment releaseTarget = (LivePortraitFragment) target;
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    releaseTarget.binding.brightLayout.setVisibility(View.GONE);
                    releaseTarget.binding.volumeLayout.setVisibility(View.GONE);
                }
                return releaseTarget.gestureDetector.onTouchEvent(e);
            default:
                GestureDetector tapTarget2 = (GestureDetector) target;
                tapTarget2.onTouchEvent(e);
                return false;
        }
    }
}
