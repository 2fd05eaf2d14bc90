package widget;

import android.content.Context;

import com.google.gson.JsonObject;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Site;

import java.util.Map;

import config.SiteRepository;

/**
 * Runs a spider's action for a site off the main thread, and remembers the last call (site, action,
 * extend, target) so it can be run again with new values (BackgroundTask kind 14).
 */
public final class SpiderCaller {
    private static SpiderCaller instance;
    public String siteKey;
    public String action;
    public String extend;
    public String target;

    public static synchronized SpiderCaller getInstance(Context context) {
        if (instance == null) instance = new SpiderCaller();
        return instance;
    }

    public void call(String siteKey, String action, Map params, String value, String extend, String target, boolean quiet) {
        this.siteKey = siteKey;
        this.action = action;
        this.extend = extend;
        this.target = target;
        Site site = SiteRepository.instance.getSite(siteKey);
        if (site == null) return;
        JsonObject json = new JsonObject();
        json.addProperty("action", action);
        if (value != null) json.addProperty("value", value);
        if (extend != null) json.addProperty("extend", extend);
        if (params != null) for (Object key : params.keySet()) json.addProperty(String.valueOf(key), String.valueOf(params.get(key)));
        App.execute(() -> site.spider().action(json.toString()));
    }
}
