package com.tornerix.android.tv.ui.novel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tornerix.android.tv.App;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.novel.page.TextLine;
import app.novel.page.TextPage;
import app.reader.ReadConfig;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadViewTest {

    /** A 600 x 900 view holding a title and 30 paragraphs. */
    private static ReadView filled() {
        ReadView view = new ReadView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 600, 900);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) text.append("第").append(i).append("段，一段足够长的文字，会在页面的宽度里折成好几行来显示。\n\n");
        view.setContent("标题", text.toString());
        return view;
    }

    @Test
    public void linesFitThePageAndParagraphsRunOnAcrossPages() {
        ReadView view = filled();

        assertTrue(view.getPageCount() > 2);
        int last = 0;
        ReadConfig cfg = ReadConfig.getInstance();
        for (TextPage page : view.pages) {
            for (TextLine line : page.lines) {
                // Blank paragraphs take no index: the 30 paragraphs are 1..30 after the title's 0.
                assertTrue(line.paragraphIndex == last || line.paragraphIndex == last + 1);
                last = line.paragraphIndex;
                assertTrue(line.bottom <= cfg.getContentHeight() && line.top >= cfg.getTopOffset());
            }
        }
        assertEquals(30, last);
        assertTrue(view.pages.get(0).lines.get(0).isTitle);
    }

    /** A finger at xs[0] moved through the middle xs and lifted at the last, then the turn animation let run out. */
    private static void gesture(ReadView view, float... xs) {
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, xs[i], 450, 0));
        }
        // The Scroller reads the paused clock: advance it past the animation and step it as frames would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.computeScroll();
        view.computeScroll();
    }

    @Test
    public void tapsAndSwipesTurnPages() {
        ReadView view = filled();

        gesture(view, 550, 550);
        assertEquals(1, view.currentIndex);

        gesture(view, 400, 300, 200, 200);
        assertEquals(2, view.currentIndex);

        // A drag that turns back before the finger lifts leaves the page where it was.
        gesture(view, 400, 300, 350, 350);
        assertEquals(2, view.currentIndex);

        gesture(view, 50, 50);
        assertEquals(1, view.currentIndex);
    }
}
