package exceptions;

/** A failure whose message is shown to the user as the result's error. */
public class ErrorMessageException extends Exception {
    public ErrorMessageException(String message) {
        super(message);
    }
}
