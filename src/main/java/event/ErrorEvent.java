package event;

import org.greenrobot.eventbus.EventBus;

/** A playback error, tagged with the key of the player that raised it. */
public final class ErrorEvent {
    public final String key;
    private final String message;

    public ErrorEvent(String key, String message) {
        this.key = key;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static void post(String key, String message) {
        EventBus.getDefault().post(new ErrorEvent(key, message));
    }
}
