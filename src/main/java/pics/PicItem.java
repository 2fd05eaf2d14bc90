package pics;

/**
 * Image items leave the titles and endText null and isLast false. Transition cards have a null
 * url, as PicsAdapter builds them.
 */
public final class PicItem {
    // type: 0 = image, 1 = chapter transition card
    public final int type;
    public final String url;
    // chapter index this image belongs to
    public final int index;
    // transition card data
    public final String prevTitle;
    public final String nextTitle;
    public final boolean isLast;
    public final String endText;

    public PicItem(int type, String url, int index, String prevTitle, String nextTitle, boolean isLast, String endText) {
        this.type = type;
        this.url = url;
        this.index = index;
        this.prevTitle = prevTitle;
        this.nextTitle = nextTitle;
        this.isLast = isLast;
        this.endText = endText;
    }
}
