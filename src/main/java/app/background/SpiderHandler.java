/*
 * Serves the /spider HTTP API: when the spider_api preference is on, it answers CORS preflight
 * requests, manages the shared SpiderConfig singleton under /spider/config, lists supported
 * methods and a version, and forwards any other /spider path to ApiRouter as a method call on a
 * site. Each request is wrapped in a RequestParams, so values may come from the query string or a
 * JSON body. SpiderConfig holds the loaded site list, the current site key, the jar URL and two
 * flags: remote, meaning the app's own site list is used instead, and ready, which the load, clear
 * and use_app actions set in different combinations.
 */
package app.background;

import android.text.TextUtils;

import com.tornerix.android.tv.bean.Site;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import config.SiteRepository;
import fi.iki.elonen.NanoHTTPD;
import app.route.ProxyRoute;
import prefs.Preferences;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class SpiderHandler implements ProxyRoute {
    @Override
    public final boolean matches(String uri) {
        // Also matches paths such as /spiderx, since only the prefix is checked.
        return uri.startsWith("/spider");
    }

    @Override
    public final NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session, String uri, HashMap files) {
        // The preference is checked before anything else, so with it off even preflight requests
        // get the -8 error envelope.
        if (!Preferences.getBoolean("spider_api", false)) {
            return Responses.error(-8, "Spider API is disabled");
        } else if (session.getMethod() == NanoHTTPD.Method.OPTIONS) {
            NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", "");
            response.addHeader("Access-Control-Allow-Origin", "*");
            response.addHeader("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
            response.addHeader("Access-Control-Allow-Headers", "Content-Type, Authorization");
            // Preflight answers carry the same CORS headers as jsonResponse plus a one-day cache
            // time (86400 seconds), and read no parameters.
            response.addHeader("Access-Control-Max-Age", "86400");
            return response;
        } else {
            RequestParams params = new RequestParams(session, files);
            if (uri.startsWith("/spider/config")) {
                // Without an action the request reports status.
                String action = params.getString("action", "status");
                uri = action;
                // c indexes the branches below (0 load, 1 clear, 2 remove, 3 switch, 4 use_app, 5
                // status); the switch compares hash codes and confirms with equals, and an unknown
                // action keeps this initial value and so falls through to the status report.
                char c = 65535;
                switch (uri.hashCode()) {
                    case -934610812:
                        if (uri.equals("remove")) {
                            c = 2;
                            break;
                        }
                        break;
                    case -892481550:
                        if (uri.equals("status")) {
                            c = 5;
                            break;
                        }
                        break;
                    case -889473228:
                        if (uri.equals("switch")) {
                            c = 3;
                            break;
                        }
                        break;
                    case -147696791:
                        if (uri.equals("use_app")) {
                            c = 4;
                            break;
                        }
                        break;
                    case 3327206:
                        if (uri.equals("load")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 94746189:
                        if (uri.equals("clear")) {
                            c = 1;
                            break;
                        }
                        break;
                }
                if (c != 0) {
                    if (c == 1) {
                        SpiderConfig clear = SpiderConfig.getInstance();
                        clear.sites.clear();
                        clear.homeKey = null;
                        clear.spiderUrl = null;
                        clear.ready = false;
                        // Clearing drops loaded sites and returns to app-config mode, but leaves
                        // ready false, so status reports loaded false until load or use_app runs.
                        clear.remote = true;
                        return Responses.success(null, "Config cleared");
                    } else if (c == 2) {
                        SpiderConfig config = SpiderConfig.getInstance();
                        String key = params.getString("key", "");
                        // Removal only edits the loaded list; in app-config mode the app's sites
                        // are not touched.
                        if (config.remote) {
                            return Responses.error(-1, "Cannot remove site when using app config");
                        }
                        Site findSiteByKey = config.findSiteByKey(key);
                        if (findSiteByKey == null) {
                            return Responses.siteNotFound(key);
                        }
                        config.sites.remove(findSiteByKey);
                        // If the removed site was current, the first remaining site becomes
                        // current; when the list is now empty, homeKey keeps the removed key.
                        if (config.homeKey.equals(key) && !config.sites.isEmpty()) {
                            config.homeKey = ((Site) config.sites.get(0)).getKey();
                        }
                        return Responses.success(null, "Site removed");
                    } else if (c == 3) {
                        SpiderConfig config2 = SpiderConfig.getInstance();
                        String key2 = params.getString("key", "");
                        // The key is checked against whichever site list is active, the app's
                        // repository or the loaded list, before it becomes current.
                        if (config2.remote) {
                            if (SiteRepository.instance.getSite(key2) == null) {
                                return Responses.siteNotFound(key2);
                            }
                            config2.homeKey = key2;
                        } else if (config2.findSiteByKey(key2) == null) {
                            return Responses.siteNotFound(key2);
                        } else {
                            config2.homeKey = key2;
                        }
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("currentSite", config2.homeKey);
                        return Responses.success(jsonObject, "Site switched");
                    } else if (c != 4) {
                        // Reached for status and for any unrecognized action; it reports both
                        // flags, the current key and a summary of each site in the active list.
                        SpiderConfig config3 = SpiderConfig.getInstance();
                        JsonObject jsonObject2 = new JsonObject();
                        jsonObject2.addProperty("loaded", Boolean.valueOf(config3.ready));
                        jsonObject2.addProperty("useAppConfig", Boolean.valueOf(config3.remote));
                        jsonObject2.addProperty("currentSite", config3.homeKey);
                        // With the app config in use, list the app's own sites
                        List<Site> h = config3.remote ? SiteRepository.instance.getSites() : config3.sites;
                        jsonObject2.addProperty("siteCount", Integer.valueOf(h.size()));
                        JsonArray jsonArray = new JsonArray();
                        for (Site site : h) {
                            JsonObject jsonObject3 = new JsonObject();
                            jsonObject3.addProperty("key", site.getKey());
                            jsonObject3.addProperty("name", site.getName());
                            jsonObject3.addProperty("type", site.getType());
                            jsonObject3.addProperty("searchable", site.getSearchable());
                            jsonArray.add(jsonObject3);
                        }
                        jsonObject2.add("sites", jsonArray);
                        return Responses.success(jsonObject2, null);
                    } else {
                        SpiderConfig config4 = SpiderConfig.getInstance();
                        // Switching to the app config keeps any loaded sites and homeKey in
                        // memory, so a later status still shows the old current key.
                        config4.remote = true;
                        config4.ready = true;
                        JsonObject jsonObject4 = new JsonObject();
                        jsonObject4.addProperty("useAppConfig", (Boolean) true);
                        return Responses.success(jsonObject4, "Now using app config");
                    }
                } else {
                    SpiderConfig config5 = SpiderConfig.getInstance();
                    // Config sources are tried in order: a "config" object in the JSON body, then
                    // the content string, then fetching url; the first that yields an object wins.
                    String url = params.getString("url", "");
                    String jar = params.getString("jar", "");
                    String content = params.getString("content", "");
                    // Needed when url, jar and content were all given in the query string, since
                    // getString then never parses the body; otherwise it does nothing.
                    params.parsePostData();
                    JsonObject jsonObject5 = null;
                    if (params.postJson != null && params.postJson.has("config")) {
                        try {
                            // A config value that is not an object is ignored here, leaving the
                            // content and url sources.
                            jsonObject5 = JsonParser.parseString(params.postJson.getJSONObject("config").toString()).getAsJsonObject();
                        } catch (Exception unused) {
                        }
                    }
                    try {
                        // Cleared first so the failure message below cannot report an error left
                        // over from an earlier load.
                        config5.lastError = null;
                        if (jsonObject5 == null && !TextUtils.isEmpty(content)) {
                            try {
                                JsonElement parseString = JsonParser.parseString(content);
                                // Valid JSON that is not an object, such as an array, is not used,
                                // and loading moves on to url.
                                if (parseString.isJsonObject()) {
                                    jsonObject5 = parseString.getAsJsonObject();
                                }
                            } catch (Exception e) {
                                return Responses.error(-1, "Invalid content JSON: " + e.getMessage());
                            }
                        }
                        if (jsonObject5 == null && !TextUtils.isEmpty(url)) {
                            jsonObject5 = config5.loadConfig(url);
                        }
                        if (jsonObject5 == null) {
                            // The message prefers the reason loadConfig recorded, then the URL
                            // that was tried, then a generic text.
                            return Responses.error(-1, !TextUtils.isEmpty(config5.lastError) ? "Failed to load config: " + config5.lastError : !TextUtils.isEmpty(url) ? "Failed to load config from URL: " + url : "Failed to load config");
                        }
                        // An empty jar leaves any earlier spiderUrl in place.
                        if (!TextUtils.isEmpty(jar)) {
                            config5.spiderUrl = jar;
                        }
                        // remote is cleared before parsing, so if parseConfig throws, the catch
                        // below returns -1 with app-config mode already off and ready unchanged.
                        config5.remote = false;
                        config5.parseConfig(jsonObject5);
                        config5.ready = true;
                        JsonObject jsonObject6 = new JsonObject();
                        jsonObject6.addProperty("siteCount", Integer.valueOf(config5.sites.size()));
                        jsonObject6.addProperty("currentSite", config5.homeKey);
                        return Responses.success(jsonObject6, "Config loaded");
                    } catch (Exception e2) {
                        return Responses.error(-1, e2.getMessage());
                    }
                }
            } else if (uri.equals("/spider/methods")) {
                ExecutorService executorService = ApiRouter.executor;
                // A fixed list built here rather than read from ApiRouter.
                JsonArray jsonArray2 = new JsonArray();
                jsonArray2.add("homeContent");
                jsonArray2.add("homeVideoContent");
                jsonArray2.add("categoryContent");
                jsonArray2.add("detailContent");
                jsonArray2.add("searchContent");
                jsonArray2.add("playerContent");
                jsonArray2.add("liveContent");
                jsonArray2.add("proxy");
                jsonArray2.add("action");
                jsonArray2.add("batchHome");
                JsonObject jsonObject7 = new JsonObject();
                jsonObject7.add("methods", jsonArray2);
                return Responses.success(jsonObject7, null);
            } else if (uri.equals("/spider/version")) {
                SpiderConfig.getInstance();
                JsonObject jsonObject8 = new JsonObject();
                // The version string is a constant, not read from the app or SpiderConfig.
                jsonObject8.addProperty("version", "1.0.0");
                jsonObject8.addProperty("api", "Spider API");
                return Responses.success(jsonObject8, null);
            } else {
                ExecutorService executorService2 = ApiRouter.executor;
                try {
                    // Any other /spider path, e.g. /spider/call?method=homeContent&key=xyz, is
                    // treated as a method invocation.
                    String string = params.getString("method", "");
                    if (TextUtils.isEmpty(string)) {
                        return Responses.paramError("method is required");
                    }
                    // batchHome is handed to ApiRouter.searchAll before any site lookup, so it
                    // needs no key.
                    if ("batchHome".equals(string)) {
                        return ApiRouter.searchAll(params);
                    }
                    String string2 = params.getString("key", "");
                    // The site is looked up by key, falling back to the site parameter when key is
                    // empty.
                    Site site2 = SpiderConfig.getInstance().getSite(TextUtils.isEmpty(string2) ? params.getString("site", "") : string2);
                    // The error names the requested key, else site, else "default" when neither
                    // was given.
                    if (site2 == null || site2.isEmpty()) {
                        String string3 = params.getString("key", "");
                        if (TextUtils.isEmpty(string3)) {
                            string3 = params.getString("site", "");
                        }
                        if (TextUtils.isEmpty(string3)) {
                            string3 = "default";
                        }
                        return Responses.siteNotFound(string3);
                    }
                    return ApiRouter.handleRequest(site2, string, params);
                } catch (Exception e3) {
                    return Responses.executeError(e3.getMessage());
                }
            }
        }
    }
}
