package player;

/**
 * What the live portrait player hands to the full live screen: the channel, group and result
 * playing, and whether that screen should take them over (handoff) or resume them (restore).
 */
public final class PlayState {
    private static final PlayState INSTANCE = new PlayState();
    public boolean active;
    public boolean saved;
    public boolean handoff;
    public boolean restore;
    public Object channel;
    public Object group;
    public Object result;

    public static PlayState get() {
        return INSTANCE;
    }
}
