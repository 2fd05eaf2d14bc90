/*
 * Action codes 0, 1, 2 and 3 are down, up, move and cancel. Down records the finger's raw Y and
 * the panel's current offset. A move more than 10 px downward starts a drag that follows the
 * finger but never goes above 0. Lifting after a drag either hides the panel or animates it back
 * to 0 in 150 ms.
 */
package app.pics;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.tornerix.android.tv.ui.pics.PicsActivity;

/**
 * Lets the settings panel be dragged down and dismissed past a quarter of its height.
 */
public final class PicsTouchListener implements View.OnTouchListener {

    public final PicsActivity activity;
    public PicsTouchListener(PicsActivity pics) {
        this.activity= pics;

    }
    public float startTranslationY;
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                startY = event.getRawY();
                startTranslationY = activity.binding.imageActionPanel.getTranslationY();
                dragging = false;
                return true;
            case 1:
            case 3:
                if (dragging) {
                    // For example, a 400 px tall panel hides once it is dragged past 100 px.
                    if (activity.binding.imageActionPanel.getTranslationY() > (activity.binding.imageActionPanel.getHeight() * 0.25f)) {
                        activity.hideImageActionPanel();
                        return true;
                    }
                    activity.binding.imageActionPanel.animate().translationY(0.0f).setDuration(150).setInterpolator(new DecelerateInterpolator()).start();
                    return true;
                }
                // A tap without a drag returns false, so the up event is not reported as consumed.
                return false;
            case 2:
                float dy = event.getRawY() - startY;
                // Only downward motion starts a drag; once dragging, moving back up still follows
                // the finger.
                if (dy > 10.0f) {
                    dragging = true;
                }
                if (dragging) {
                    activity.binding.imageActionPanel.setTranslationY(Math.max(0.0f, startTranslationY + dy));
                    return true;
                }
                return true;
            default:
                return false;
        }
    }
    public float startY;
    public boolean dragging;
}
