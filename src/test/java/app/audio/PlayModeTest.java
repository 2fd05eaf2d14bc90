/*
 * Drives PlaybackListener with a built AudioService and checks which chapter index it lands on
 * when a track ends.
 */
package app.audio;

import static org.junit.Assert.assertEquals;

import com.tornerix.android.tv.ui.audio.AudioService;

import app.ui.chapter.ChapterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** End of a track follows the play mode: 0 next in order (no wrap), 1 shuffle, 2 repeat one. */
@RunWith(RobolectricTestRunner.class)
public class PlayModeTest {

    /**
     * Builds three chapters, at indices 0 to 2. The play mode goes into pendingIndex and the
     * current chapter into chapterIndex.
     */
    private static AudioService service(int mode, int index) {
        AudioService service = new AudioService();
        for (int i = 0; i < 3; i++) service.chapters.add(new ChapterItem("c" + i, "http://x/" + i));
        service.pendingIndex = mode;
        service.chapterIndex = index;
        return service;
    }

    @Test
    public void sequentialModeAdvancesAndStopsAtTheEnd() {
        AudioService service = service(0, 0);
        // Passes state 4, the end-of-track state these tests drive.
        new PlaybackListener(service).onPlaybackStateChanged(4);
        assertEquals(1, service.chapterIndex);
        AudioService last = service(0, 2);
        new PlaybackListener(last).onPlaybackStateChanged(4);
        // At the last index, 2, sequential mode stays at 2 instead of wrapping to 0.
        assertEquals(2, last.chapterIndex);
    }

    @Test
    public void repeatOneAndShuffleModes() {
        AudioService repeat = service(2, 1);
        new PlaybackListener(repeat).onPlaybackStateChanged(4);
        assertEquals(1, repeat.chapterIndex);
        AudioService shuffle = service(1, 0);
        new PlaybackListener(shuffle).onPlaybackStateChanged(4);
        // Shuffle is random, so only the range 0 to 2 is checked.
        assertEquals(true, shuffle.chapterIndex >= 0 && shuffle.chapterIndex < 3);
    }
}
