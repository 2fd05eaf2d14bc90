/*
 * Callback that receives a single Site item through onSite.
 */
package app.callbacks;

import com.tornerix.android.tv.bean.Site;

public interface SiteCallback {

    void onSite(Site item);
}
