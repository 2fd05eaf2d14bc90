// Stand-in for libmpv's dev.jdtech.mpv.MPVLib (not served): keeps options and properties in memory and reports
// "loadfile"/"stop" to its observers as mpv events; it decodes nothing.
package dev.jdtech.mpv;

import android.content.Context;
import android.view.Surface;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MPVLib {
    public static final int MPV_EVENT_END_FILE = 7;
    public static final int MPV_EVENT_FILE_LOADED = 8;

    public interface EventObserver {
        void eventProperty(String property);

        void eventProperty(String property, long value);

        void eventProperty(String property, boolean value);

        void eventProperty(String property, String value);

        void event(int eventId);
    }

    private static final Map<String, String> properties = new ConcurrentHashMap<>();
    private static final List<EventObserver> observers = new CopyOnWriteArrayList<>();

    public static void create(Context context) {
    }

    public static void init() {
    }

    public static void setOptionString(String name, String value) {
        properties.put(name, value);
    }

    public static void setPropertyString(String name, String value) {
        properties.put(name, value);
        // Every observer is told of every set, synchronously on the caller's thread. In mpv, only
        // properties registered through observeProperty are reported, and that call is ignored
        // here.
        for (EventObserver o : observers) o.eventProperty(name, value);
    }

    public static String getPropertyString(String name) {
        return properties.get(name);
    }

    public static void setPropertyBoolean(String name, Boolean value) {
        properties.put(name, value ? "yes" : "no");
        for (EventObserver o : observers) o.eventProperty(name, value.booleanValue());
    }

    public static Boolean getPropertyBoolean(String name) {
        return "yes".equals(properties.get(name));
    }

    public static void command(String[] cmd) {
        if (cmd.length == 0) return;
        if ("loadfile".equals(cmd[0]) && cmd.length > 1) {
            properties.put("path", cmd[1]);
            // This event fires at once on the caller's thread, while mpv sends it later, once the
            // file has actually opened.
            for (EventObserver o : observers) o.event(MPV_EVENT_FILE_LOADED);
        } else if ("stop".equals(cmd[0])) {
            for (EventObserver o : observers) o.event(MPV_EVENT_END_FILE);
        }
    }

    public static void observeProperty(String name, int format) {
    }

    public static void addObserver(EventObserver observer) {
        observers.add(observer);
    }

    public static void removeObserver(EventObserver observer) {
        observers.remove(observer);
    }

    public static void attachSurface(Surface surface) {
    }

    public static void detachSurface() {
    }
}
