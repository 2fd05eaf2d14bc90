/*
 * A single timed word inside a word-timed lyric line.
 */
package app.audio;

public final class LyricWord {
    public final long time;
    public final String text;
    public LyricWord(long time, String text) {
        this.time = time;
        this.text = text;
    }
}
