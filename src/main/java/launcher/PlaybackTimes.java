package launcher;

/** Start and end of the programme being played (0 while unknown). */
public final class PlaybackTimes {
    public static long startTime;
    public static long endTime;

    private PlaybackTimes() {
    }
}
