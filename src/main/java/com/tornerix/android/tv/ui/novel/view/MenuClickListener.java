/*
 * Handles the copy and cancel buttons of ReadView's paragraph menu. Copy joins the selected
 * paragraph's text and puts it on the clipboard; either button then closes the menu and clears the
 * highlight.
 */
package com.tornerix.android.tv.ui.novel.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.novel.page.TextLine;
import app.novel.page.TextPage;

import com.tornerix.android.tv.ui.novel.view.ReadView;

/** Paragraph menu: 0 copies the selected paragraph, 1 cancels. Both close the menu. */
public final class MenuClickListener implements View.OnClickListener {
    public final ReadView view;
    public final int kind;

    public MenuClickListener(ReadView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // A negative selectedIndex means nothing is selected, so copy does nothing but close the
        // menu.
        if (kind == 0 && view.selectedIndex >= 0) {
            StringBuilder text = new StringBuilder();
            // Walks all loaded pages, since the paragraph can run across pages; title lines are
            // skipped.
            for (TextPage page : view.pages) {
                for (TextLine line : page.lines) {
                    if (!line.isTitle && line.paragraphIndex == view.selectedIndex) text.append(line.text);
                }
            }
            ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text.toString().trim()));
        }
        // Runs for both kinds, after any copy.
        view.dismissMenu();
        view.clearHighlight();
    }
}
