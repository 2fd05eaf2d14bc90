// Stand-in for the QuickJS wrapper's com.whl.quickjs.wrapper.JSObject (not served): wraps a Rhino object.
package com.whl.quickjs.wrapper;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSObject {
    protected final QuickJSContext context;
    protected final Scriptable value;

    JSObject(QuickJSContext context, Scriptable value) {
        this.context = context;
        this.value = value;
    }

    public Object getProperty(String name) {
        return context.run(cx -> context.toJava(ScriptableObject.getProperty(value, name)));
    }

    public JSObject getJSObject(String name) {
        Object v = getProperty(name);
        return v instanceof JSObject ? (JSObject) v : null;
    }

    public JSFunction getJSFunction(String name) {
        Object v = getProperty(name);
        return v instanceof JSFunction ? (JSFunction) v : null;
    }

    public void setProperty(String name, Object v) {
        context.run(cx -> {
            ScriptableObject.putProperty(value, name, context.toJs(v));
            return null;
        });
    }

    public String toJsonString() {
        return context.stringify(value);
    }

    /**
     * This does nothing in this stub, while the QuickJS wrapper's release drops the native
     * reference held for the object.
     */
    public void release() {
    }
}
