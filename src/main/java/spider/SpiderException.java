package spider;

/** A spider call that failed. */
public class SpiderException extends Exception {
    public SpiderException(String message) {
        super(message);
    }
}
