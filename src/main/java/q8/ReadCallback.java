package q8;

/** What the novel page view asks of its host. */
public interface ReadCallback {
    void showControls();

    void goPrevChapter();

    void goNextChapter();

    void updatePageProgress(int page);
}
