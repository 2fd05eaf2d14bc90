/*
 * Drag listener whose horizontal movement is mirrored by the base class's instanceof check.
 */
package app.ui.view;

import android.view.WindowManager;

import java.util.function.Supplier;

public final class DraggableWindowTouchListener extends DraggableTouchListener {
    public DraggableWindowTouchListener(Supplier<WindowManager.LayoutParams> supplier, Runnable runnable) {
        super(supplier, runnable);
    }
}
