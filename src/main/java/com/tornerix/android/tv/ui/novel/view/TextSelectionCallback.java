package com.tornerix.android.tv.ui.novel.view;

/** Marks the host of the paragraph menu of ReadView (see SelectionCallback). */
public interface TextSelectionCallback {
}
