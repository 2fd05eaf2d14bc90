/*
 * Pairs a title with a list of items, kept together as one group.
 */
package app.audio;

import java.util.ArrayList;

public final class SongGroup {
    public final ArrayList items;
    public final String title;

    public SongGroup(String title, ArrayList items) {
        this.title = title;
        this.items = items;
    }
}
