/*
 * Makes a logger bound to one tag, and every method passes through log. log formats the message
 * only when arguments are given, adds the throwable's stack trace on a new line, and prints at the
 * given priority.
 */
package app.lab;

import android.util.Log;

/** Tagged logging: {@code LogFactory.tag("x").debugFormat("a %s", b)}. */
public final class LogFactory {

    private final String tag;

    private LogFactory(String tag) {
        this.tag = tag;
    }

    public static LogFactory tag(String tag) {
        return new LogFactory(tag);
    }

    public void debug(String message) {
        log(Log.DEBUG, null, message);
    }

    public void debugFormat(String format, Object... args) {
        log(Log.DEBUG, null, format, args);
    }

    public void error(Throwable t, String message, Object... args) {
        log(Log.ERROR, t, message, args);
    }

    public void log(int priority, Throwable t, String message, Object... args) {
        // With no arguments the message is printed as it is, so a literal % in it is never read as
        // a format specifier.
        String text = args.length > 0 ? String.format(message, args) : message;
        if (t != null) text = text + "\n" + Log.getStackTraceString(t);
        Log.println(priority, tag, text);
    }
}
