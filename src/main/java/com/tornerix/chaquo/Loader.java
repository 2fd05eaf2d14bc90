/*
 * Builds Python spiders: the first request starts the Python runtime if needed, loads the "app"
 * module once and routes its output to PythonOutputCallback, and each later request asks that
 * module for a spider from the cache directory and api string, wrapped in Spider.
 */
package com.tornerix.chaquo;

import android.content.Context;

import com.chaquo.python.PyObject;
import com.chaquo.python.Python;
import com.chaquo.python.android.AndroidPlatform;
import com.tornerix.android.tv.ui.dialog.SpiderDebugDialog;

// Python spiders: starts Python once, sends its output to the debug console, and makes spiders through the
// bundled "app" module.
public class Loader {
    private PyObject app;

    /**
     * The method is synchronized so that simultaneous first calls load the module and install the
     * redirect only once; a runtime that has already started is reused.
     */
    private synchronized PyObject app(Context context) {
        if (app == null) {
            if (!Python.isStarted()) Python.start(new AndroidPlatform(context));
            app = Python.getInstance().getModule("app");
            app.callAttr("redirect", new PythonOutputCallback());
        }
        return app;
    }

    public Spider spider(Context context, String api) {
        PyObject app = app(context);
        return new Spider(app, app.callAttr("spider", context.getCacheDir().getAbsolutePath(), api));
    }

    /**
     * The console is reached by reflection through a static get, and any failure is swallowed so
     * logging can never break Python output.
     */
    public static class PythonOutputCallback {
        public void onOutput(String text) {
            try {
                Class<?> cls = SpiderDebugDialog.class;
                Object instance = cls.getMethod("get").invoke(null);
                cls.getMethod("logConsole", String.class, String.class).invoke(instance, "Python", text);
            } catch (Exception ignored) {}
        }
    }
}
