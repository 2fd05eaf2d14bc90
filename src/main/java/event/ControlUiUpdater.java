/*
 * Each static method posts a new instance on the default EventBus with one of four action codes,
 * so subscribers can tell which part to refresh.
 */
package event;

import org.greenrobot.eventbus.EventBus;

/** Asks the screens to refresh: {@code action} tells which part. */
public final class ControlUiUpdater {
    /**
     * Codes 0..3. update posts CONTROL and refresh posts KEEP, so method names and codes do not
     * line up one to one.
     */
    public static final int CONTROL = 0;
    public static final int KEEP = 1;
    public static final int CONFIG = 2;
    public static final int CONTENT = 3;

    public final int action;

    public ControlUiUpdater(int action) {
        this.action = action;
    }

    private static void post(int action) {
        EventBus.getDefault().post(new ControlUiUpdater(action));
    }

    public static void update() {
        post(CONTROL);
    }

    public static void refresh() {
        post(KEEP);
    }

    public static void refreshConfig() {
        post(CONFIG);
    }

    public static void refreshContent() {
        post(CONTENT);
    }
}
