package task;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Kind 7: shows the soft keyboard for the view that has focus. */
public final class KeyboardRunnable implements Runnable {
    public final InputMethodManager manager;
    public final View view;
    public final int kind;

    public KeyboardRunnable(InputMethodManager manager, View view, int kind) {
        this.manager = manager;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
