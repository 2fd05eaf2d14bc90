// Stand-in for the video-site extractor's org.schabi.newpipe.extractor.downloader.Downloader (not served).
package org.schabi.newpipe.extractor.downloader;

import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

import java.io.IOException;

public abstract class Downloader {
    public abstract Response execute(Request request) throws IOException, ReCaptchaException;
}
