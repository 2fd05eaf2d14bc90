/*
 * Callback that receives a single Live item through onLive.
 */
package app.callbacks;

import com.tornerix.android.tv.bean.Live;

public interface LiveCallback {

    void onLive(Live item);
}
