/*
 * Dispatches clicks from the debug float window's controls to one window action, chosen by the
 * integer given at construction, and reads and changes the window's public fields directly.
 * Stopping capture and disabling debugging share one teardown: destroy the logcat process,
 * interrupt its reader thread and post a capture-button refresh to the main handler. Preference
 * flags store the chosen capture or debug state so it persists. The list actions pick the backing
 * list for the current tab, clear it or flip its entries' expanded flags, and then ask the adapter
 * to redraw.
 */
package app.ui.view;

import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;

import java.util.ArrayList;
import java.util.Iterator;

import prefs.Preferences;

/**
 * One instance is built per control, so the pairing of action code and button is fixed when the
 * listener is attached.
 */
public final class DebugWindowClickListener implements View.OnClickListener {
    /**
     * Values 0 to 9 select a case below; any other value clears the window and hides the panel.
     */
    public final int action;
    public final SpiderDebugFloatWindow window;

    public DebugWindowClickListener(SpiderDebugFloatWindow window, int action) {
        this.action = action;
        this.window = window;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A local copy of the field; every case works on this same window object.
        SpiderDebugFloatWindow window = this.window;
        switch (this.action) {
            case 0:
                window.dismiss();
                break;
            case 1:
                // Toggles auto-scroll and refreshes the button first, so the label matches the new
                // state before any scrolling happens.
                window.autoScroll = !window.autoScroll;
                window.updateScrollButton();
                if (window.autoScroll) {
                    window.scrollToBottom();
                }
                break;
            case 2:
                window.hidePanel();
                break;
            case 3:
                // This action toggles: if capture is running it is torn down, otherwise
                // startLogcat begins it.
                if (window.capturing) {
                    window.capturing = false;
                    // The process is destroyed before the reader thread is interrupted, which
                    // should end the stream the thread is blocked on; a failed destroy is ignored
                    // so the thread is still stopped.
                    Process process = window.logcatProcess;
                    if (process != null) {
                        try {
                            process.destroy();
                        } catch (Exception ignored) {
                        }
                        window.logcatProcess = null;
                    }
                    Thread thread = window.logcatThread;
                    if (thread != null) {
                        thread.interrupt();
                        window.logcatThread = null;
                    }
                    // Action 4 of DebugWindowRunnable calls updateCaptureButton, so the button is
                    // also refreshed from the main handler after the teardown.
                    SpiderDebugFloatWindow.mainHandler.post(new DebugWindowRunnable(window, 4));
                    // The flag is saved under the same key that case 7 clears, so the capture
                    // state survives the window being rebuilt.
                    Preferences.put(Boolean.FALSE, "logcat_capture");
                } else {
                    window.startLogcat();
                    Preferences.put(Boolean.TRUE, "logcat_capture");
                }
                window.updateCaptureButton();
                break;
            case 4: {
                // Make the window focusable so the input can take focus
                WindowManager.LayoutParams params = window.panelParams;
                if (params != null) {
                    ViewManager manager = window.windowManager;
                    if (manager != null) {
                        FrameLayout bubble = window.panelView;
                        if (bubble != null) {
                            try {
                                // Clearing FLAG_NOT_FOCUSABLE lets the overlay panel take key
                                // input; without it requestFocus cannot bring up typing in the
                                // filter field.
                                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                                manager.updateViewLayout(bubble, params);
                                // Any exception from the window manager or the focus request is
                                // swallowed, so the click does nothing instead of crashing.
                                window.filterInput.requestFocus();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                break;
            }
            case 5:
                // Empties the filter text; any filtering tied to the input reacts to that change.
                window.filterInput.setText("");
                break;
            case 6:
                window.showPanel();
                break;
            // Turns debugging off entirely: both preference flags are set to false, capture is
            // stopped as in case 3, and the window is cleared and dismissed.
            case 7: {
                Boolean off = Boolean.FALSE;
                Preferences.put(off, "spider_debug");
                Preferences.put(off, "logcat_capture");
                window.capturing = false;
                Process process = window.logcatProcess;
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (Exception ignored) {
                    }
                    window.logcatProcess = null;
                }
                Thread thread = window.logcatThread;
                if (thread != null) {
                    thread.interrupt();
                    window.logcatThread = null;
                }
                SpiderDebugFloatWindow.mainHandler.post(new DebugWindowRunnable(window, 4));
                window.clear();
                window.dismiss();
                break;
            }
            case 8: {
                // consoleList is the fallback, so tab 0 and any tab number other than 1, 2 or 3
                // clear the console list.
                ArrayList logs = window.consoleList;
                int tab = window.currentTab;
                if (tab == 1) {
                    logs = window.apiList;
                } else if (tab == 2) {
                    logs = window.systemList;
                } else if (tab == 3) {
                    logs = window.logcatList;
                }
                // Both the source list and the visible list are cleared, so the adapter shows
                // nothing until new entries arrive.
                logs.clear();
                window.visibleList.clear();
                // Resets the expand-all toggle and its label so the next press of case 9 expands
                // again.
                window.expanded = false;
                TextView expandButton = window.expandButton;
                if (expandButton != null) {
                    expandButton.setText("\u5c55\u5f00");
                }
                BaseAdapter adapter = window.logAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 9: {
                // Flips the shared toggle and copies the new value to every visible entry, so all
                // rows open or close together whatever state each had.
                window.expanded = !window.expanded;
                Iterator iterator = window.visibleList.iterator();
                while (iterator.hasNext()) {
                    ((LogEntry) iterator.next()).expanded = window.expanded;
                }
                TextView expandButton = window.expandButton;
                if (expandButton != null) {
                    expandButton.setText(window.expanded ? "\u6536\u8d77" : "\u5c55\u5f00");
                }
                BaseAdapter adapter = window.logAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            // Codes outside 0 to 9 clear the window's contents and hide the panel.
            default:
                window.clear();
                window.hidePanel();
                break;
        }
    }
}
