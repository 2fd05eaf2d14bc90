package app.util;

import java.util.Comparator;

import app.audio.LyricLine;

/**
 * Comparator chosen by kind. Kinds 5 (plain lines) and 6 (word-timed lines) order lyric lines by
 * start time.
 */
public final class IndexedComparator implements Comparator {
    public final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((LyricLine) a).time, ((LyricLine) b).time);
    }
}
