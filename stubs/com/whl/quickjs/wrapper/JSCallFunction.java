// Stand-in for the QuickJS wrapper's com.whl.quickjs.wrapper.JSCallFunction (not served): a Java function JS can call.
package com.whl.quickjs.wrapper;

public interface JSCallFunction {
    Object call(Object... args);
}
