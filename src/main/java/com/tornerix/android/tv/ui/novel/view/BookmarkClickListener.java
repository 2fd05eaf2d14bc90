/*
 * Handles the two paragraph-menu actions of a ReadView. It closes the menu and clears the
 * highlight, then either restarts text-to-speech at the paragraph or toggles a bookmark holding
 * the paragraph's joined text. The reader is reached through the view's selection callback, so
 * unless that callback is a SelectionCallback nothing happens beyond closing the menu.
 */
package com.tornerix.android.tv.ui.novel.view;

import android.view.View;

import app.novel.page.TextLine;
import app.novel.page.TextPage;
import app.tts.TtsController;

import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.android.tv.ui.novel.view.ReadView;

/** Paragraph menu: 0 reads aloud from the paragraph, 1 adds or removes its bookmark. */
public final class BookmarkClickListener implements View.OnClickListener {
    public final ReadView view;
    public final int paragraph;
    public final int kind;

    public BookmarkClickListener(ReadView view, int paragraph, int kind) {
        this.view = view;
        this.paragraph = paragraph;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        view.dismissMenu();
        view.clearHighlight();
        if (!(view.selectionCallback instanceof SelectionCallback)) return;
        ReaderActivity activity = ((SelectionCallback) view.selectionCallback).activity;
        if (kind == 0) {
            TtsController tts = activity.ttsHelper;
            tts.resetPlayback();
            // Set after resetPlayback and before startSpeaking, so speaking begins from this
            // paragraph.
            tts.currentIndex = paragraph;
            tts.startSpeaking();
            return;
        }
        // Joins every non-title line of the paragraph across all loaded pages, because a paragraph
        // can span a page break; the trimmed text is what the bookmark stores.
        StringBuilder text = new StringBuilder();
        for (TextPage page : view.pages) {
            for (TextLine line : page.lines) {
                if (!line.isTitle && line.paragraphIndex == paragraph) text.append(line.text);
            }
        }
        activity.bookmarkStore.toggle(activity.vodId, activity.episodeId, paragraph, text.toString().trim());
        // Refreshes the reader so the toggled bookmark shows at once.
        activity.refreshBookmarks();
    }
}
