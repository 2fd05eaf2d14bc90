/*
 * Checks that parseLyrics turns timed lyric text into a time-sorted list of lines, keeping words
 * when a line has inline tags, and that findLyricIndex picks the line for a playback time.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LyricParserTest {

    @Test
    public void plainLinesRepeatPerTagAndSortByTime() {
        // "[01:02.34]" reads as 60,000 + 2,000 + 340 = 62,340 ms. The line with two tags yields
        // two lines and the tag with no text yields none, so three lines remain.
        ArrayList lines = LyricParser.parseLyrics("[01:02.34]Yo\n[00:10][00:50]Hi\n[00:20]\n");
        assertEquals(3, lines.size());
        LyricLine first = (LyricLine) lines.get(0);
        assertEquals(10_000L, first.time);
        assertEquals("Hi", first.text);
        assertFalse(first.hasWords());
        assertEquals(50_000L, ((LyricLine) lines.get(1)).time);
        assertEquals(62_340L, ((LyricLine) lines.get(2)).time);
        // 55,000 ms falls after the 50,000 line, giving index 1. 0 ms lies before every line and
        // still gives 0.
        assertEquals(1, LyricParser.findLyricIndex(55_000L, lines));
        assertEquals(0, LyricParser.findLyricIndex(0L, lines));
    }

    @Test
    public void wordTimedLinesKeepTheirWords() {
        // The inline "[00:01.5]" becomes the word "lo" at 1,500 ms. The 1-second line sorts first
        // even though it comes second in the text.
        ArrayList lines = LyricParser.parseLyrics("[00:03.00]B<00:03.50>ye\n[00:01.00]Hel[00:01.5]lo");
        assertEquals(2, lines.size());
        LyricLine line = (LyricLine) lines.get(0);
        assertEquals(1_000L, line.time);
        assertEquals("Hello", line.text);
        assertTrue(line.hasWords());
        assertEquals(2, line.words.size());
        assertEquals(1_500L, ((LyricWord) line.words.get(1)).time);
        assertEquals("lo", ((LyricWord) line.words.get(1)).text);
        assertEquals("Bye", ((LyricLine) lines.get(1)).text);
    }
}
