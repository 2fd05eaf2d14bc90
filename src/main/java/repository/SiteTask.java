/*
 * Runnable that passes its stored version, config and callback to SiteRepository.loadConfig. The
 * version is captured at construction, so the repository gets the version current when the task
 * was built, not when it runs.
 */
package repository;

import callback.BaseCallback;

import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Depot;

import config.SiteRepository;

/** Loads a depot's config into the repository under the version taken when it was started. */
public final class SiteTask implements Runnable {

    public final SiteRepository repository;
    public final int version;
    public final Depot depot;
    public final Config config;
    public final BaseCallback callback;

    public SiteTask(SiteRepository repository, int version, Depot depot, Config config, BaseCallback callback) {
        this.repository = repository;
        this.version = version;
        this.depot = depot;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        repository.loadConfig(version, config, callback);
    }
}
