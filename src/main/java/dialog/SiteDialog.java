/*
 * Lists the repository's sites by name in a Material dialog. A pick sets that site as the home
 * site in memory, saves its key into the config and reloads the home fragment.
 */
package dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tornerix.android.tv.bean.Site;

import java.util.List;

import app.ui.setting.HomeFragment;
import config.SiteRepository;

/** The site picker: the chosen site becomes the config's home site and the home page reloads. */
public final class SiteDialog {
    public final HomeFragment home;
    public int type;

    public SiteDialog(HomeFragment home) {
        this.home = home;
    }

    public void show() {
        List<Site> sites = SiteRepository.instance.getSites();
        String[] names = new String[sites.size()];
        for (int i = 0; i < names.length; i++) names[i] = sites.get(i).getName();
        new MaterialAlertDialogBuilder(home.requireContext()).setItems(names, (dialog, which) -> {
            // which indexes the same list the names came from, so row n is sites.get(n).
            Site site = sites.get(which);
            // The in-memory home and the saved config are both updated before reload, so the
            // reload sees the new site.
            SiteRepository.instance.home = site;
            SiteRepository.instance.getConfig().home(site.getKey()).save();
            home.reload();
        }).show();
    }
}
