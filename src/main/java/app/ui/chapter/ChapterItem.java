package app.ui.chapter;

/** One chapter of a book or a picture set: its title and the url the site loads it with. */
public final class ChapterItem {
    public final String name;
    public final String url;

    public ChapterItem(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
