/*
 * Lets a touched view drag an overlay window by changing the x and y of layout parameters fetched
 * from a supplier on each event. A press records the start positions, moves past a small threshold
 * switch to dragging and call the move callback, and a release that never dragged is turned into a
 * click.
 */
package app.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.function.Supplier;

/**
 * The drag state lives in these fields, so one instance should serve one gesture stream at a time.
 */
public class DraggableTouchListener implements View.OnTouchListener {
    public boolean dragging;
    public final Runnable onMoved;
    public final Supplier<WindowManager.LayoutParams> paramsSupplier;
    public int startParamX;
    public int startParamY;
    public float touchStartX;
    public float touchStartY;

    public DraggableTouchListener(Supplier<WindowManager.LayoutParams> supplier, Runnable runnable) {
        this.paramsSupplier = supplier;
        this.onMoved = runnable;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // When the supplier returns null, for example before the window exists, the event is not
        // consumed.
        WindowManager.LayoutParams layoutParams = this.paramsSupplier.get();
        if (layoutParams == null) {
            return false;
        }
        // 0, 1 and 2 are MotionEvent's down, up and move; any other action, such as cancel,
        // returns false.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    return false;
                }
                int rawX = (int) (motionEvent.getRawX() - this.touchStartX);
                int rawY = (int) (motionEvent.getRawY() - this.touchStartY);
                // A 10 px slop: down at raw x 100 then move to 105 stays a tap, while a move to
                // 115 starts dragging and sets x to startParamX + 15.
                if (Math.abs(rawX) > 10 || Math.abs(rawY) > 10) {
                    this.dragging = true;
                }
                if (this.dragging) {
                    // The window variant moves the horizontal offset the other way
                    layoutParams.x = this.startParamX + (this instanceof DraggableWindowTouchListener ? -rawX : rawX);
                    layoutParams.y = this.startParamY + rawY;
                    // The callback re-applies the changed parameters, for example through window
                    // action 1 or 2.
                    this.onMoved.run();
                    return true;
                }
            } else if (!this.dragging) {
                view.performClick();
            }
        } else {
            // Positions are taken on each press so every drag is relative to where the gesture
            // began.
            this.startParamX = layoutParams.x;
            this.startParamY = layoutParams.y;
            this.touchStartX = motionEvent.getRawX();
            this.touchStartY = motionEvent.getRawY();
            this.dragging = false;
        }
        return true;
    }
}
