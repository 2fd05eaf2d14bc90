// Stand-in for the QuickJS wrapper's com.whl.quickjs.wrapper.QuickJSContext (not served): hands the work to Mozilla
// Rhino. Rhino has no ES modules, so a module's import/export lines are rewritten into calls on a module table.
package com.whl.quickjs.wrapper;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuickJSContext {
    private static final Pattern IMPORT = Pattern.compile("(?m)(?:^|(?<=;))[ \\t]*import\\s+(?:([\\w$*\\s{},]+?)\\s+from\\s+)?['\"]([^'\"]+)['\"];?");
    private static final Pattern EXPORT = Pattern.compile("(?m)(?:^|(?<=;))([ \\t]*)export\\s+(?:(default\\s+)|((?:async\\s+)?function\\*?\\s*([\\w$]+))|((?:const|let|var)\\s+([\\w$]+))|\\{([^}]*)\\};?)");

    final ScriptableObject scope;
    private final Map<String, Scriptable> modules = new HashMap<>();
    private ModuleLoader moduleLoader;
    private int imports;

    private QuickJSContext() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "__import", new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable s, Scriptable thisObj, Object[] args) {
                    return loadModule(cx, Context.toString(args[0]));
                }
            });
        } finally {
            Context.exit();
        }
    }

    public static QuickJSContext create() {
        return new QuickJSContext();
    }

    public void setModuleLoader(ModuleLoader loader) {
        this.moduleLoader = loader;
    }

    // Rhino compiles when it runs, so the "bytecode" of a module is its source text.
    public byte[] compileModule(String source, String moduleName) {
        return source.getBytes(StandardCharsets.UTF_8);
    }

    public Object evaluate(String script) {
        return run(cx -> toJava(cx.evaluateString(scope, script, "eval.js", 1, null)));
    }

    public Object evaluateModule(String script, String moduleName) {
        return run(cx -> toJava(runModule(cx, script, moduleName)));
    }

    public JSObject getGlobalObject() {
        return new JSObject(this, scope);
    }

    public JSObject createNewJSObject() {
        return run(cx -> new JSObject(this, cx.newObject(scope)));
    }

    public void destroy() {
        // This only forgets the loaded modules, while the QuickJS wrapper's destroy also frees its
        // native runtime.
        modules.clear();
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setOptimizationLevel(-1);
        return cx;
    }

    synchronized <T> T run(java.util.function.Function<Context, T> body) {
        Context cx = enter();
        try {
            return body.apply(cx);
        } finally {
            Context.exit();
        }
    }

    private Scriptable loadModule(Context cx, String name) {
        Scriptable exports = modules.get(name);
        if (exports != null) return exports;
        String source;
        if (moduleLoader.isBytecodeMode()) {
            byte[] code = moduleLoader.getModuleBytecode(name);
            source = code == null ? null : new String(code, StandardCharsets.UTF_8);
        } else {
            source = moduleLoader.getModuleStringCode(name);
        }
        if (source == null) throw Context.reportRuntimeError("Could not load module: " + name);
        return runModule(cx, source, name);
    }

    private Scriptable runModule(Context cx, String source, String name) {
        Scriptable exports = cx.newObject(scope);
        // The module enters the table before its body runs, so a cyclic import receives this
        // exports object while it is still empty, whereas ES modules would share live bindings.
        modules.put(name, exports);
        Function body = cx.compileFunction(scope, "function(__exports){" + rewrite(source, name) + "\n}", name, 1, null);
        body.call(cx, scope, scope, new Object[]{exports});
        return exports;
    }

    // import lines become reads from the imported module's exports; export lines add to __exports.
    private String rewrite(String source, String name) {
        StringBuffer out = new StringBuffer();
        Matcher m = IMPORT.matcher(source);
        while (m.find()) {
            String spec = moduleLoader == null ? m.group(2) : moduleLoader.moduleNormalizeName(name, m.group(2));
            String ns = "__i" + (imports++);
            StringBuilder r = new StringBuilder("var ").append(ns).append(" = __import('").append(spec.replace("\\", "\\\\").replace("'", "\\'")).append("');");
            String clause = m.group(1) == null ? "" : m.group(1);
            Matcher star = Pattern.compile("\\*\\s*as\\s+([\\w$]+)").matcher(clause);
            // Each import becomes plain var assignments at the spot where it was written. ES
            // imports are hoisted and linked before the module runs, but here they are not.
            // Importing a name the module never exported gives undefined rather than a link error.
            if (star.find()) r.append(" var ").append(star.group(1)).append(" = ").append(ns).append(';');
            Matcher named = Pattern.compile("\\{([^}]*)\\}").matcher(clause);
            if (named.find()) {
                for (String item : named.group(1).split(",")) {
                    String[] p = item.trim().split("\\s+as\\s+");
                    if (!p[0].isEmpty()) r.append(" var ").append(p[p.length - 1]).append(" = ").append(ns).append("['").append(p[0]).append("'];");
                }
            }
            String def = clause.replaceAll("\\{[^}]*\\}|\\*\\s*as\\s+[\\w$]+", "").replace(",", "").trim();
            if (!def.isEmpty()) r.append(" var ").append(def).append(" = ").append(ns).append("['default'];");
            m.appendReplacement(out, Matcher.quoteReplacement(r.toString()));
        }
        m.appendTail(out);
        // Exports are copied into __exports once, after the whole body has run. Importers never
        // see later changes to an exported variable, unlike the live bindings of ES modules.
        StringBuilder tail = new StringBuilder();
        m = EXPORT.matcher(out.toString());
        out = new StringBuffer();
        while (m.find()) {
            String r;
            if (m.group(2) != null) {
                r = "__exports['default'] = ";
            } else if (m.group(3) != null) {
                r = m.group(3);
                tail.append("__exports['").append(m.group(4)).append("'] = ").append(m.group(4)).append(';');
            } else if (m.group(5) != null) {
                r = m.group(5);
                tail.append("__exports['").append(m.group(6)).append("'] = ").append(m.group(6)).append(';');
            } else {
                r = "";
                for (String item : m.group(7).split(",")) {
                    String[] p = item.trim().split("\\s+as\\s+");
                    if (!p[0].isEmpty()) tail.append("__exports['").append(p[p.length - 1]).append("'] = ").append(p[0]).append(';');
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + r));
        }
        m.appendTail(out);
        return out.append('\n').append(tail).toString();
    }

    Object toJava(Object v) {
        if (v == null || v instanceof Undefined || v == Scriptable.NOT_FOUND) return null;
        if (v instanceof CharSequence) return v.toString();
        if (v instanceof Wrapper) return ((Wrapper) v).unwrap();
        if (v instanceof NativeArray) return new JSArray(this, (Scriptable) v);
        if (v instanceof Function) return new JSFunction(this, (Function) v);
        if (v instanceof Scriptable) return new JSObject(this, (Scriptable) v);
        return v;
    }

    Object toJs(Object v) {
        Context cx = Context.getCurrentContext();
        if (v instanceof JSObject) return ((JSObject) v).value;
        if (v instanceof JSCallFunction) {
            return new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable s, Scriptable thisObj, Object[] args) {
                    Object[] javaArgs = new Object[args.length];
                    for (int i = 0; i < args.length; i++) javaArgs[i] = toJava(args[i]);
                    return toJs(((JSCallFunction) v).call(javaArgs));
                }
            };
        }
        if (v instanceof Map) {
            Scriptable obj = cx.newObject(scope);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) ScriptableObject.putProperty(obj, String.valueOf(e.getKey()), toJs(e.getValue()));
            return obj;
        }
        if (v instanceof List) {
            Object[] items = ((List<?>) v).toArray();
            for (int i = 0; i < items.length; i++) items[i] = toJs(items[i]);
            return cx.newArray(scope, items);
        }
        return Context.javaToJS(v, scope);
    }

    String stringify(Object v) {
        return run(cx -> {
            Object s = NativeJSON.stringify(cx, scope, v, null, null);
            return s instanceof CharSequence ? s.toString() : null;
        });
    }
}
