package com.tornerix.android.tv.ui.novel.view;

/** What the novel page view asks of its host. */
public interface ReadCallback {
    void showControls();

    void goPrevChapter();

    void goNextChapter();

    void updatePageProgress(int page);
}
