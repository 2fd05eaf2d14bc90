/*
 * Handles long presses on home screen controls, with the behaviour picked by the action code fixed
 * at construction: 0 reloads the current config through SiteRepository, 1 asks the HomeFragment to
 * reload, and any other code opens SearchActivity for the current home site. Every branch returns
 * true, so the long press is always consumed and no ordinary click is fired after it.
 */
package app.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.ui.activity.SearchActivity;

import config.SiteRepository;
import toast.ToastUtil;

public final class ActionLongClickListener implements View.OnLongClickListener {
    public final HomeFragment home;
    /**
     * Selects the branch in onLongClick: 0, 1, or anything else for the site search.
     */
    public final int action;

    public ActionLongClickListener(final HomeFragment home, final int action) {
        this.action = action;
        this.home = home;
    }

    @Override
    public boolean onLongClick(final View view) {
        switch (action) {
            case 0: {
                final HomeFragment h = home;
                final Config config = SiteRepository.instance.getConfig();
                // With no config loaded nothing is fetched, but the press is still consumed.
                if (config != null) {
                    SiteRepository.load(config, new HomeLoadCallback(h, 0));
                }
                return true;
            }

            case 1: {
                home.reload();
                return true;
            }

            default: {
                final HomeFragment h = home;
                final Site currentSite = SiteRepository.instance.home;
                // A missing home site is replaced by an empty Site, so neither the toast nor the
                // siteKey extra below dereferences null.
                ToastUtil.show("源内搜索: " + (currentSite == null ? new Site() : currentSite).getName());
                final Activity activity = h.requireActivity();
                final Site site = SiteRepository.instance.home;
                final String key = (site == null ? new Site() : site).getKey();
                final Intent intent = new Intent(activity, SearchActivity.class);
                // An empty keyword with only the siteKey extra opens the search screen without a
                // query.
                intent.putExtra("keyword", "");
                intent.putExtra("siteKey", key);
                activity.startActivity(intent);
                return true;
            }
        }
    }
}
