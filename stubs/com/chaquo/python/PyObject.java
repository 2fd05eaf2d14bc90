// Stand-in for chaquopy's com.chaquo.python.PyObject (not served): every call returns an empty object.
package com.chaquo.python;

public class PyObject {
    public PyObject callAttr(String name, Object... args) {
        return new PyObject();
    }

    @Override
    public String toString() {
        return "";
    }
}
