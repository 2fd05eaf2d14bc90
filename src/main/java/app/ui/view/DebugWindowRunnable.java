/*
 * Runs window-manager work for the debug float window, one task per action code, as posted to the
 * window's main handler. Action 0 builds the bubble and panel views and their parameters, then
 * adds only the bubble. Actions 1 and 2 push changed bubble or panel parameters back to the window
 * manager. The others scroll the log list, refresh the capture button or remove both views. The
 * attached and panelShown flags record what is on screen, and the other actions rely on them.
 */
package app.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;

/**
 * Every action reads the window's fields when run executes, not when the runnable is created.
 */
public final class DebugWindowRunnable implements Runnable {
    public final int action;
    public final SpiderDebugFloatWindow window;

    public DebugWindowRunnable(SpiderDebugFloatWindow window, int action) {
        this.action = action;
        this.window = window;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SpiderDebugFloatWindow window = this.window;
        switch (this.action) {
            case 0:
                // If the views are already attached, action 0 only restores the panel when it was
                // shown; it does not rebuild anything.
                if (window.attached) {
                    if (window.panelShown) {
                        window.showPanel();
                    }
                } else {
                    // Views are built only while a live activity exists, because
                    // createBubbleParams and createPanelParams take the activity.
                    Activity activity = App.instance.activity;
                    if (activity != null && !activity.isFinishing()) {
                        try {
                            App app = App.instance;
                            // The window manager and the views come from the App instance, while
                            // only the parameters use the activity.
                            window.windowManager = (WindowManager) app.getSystemService("window");
                            float density = app.getResources().getDisplayMetrics().density;
                            window.bubbleView = window.createBubble(app, density);
                            window.bubbleParams = SpiderDebugFloatWindow.createBubbleParams(activity);
                            window.panelView = window.createPanel(app, density);
                            window.panelParams = SpiderDebugFloatWindow.createPanelParams(app, activity);
                            // Only the bubble is added here; the panel is built but stays off
                            // screen until showPanel is called.
                            window.windowManager.addView(window.bubbleView, window.bubbleParams);
                            // These flags are set only after addView succeeds; on an exception
                            // they keep their old values and the stack trace is printed.
                            window.attached = true;
                            window.panelShown = false;
                            // Starts on tab 0, the console list that the clear action also falls
                            // back to.
                            window.selectTab(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1:
                // Needs window action 0 to have run first, because windowManager, bubbleView and
                // bubbleParams are assigned there.
                window.windowManager.updateViewLayout(window.bubbleView, window.bubbleParams);
                break;
            case 2:
                window.windowManager.updateViewLayout(window.panelView, window.panelParams);
                break;
            case 3:
                // Moves the list to its last entry, using the adapter's entry list size.
                window.logListView.setSelection(window.logAdapter.entries.size() - 1);
                break;
            case 4:
                window.updateCaptureButton();
                break;
            default:
                // Removal checks getParent, so views that were never added or were already removed
                // are skipped.
                try {
                    if (window.windowManager != null) {
                        View bubble = window.bubbleView;
                        if (bubble != null && bubble.getParent() != null) {
                            window.windowManager.removeView(window.bubbleView);
                        }
                        View panel = window.panelView;
                        if (panel != null && panel.getParent() != null) {
                            window.windowManager.removeView(window.panelView);
                        }
                    }
                    // Flags are reset after removal, so a later action 0 builds fresh views.
                    window.attached = false;
                    window.panelShown = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
