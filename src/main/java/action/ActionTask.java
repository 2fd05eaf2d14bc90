/*
 * Looks up a site by key in the shared repository and, for a site of type 3 only, passes the
 * action string to that site's spider and parses the JSON it returns into a Result.
 */
package action;

import app.task.SiteViewModel;

import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;

import java.util.concurrent.Callable;

import config.SiteRepository;

/** Runs a site action through the site's spider and reads its answer as a Result. */
public final class ActionTask implements Callable<Result> {

    public final SiteViewModel owner;
    public final String key;
    public final String action;

    public ActionTask(SiteViewModel owner, String key, String action) {
        this.owner = owner;
        this.key = key;
        this.action = action;
    }

    @Override
    public Result call() throws Exception {
        Site site = SiteRepository.instance.getSite(key);
        // An unknown key or any other site type gives an empty Result instead of an exception, so
        // callers always get a Result back.
        if (site == null || site.getType() != 3) return Result.empty();
        return Result.fromJson(site.recent().spider().action(action));
    }
}
