/*
 * Starts a first-page search on one site each time it is handed a Site. The SearchTask is wrapped
 * in a ScheduledRunnable and submitted to the app's search executor. Its Future is appended to the
 * view model's shared tasks list, which cancelAll later walks and clears.
 */
package app.task;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Site;

import dialog.ScheduledRunnable;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class PageSubmitter implements Consumer {

    public final SiteViewModel model;
    public final String siteKey;
    public final boolean forceRefresh;

    public PageSubmitter(SiteViewModel model, String siteKey, boolean forceRefresh) {
        this.model = model;
        this.siteKey = siteKey;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void accept(Object obj) {
        Site site = (Site) obj;
        SiteViewModel model = this.model;
        ArrayList tasks = model.tasks;
        SearchTask task = new SearchTask(model, site, siteKey, forceRefresh, "1");
        ScheduledRunnable runnable = new ScheduledRunnable(task, 18);
        tasks.add(App.instance.searchExecutor.submit(runnable));
    }
}
