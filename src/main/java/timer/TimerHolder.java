package timer;

/** The sleep timer: the running countdown and the time it counts to. */
public final class TimerHolder {
    public Object timer;
    public long millis;
}
