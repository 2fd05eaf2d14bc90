package event;

/** Asks the screens showing {@code key} to reload part {@code type}. */
public final class RefreshEvent {
    public final String key;
    public final int type;

    public RefreshEvent(String key, int type) {
        this.key = key;
        this.type = type;
    }
}
