/*
 * Holds one timed lyric line: its start time, its text, and an optional per-word list.
 */
package app.audio;

import java.util.ArrayList;

public final class LyricLine {
    public final long time;
    public final String text;
    public final ArrayList words;

    /**
     * Returns false when the word list is null or empty, so callers can fall back to plain text.
     */
    public final boolean hasWords() {
        return (words != null && !words.isEmpty());
    }

    public LyricLine(long time, String text) {
        this.time = time;
        this.text = text;
        words = null;
    }

    public LyricLine(long time, String text, ArrayList words) {
        this.time = time;
        this.text = text;
        this.words = words;
    }
}
