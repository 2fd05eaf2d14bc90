/*
 * Listener told when a load starts, then given its command, result text and headers.
 */
package app.callbacks;

import java.util.Map;

public interface LoadListener {

    void onStart();

    void onResult(String cmd, String result, Map headers);
}
