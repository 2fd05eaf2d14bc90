package app.audio;

import java.util.regex.Pattern;

/**
 * Word-timed (enhanced) LRC: a line tag or a word tag, [mm:ss.xx] or &lt;mm:ss.xx&gt;. Groups 1-3
 * are minutes, seconds and the optional fraction.
 */
public final class EnhancedLyrics {
    public static final Pattern TIMESTAMP = Pattern.compile("[\\[<](\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?[\\]>]");

    private EnhancedLyrics() {
    }
}
