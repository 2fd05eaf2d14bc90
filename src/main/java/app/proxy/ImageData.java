/*
 * Pairs an image's raw bytes with the MIME type used when serving them.
 */
package app.proxy;

public final class ImageData {

    public final byte[] bytes;
    public final String mimeType;


    public ImageData(byte[] bytes, String mimeType) {
        this.bytes = bytes;
        this.mimeType = mimeType;
    }
}
