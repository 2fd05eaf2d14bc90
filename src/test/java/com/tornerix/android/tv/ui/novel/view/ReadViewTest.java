package com.tornerix.android.tv.ui.novel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tornerix.android.tv.App;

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

    @Test
    public void linesFitThePageAndParagraphsRunOnAcrossPages() {
        ReadView view = new ReadView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 600, 900);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) text.append("第").append(i).append("段，一段足够长的文字，会在页面的宽度里折成好几行来显示。\n\n");
        view.setContent("标题", text.toString());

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
}
