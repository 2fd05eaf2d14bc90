// Stand-in for the video-site extractor's org.schabi.newpipe.extractor.exceptions.ReCaptchaException (not served).
package org.schabi.newpipe.extractor.exceptions;

public class ReCaptchaException extends Exception {
    public ReCaptchaException(String message, String url) {
        super(message);
    }
}
