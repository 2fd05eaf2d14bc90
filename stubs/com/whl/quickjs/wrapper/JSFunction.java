// Stand-in for the QuickJS wrapper's com.whl.quickjs.wrapper.JSFunction (not served): wraps a Rhino function.
package com.whl.quickjs.wrapper;

import org.mozilla.javascript.Function;

public class JSFunction extends JSObject {
    JSFunction(QuickJSContext context, Function value) {
        super(context, value);
    }

    public Object call(Object... args) {
        return context.run(cx -> {
            Object[] jsArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) jsArgs[i] = context.toJs(args[i]);
            return context.toJava(((Function) value).call(cx, context.scope, context.scope, jsArgs));
        });
    }
}
