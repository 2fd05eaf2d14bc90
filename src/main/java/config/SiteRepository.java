/*
 * Holds the vod config currently loaded: its sites, parses, flags, wallpaper and home site, all
 * filled by parse. load bumps a version counter, cancels any running task and submits loadConfig
 * to the app executor; loadConfig downloads and parses the JSON and checks the version first, so a
 * load replaced by a newer one reports nothing. Results are posted to the main thread, while
 * onStart is called directly from load.
 */
package config;

import android.text.TextUtils;

import callback.BaseCallback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.ConfigLoader;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Depot;
import com.tornerix.android.tv.bean.Parse;
import com.tornerix.android.tv.bean.Site;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The loaded vod config: its sites, parses, flags and wallpaper, and the home site. A load runs on
 * the app executor; only the latest load (by version) reports to its callback, on the main thread.
 */
public final class SiteRepository {

    public static final SiteRepository instance = new SiteRepository();
    /**
     * A second name for the same instance.
     */
    public static final SiteRepository INSTANCE = instance;

    /**
     * Incremented by each load; a loader whose ver no longer matches drops its result.
     */
    public final AtomicInteger version = new AtomicInteger();
    public Future<?> task;
    /**
     * Set by load before the task runs and again by parse.
     */
    public Config config;
    public Depot source;
    public String depotUrl;
    public Site home;
    public String wall;
    public final List<Site> sites = new ArrayList<>();
    public final List<Parse> parses = new ArrayList<>();
    public final List<String> flags = new ArrayList<>();

    public static int getCid() {
        return instance.getConfig().getId();
    }

    /** Loads the config into the repository, then calls back onSuccess (or onError with a message). */
    public static void load(Config config, BaseCallback callback) {
        SiteRepository repo = instance;
        int ver = repo.version.incrementAndGet();
        // cancel(true) interrupts the old task, and its version check keeps it from reporting.
        if (repo.task != null && !repo.task.isDone()) repo.task.cancel(true);
        repo.config = config;
        repo.task = App.instance.executor.submit(() -> repo.loadConfig(ver, config, callback));
        // Called after submitting; since results are posted to the main thread, onStart still
        // comes first when load runs there.
        callback.onStart();
    }

    public Config getConfig() {
        // Falls back to Config.vod() before any load.
        return config == null ? Config.vod() : config;
    }

    public List<Site> getSites() {
        return sites;
    }

    public List<Parse> getParses() {
        return parses;
    }

    /** The site with this key, or null. */
    public Site getSite(String key) {
        // Linear search where the first match wins; parse keeps keys unique.
        for (Site site : sites) if (site.getKey().equals(key)) return site;
        return null;
    }

    public void reset() {
        sites.clear();
        parses.clear();
        flags.clear();
        home = null;
        wall = null;
    }

    public void loadConfig(int ver, Config config, BaseCallback callback) {
        try {
            String text = ConfigLoader.load(config.getUrl(), "vod");
            JsonObject object = JsonParser.parseString(text).getAsJsonObject();
            // A depot file (one with "urls") is not a config itself: its first entry is loaded in
            // its place, recursively, under the same version. An empty urls array makes get(0)
            // throw, which is then reported as an error.
            if (object.has("urls")) {
                List<Depot> depots = Depot.arrayFrom(object.getAsJsonArray("urls").toString());
                Config first = Config.find(depots.get(0), 0);
                loadConfig(ver, first, callback);
                return;
            }
            // Checked after the download and before any state is touched, so an outdated load
            // never overwrites the repository.
            if (ver != version.get()) return;
            parse(config, object);
            config.update();
            // A non-empty msg goes to onSuccess(msg), e.g. {"msg":"hi"} reports "hi".
            String msg = object.has("msg") ? object.get("msg").getAsString() : "";
            App.post(() -> {
                if (TextUtils.isEmpty(msg)) callback.onSuccess();
                else callback.onSuccess(msg);
            });
        } catch (Throwable e) {
            // Outdated or cancelled loads stay silent.
            if (ver != version.get() || Thread.currentThread().isInterrupted()) return;
            // With no config address there is nothing to load, and that is reported as a success.
            if (config.isEmpty()) {
                App.post(callback::onSuccess);
                return;
            }
            // Falls back to the exception's toString when it has no message, so the callback gets
            // at least the exception's class name.
            String msg = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
            App.post(() -> callback.onError(msg));
        }
    }

    /** Fills the repository from the config JSON and picks the home site. */
    public void parse(Config config, JsonObject object) {
        // Starts from empty lists, so each parse replaces the previous content rather than merging
        // with it.
        reset();
        this.config = config;
        // The top-level spider value is passed to each site's objectFrom.
        String spider = object.has("spider") ? object.get("spider").getAsString() : "";
        for (JsonElement element : array(object, "sites")) {
            Site site = Site.objectFrom(element, spider);
            // Empty sites and repeated keys are dropped; the first site with a key wins.
            if (!site.isEmpty() && getSite(site.getKey()) == null) sites.add(site);
        }
        for (JsonElement element : array(object, "parses")) parses.add(new Gson().fromJson(element, Parse.class));
        for (JsonElement element : array(object, "flags")) flags.add(element.getAsString());
        // The first parse starts activated.
        if (!parses.isEmpty()) parses.get(0).setActivated(true);
        this.wall = object.has("wallpaper") ? object.get("wallpaper").getAsString() : "";
        Site found = getSite(config.getHome());
        // Home is the config's saved home key if that site exists, else the first site, else an
        // empty Site; its key is then saved back to the config.
        this.home = found != null ? found : sites.isEmpty() ? new Site() : sites.get(0);
        config.home(home.getKey());
    }

    private static JsonArray array(JsonObject object, String key) {
        // Missing or non-array keys read as an empty array, so the loops in parse simply skip
        // them.
        return object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }
}
