/*
 * Carries the ReaderActivity that BookmarkClickListener reaches once it has checked that the
 * view's selectionCallback is one of these, along with an integer kind.
 */
package com.tornerix.android.tv.ui.novel.view;

import com.tornerix.android.tv.ui.novel.ReaderActivity;

import com.tornerix.android.tv.ui.novel.view.TextSelectionCallback;

/** Gives ReadView's paragraph menu its reader. */
public final class SelectionCallback implements TextSelectionCallback {
    public final ReaderActivity activity;
    public final int kind;

    public SelectionCallback(ReaderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
