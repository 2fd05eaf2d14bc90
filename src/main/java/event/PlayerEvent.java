package event;

import org.greenrobot.eventbus.EventBus;

/** A player state change, tagged with the key of the player that raised it. */
public final class PlayerEvent {
    public final String key;
    public final int type;

    public PlayerEvent(String key, int type) {
        this.key = key;
        this.type = type;
    }

    public static void post(int type, String key) {
        EventBus.getDefault().post(new PlayerEvent(key, type));
    }
}
