/*
 * Keeps the overlay panel's focusability in step with the focus of one view, so the panel accepts
 * key input only while that view holds focus. The listener adds or removes FLAG_NOT_FOCUSABLE on
 * the panel's layout parameters and reapplies them through the window manager.
 */
package app.ui.view;

import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;


/**
 * target is left as Object and cast according to kind; only kind 0 is handled.
 */
public final class DebugWindowFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public DebugWindowFocusListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // For any kind other than 0 nothing happens.
        switch (this.kind) {
            case 0: {
                // For kind 0, target must be a SpiderDebugFloatWindow or the cast throws
                // ClassCastException.
                SpiderDebugFloatWindow window = (SpiderDebugFloatWindow) this.target;
                WindowManager.LayoutParams params = window.panelParams;
                if (params != null) {
                    ViewManager manager = window.windowManager;
                    if (manager != null) {
                        FrameLayout bubble = window.panelView;
                        if (bubble != null) {
                            try {
                                // The window only takes key input while the view has focus
                                if (hasFocus) {
                                    params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                                } else {
                                    params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                                }
                                // Changes to the flags take effect only when updateViewLayout is
                                // called; errors, such as the panel not being attached, are
                                // ignored.
                                manager.updateViewLayout(bubble, params);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
