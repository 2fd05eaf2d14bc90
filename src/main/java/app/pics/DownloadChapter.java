/*
 * Holds one chapter's title and its list of image URLs for a batch download.
 */
package app.pics;

import java.util.ArrayList;

public final class DownloadChapter {

    public String title;
    public ArrayList<String> images;
}
