package service;

/**
 * One track of a category page in track mode: the vod id it plays, its title and its artist line.
 */
public final class SongItem {
    public final String id;
    public final String name;
    public final String artist;

    public SongItem(String id, String name, String artist) {
        this.id = id;
        this.name = name;
        this.artist = artist;
    }
}
