// Stand-in for chaquopy's com.chaquo.python.PyObject (not served): an object held by the python3 process that
// Python (the stand-in beside it) talks to.
package com.chaquo.python;

public class PyObject {
    private final Python python;
    final int id;
    private final String text;

    PyObject(Python python, int id, String text) {
        this.python = python;
        this.id = id;
        this.text = text;
    }

    public PyObject callAttr(String name, Object... args) {
        return python.request("call", this, name, args);
    }

    @Override
    public String toString() {
        return text;
    }
}
