/*
 * Receives the outcome of a load and hands it to a thread waiting on the shared latch, writing the
 * URL into result[0] before counting down. Both onStart and onResult count down, so the latch's
 * starting count decides which event the waiter is released by. Mode 0 strips custom scheme
 * prefixes and normalises file URLs; other modes pass the URL through as it is.
 */
package app.audio;

import app.callbacks.LoadListener;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class ResolveCallback implements LoadListener {

    public final int mode;
    public final CountDownLatch latch;
    public final String[] result;

    public ResolveCallback(String[] result, CountDownLatch latch, int mode) {
        this.mode = mode;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public final void onStart() {
        latch.countDown();
    }

    @Override
    public final void onResult(String url, String subtitle, Map header) {
        switch (mode) {
            case 0:
                if (url != null && url.startsWith("mp3://")) url = url.substring(6);
                if (url != null && url.startsWith("music://")) url = url.substring(8);
                // Normalize "file://path" to "file:///path"
                if (url != null && url.startsWith("file://") && !url.startsWith("file:///")) {
                    url = "file:///" + url.substring(7);
                }
                result[0] = url;
                latch.countDown();
                return;
            default:
                // Other modes store the URL unchanged, including null.
                result[0] = url;
                latch.countDown();
                return;
        }
    }
}
