/*
 * Runs once, when the class is loaded. It searches the public methods of Throwable for one named
 * addSuppressed that takes a single Throwable parameter. The match is stored in
 * addSuppressedMethod.
 */
package app.reflect;

import java.lang.reflect.Method;

import kc.h;

// 通过反射查找 Throwable.addSuppressed(Throwable)
public abstract class SuppressedMethods {
    /**
     * Remains null when no matching method is found, so callers must check for null before
     * invoking it.
     */
    public static final Method addSuppressedMethod;

    static {
        Method[] throwableMethods = Throwable.class.getMethods();
        Method addSuppressed = null;
        for (int i = 0; i < throwableMethods.length; ++i) {
            Method method = throwableMethods[i];
            if (h.a(method.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // Takes the first method whose name matches and whose only parameter type is
                // Throwable, then stops scanning.
                if (parameterTypes.length == 1 && h.a(parameterTypes[0], Throwable.class)) {
                    addSuppressed = method;
                    break;
                }
            }
        }
        addSuppressedMethod = addSuppressed;
        for (Method method2 : throwableMethods) {
            if (h.a(method2.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
