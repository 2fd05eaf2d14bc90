/*
 * Callback that receives a single Config item through onConfig.
 */
package app.callbacks;

import com.tornerix.android.tv.bean.Config;

public interface ConfigCallback {

    void onConfig(Config item);
}
