// Stand-in for chaquopy's com.chaquo.python.Python (not served): starts no interpreter; modules are empty objects.
package com.chaquo.python;

public class Python {
    public static class Platform {
    }

    private static Python instance;

    public static synchronized boolean isStarted() {
        return instance != null;
    }

    public static synchronized void start(Platform platform) {
        if (instance == null) instance = new Python();
    }

    public static synchronized Python getInstance() {
        if (instance == null) throw new IllegalStateException("Python is not started");
        return instance;
    }

    public PyObject getModule(String name) {
        return new PyObject();
    }
}
