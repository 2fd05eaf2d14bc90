package app.novel.page;

/** One laid-out line of a novel page; coordinates are page pixels. */
public final class TextLine {
    public final String text;
    public boolean isTitle;
    public int paragraphIndex;
    public int charStart;
    public float top;
    public float baseline;
    public float bottom;
    public boolean highlighted;
    public float highlightProgress;

    public TextLine(String text) {
        this.text = text;
    }
}
