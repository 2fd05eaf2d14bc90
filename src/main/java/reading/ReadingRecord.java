package reading;

/** A bookmark in a novel: the chapter, the paragraph index and the paragraph's text. */
public final class ReadingRecord {
    public final String episodeId;
    public final int index;
    public final String url;

    public ReadingRecord(String episodeId, int index, String url) {
        this.episodeId = episodeId;
        this.index = index;
        this.url = url;
    }
}
