/*
 * Runs when a long press fires on the read view. It finds the non-title line under the touch's y
 * on the current page, highlights every line of that paragraph on the page at full strength,
 * records the paragraph as the view's selection and opens the paragraph menu.
 */
package com.tornerix.android.tv.ui.novel.view;

import app.novel.page.TextLine;
import app.novel.page.TextPage;

import com.tornerix.android.tv.ui.novel.view.ReadView;

/** A long press on a page: selects the paragraph under the finger and opens the paragraph menu. */
public final class LongPressTask implements Runnable {
    public final ReadView view;
    public final float x;
    public final float y;

    public LongPressTask(ReadView view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        // Cleared first, so the view no longer holds this press as pending once it has fired.
        view.pendingLongPress = null;
        TextPage page = view.getCurrentPage();
        if (page == null) return;
        int paragraph = -1;
        for (TextLine line : page.lines) {
            // Only y is tested, with both edges inclusive; the first line whose span holds y wins,
            // and title lines never match.
            if (!line.isTitle && y >= line.top && y <= line.bottom) {
                paragraph = line.paragraphIndex;
                break;
            }
        }
        // No paragraph under the finger: nothing is selected or shown.
        if (paragraph < 0) return;
        for (TextLine line : page.lines) {
            if (!line.isTitle && line.paragraphIndex == paragraph) {
                line.highlighted = true;
                line.highlightProgress = 1f;
            }
        }
        // The page is flagged because its lines' highlight state has just changed.
        page.dirty = true;
        view.selectedIndex = paragraph;
        view.ignoreTouchUp = true;
        view.loadNeighborBitmaps();
        view.invalidate();
        view.showMenu(paragraph);
    }
}
