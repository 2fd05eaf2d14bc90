/*
 * Forwards debug logging, clearing and dismissal calls to the SpiderDebugFloatWindow singleton. It
 * keeps no state of its own beyond one lazily created shared instance.
 */
package com.tornerix.android.tv.ui.dialog;

import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;

public class SpiderDebugDialog {
    public static SpiderDebugDialog instance;

    /**
     * The instance is checked outside the lock to skip locking once it exists, then checked again
     * inside it so two threads that both see null create only one object.
     */
    public static SpiderDebugDialog get() {
        if (instance == null) {
            synchronized (SpiderDebugDialog.class) {
                if (instance == null) {
                    instance = new SpiderDebugDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Every method looks up the window through get() on each call instead of keeping a reference.
     */
    public void log(String key, String api, String action, String detail) {
        SpiderDebugFloatWindow.get().log(key, api, action, detail);
    }

    public void clear() {
        SpiderDebugFloatWindow.get().clear();
    }

    public void logSystem(String tag, String msg) {
        SpiderDebugFloatWindow.get().logSystem(tag, msg);
    }

    public void logConsole(String tag, String msg) {
        SpiderDebugFloatWindow.get().logConsole(tag, msg);
    }

    public void logLiveConfig(String configKey, String url) {
        SpiderDebugFloatWindow.get().logLiveConfig(configKey, url);
    }

    public void dismiss() {
        SpiderDebugFloatWindow.get().dismiss();
    }
}
