package app.lab;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Merged holder, picked by kind. Kind 4: the sniff callback of ApiRouter.sniff (primary = the
 * one-slot result array, secondary = the latch). Kind 20: a request, primary = url,
 * secondary = header map.
 */
public final class LabTask {
    public final int kind;
    public Object primary;
    public Object secondary;

    public LabTask(Object[] results, CountDownLatch latch, int kind) {
        this.kind = kind;
        this.primary = results;
        this.secondary = latch;
    }

    public LabTask(int kind, boolean unused) {
        this.kind = kind;
    }

    /** Kind 4: the sniffer found the play url (and its headers); wakes the waiting sniff. */
    public void onResult(String url, Map<String, String> headers) {
        LabTask result = new LabTask(20, false);
        result.primary = url;
        result.secondary = headers == null ? null : new HashMap<>(headers);
        ((Object[]) primary)[0] = result;
        ((CountDownLatch) secondary).countDown();
    }
}
