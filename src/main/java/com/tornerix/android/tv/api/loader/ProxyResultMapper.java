/*
 * Calls one jar's stored proxy method with the request params and returns its Object[] result, or
 * null when the call fails.
 */
package com.tornerix.android.tv.api.loader;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Function;

// Kind 0: runs one jar's proxy method with the request params; null when it fails.
public final class ProxyResultMapper implements Function<Map.Entry<String, Method>, Object[]> {
    public final JarLoader loader;
    public final Map<String, String> params;
    public final int kind;

    public ProxyResultMapper(JarLoader loader, Map<String, String> params, int kind) {
        this.loader = loader;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public Object[] apply(Map.Entry<String, Method> entry) {
        try {
            // A null target works because proxy is looked up as a static method. Any error from
            // the call, or a result that is not an Object[], gives null, so the caller can drop
            // it.
            return (Object[]) entry.getValue().invoke(null, params);
        } catch (Throwable e) {
            return null;
        }
    }
}
