package com.tornerix.chaquo;

import com.tornerix.android.tv.ui.dialog.SpiderDebugDialog;

public class Loader$PythonOutputCallback {
    public void onOutput(String text) {
        // Any failure in the lookup or the logging is swallowed, so that output is dropped instead
        // of thrown.
        try {
            Class<?> cls = SpiderDebugDialog.class;
            Object instance = cls.getMethod("get").invoke(null);
            cls.getMethod("logConsole", String.class, String.class).invoke(instance, "Python", text);
        } catch (Exception ignored) {}
    }
}
