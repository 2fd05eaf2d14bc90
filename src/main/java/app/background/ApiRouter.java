/*
 * Routes requests from the embedded NanoHTTPD server to a site's spider and turns the spider's
 * string output into JSON responses. handleRequest dispatches on a method name: most branches fill
 * a ParamMap, callSpider picks the spider method from the keys present, and toResponse parses the
 * result and rewrites picture links. The player branch also normalizes quality lists, may sniff a
 * playable address through a background task that it waits on with a latch, and attaches local
 * proxy URLs from buildPlayUrl and buildDanmakuUrl, which point at the device IP and the Proxy
 * port. searchAll fans one search out over the shared static executor under a single deadline.
 */
package app.background;

import android.text.TextUtils;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Site;
import com.github.catvod.Proxy;
import com.github.catvod.crawler.Spider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.net.URLEncoder;

import util.HashUtil;
import app.lab.LabTask;
import functions.SiteKeyMapper;
import config.SiteRepository;
import params.ParamMap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRouter {
    /**
     * Pool shared by every searchAll call. Its size is four threads per available processor but
     * never below 32, so 4 processors give 32 threads and 16 processors give 64.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(
            Math.max(32, Runtime.getRuntime().availableProcessors() * 4))
;

    /**
     * Searches many sites at once and returns only the results whose "list" has entries. Site keys
     * come from the "sites" request array. When that array is empty, every configured site is
     * used, taken from SiteRepository when the config is remote and from the config's own list
     * otherwise, each mapped to a key string.
     */
    public static NanoHTTPD.Response searchAll(RequestParams params) {
        ArrayList sites = params.getArray("sites");
        List siteList2 = sites;
        if (sites.isEmpty()) {
            SpiderConfig config = SpiderConfig.getInstance();
            siteList2 = (List) ((config.remote ? SiteRepository.instance.getSites() : config.sites)
                    .stream().map(new SiteKeyMapper(19))
                    .collect(Collectors.toList()));
        }

        try {
            ArrayList futures = new ArrayList();
            // Each site key becomes one task on the pool. Futures are read back in submission
            // order, so results keep the order of the site list.
            for (String sitekey : (List<String>) siteList2) {
                futures.add(executor.submit(new TaskCallable(sitekey, 0)));
            }

            JsonArray resultsArray = new JsonArray();
            // Example of the shared deadline: if the first future needs 25 seconds, all the
            // remaining futures together get about 5 seconds. Once remaining reaches 0, get still
            // returns a future that has already finished, and only unfinished ones time out.
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30L);
            for (Future future : (ArrayList<Future>) futures) {
                try {
                    // All gets share one 30 second deadline. A timed-out or failed future is
                    // cancelled so its pool thread is released.
                    long remaining = Math.max(0L, deadline - System.nanoTime());
                    JsonObject result = (JsonObject) future.get(remaining, TimeUnit.NANOSECONDS);
                    // Null results are skipped, so a site that yields nothing adds no element.
                    if (result != null) {
                        resultsArray.add(result);
                    }
                } catch (Exception ignored) {
                    // The exception is swallowed, so one slow or failing site only drops out of
                    // the results and never fails the whole search.
                    future.cancel(true);
                }
            }

            // Only JSON objects that have a non-empty "list" array are kept. An object without
            // "list", or with an empty one, is dropped. If "list" is not an array, getAsJsonArray
            // throws, and the outer catch turns the whole call into an execute error.
            JsonArray filtered = new JsonArray();
            for (JsonElement element : resultsArray) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject item = element.getAsJsonObject();
                if (item.has("list") && item.getAsJsonArray("list").size() > 0) {
                    filtered.add(element);
                }
            }

            return Responses.success(filtered, null);

        } catch (Exception e) {
            // Catches failures outside the per-future loop, such as task submission or the
            // filtering pass, and reports the exception message.
            return Responses.executeError(e.getMessage());
        }
    }

    /**
     * Wraps a danmaku address in a /proxy/danmaku URL on the device IP and Proxy port. Referer,
     * User-Agent and cookie headers travel as Base64 JSON in the "h" parameter. Any exception
     * returns the input URL unchanged, so callers always get a usable string.
     */
    public static String buildDanmakuUrl(JsonObject headerObj, String danmakuUrl) {
        try {
            String localIp = HashUtil.getIp();
            int serverPort = Proxy.getPort();

            // 已经代理的弹幕 URL 直接替换 IP 返回
            if (danmakuUrl.contains("127.0.0.1:" + serverPort + "/proxy")) {
                return danmakuUrl.replace("127.0.0.1:" + serverPort, localIp + ":" + serverPort);
            }

            // 自动配置远程URL
            String processedUrl = danmakuUrl;
            if (danmakuUrl.contains("127.0.0.1:" + serverPort)) {
                processedUrl = danmakuUrl.replace("127.0.0.1:" + serverPort, localIp + ":" + serverPort);
            } else if (danmakuUrl.contains("127.0.0.1")) {
                processedUrl = danmakuUrl.replace("127.0.0.1", localIp);
            }

            // 构建代理 URL
            StringBuilder proxyUrl = new StringBuilder();
            proxyUrl.append("http://").append(localIp).append(":").append(serverPort).append("/proxy/danmaku");
            // The target is URL-encoded so that its own query characters cannot split or extend
            // the proxy's query string.
            proxyUrl.append("?url=").append(java.net.URLEncoder.encode(processedUrl, "UTF-8"));

            // 添加 header 参数
            JsonObject finalHeader = new JsonObject();
            // Only these three names are copied, and the match is exact and case-sensitive. For
            // example, a "referer" or "Cookie" key is ignored. Values are read with getAsString.
            if (headerObj != null) {
                if (headerObj.has("Referer")) finalHeader.addProperty("Referer", headerObj.get("Referer").getAsString());
                if (headerObj.has("User-Agent")) finalHeader.addProperty("User-Agent", headerObj.get("User-Agent").getAsString());
                if (headerObj.has("cookie")) finalHeader.addProperty("cookie", headerObj.get("cookie").getAsString());
            }

            // 自动设置 Referer
            if (!finalHeader.has("Referer")) {
                try {
                    java.net.URL urlObj = new java.net.URL(processedUrl);
                    String host = urlObj.getHost();
                    if (host.contains("bilibili")) {
                        finalHeader.addProperty("Referer", "https://www.bilibili.com/");
                    } else {
                        finalHeader.addProperty("Referer", urlObj.getProtocol() + "://" + host + "/");
                    }
                } catch (Exception ignored) {
                }
            }

            if (finalHeader.size() > 0) {
                String headerStr = finalHeader.toString();
                // The URL_SAFE and NO_WRAP flags keep the Base64 text free of '+', '/' and line
                // breaks, so it sits in the query without further encoding.
                String headerBase64 = android.util.Base64.encodeToString(
                        headerStr.getBytes("UTF-8"), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
                proxyUrl.append("&h=").append(headerBase64);
            }

            return proxyUrl.toString();
        } catch (Exception e) {
            return danmakuUrl;
        }
    }

    /**
     * Builds a /proxy/play URL on the device IP and Proxy port. Unlike the danmaku variant, the
     * whole header object is passed through, and only when it has at least one key. The format
     * adds a hint about the stream type. Any exception returns the original URL.
     */
    public static String buildPlayUrl(String urlValue, JsonObject headerObj, String format) {
        try {
            StringBuilder proxyUrl = new StringBuilder();
            proxyUrl.append("http://").append(HashUtil.getIp()).append(":").append(Proxy.getPort()).append("/proxy/play");
            proxyUrl.append("?url=").append(java.net.URLEncoder.encode(urlValue, "UTF-8"));

            if (headerObj != null && headerObj.size() > 0) {
                String headerJson = headerObj.toString();
                String headerBase64 = android.util.Base64.encodeToString(
                        headerJson.getBytes("UTF-8"), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
                proxyUrl.append("&h=").append(headerBase64);
            }

            // Checks run in order and the first match wins: "dash" or "mpd" adds &dash=1, then
            // "m3u8" or "hls" adds a bare "&.m3u8", then "flv" adds "&.flv". For example,
            // "application/dash+xml" gives &dash=1. The checks are case-sensitive, and
            // handleRequest lowercases the format before calling. Other formats add nothing.
            if (!TextUtils.isEmpty(format)) {
                if (format.contains("dash") || format.contains("mpd")) {
                    proxyUrl.append("&dash=1");
                } else if (format.contains("m3u8") || format.contains("hls")) {
                    proxyUrl.append("&.m3u8");
                } else if (format.contains("flv")) {
                    proxyUrl.append("&.flv");
                }
            }
            return proxyUrl.toString();
        } catch (Exception e) {
            return urlValue;
        }
    }

    /**
     * Chooses the spider method by key precedence: keyword, then ids, then tid, then filter, and
     * homeVideoContent when none of these is present. So a map holding both tid and filter goes to
     * categoryContent, and homeContent is reached only when filter is the only one of these keys
     * present. The spider comes from site.recent().
     */
    public static String callSpider(Site site, ParamMap paramMap) {
        Spider spider = site.recent().spider();
        String method;
        if (paramMap.containsKey("keyword")) {
            method = "searchContent";
        } else if (paramMap.containsKey("ids")) {
            method = "detailContent";
        } else if (paramMap.containsKey("tid")) {
            method = "categoryContent";
        } else if (paramMap.containsKey("filter")) {
            method = "homeContent";
        } else {
            method = "homeVideoContent";
        }

        switch (method) {
            case "homeVideoContent":
                return spider.homeVideoContent();

            case "homeContent":
                // Boolean.parseBoolean gives true only for "true" in any letter case. Any other
                // value, including a missing one, gives false.
                return spider.homeContent(Boolean.parseBoolean(paramMap.get("filter")));

            case "categoryContent":
                String tid = paramMap.get("tid");
                String pg = paramMap.get("pg");
                boolean filter = Boolean.parseBoolean(paramMap.get("filter"));
                HashMap filterMap = new HashMap();

                // 从 extend 拿筛选参数
                if (paramMap.containsKey("extend")) {
                    try {
                        JsonObject extendObj = JsonParser.parseString(paramMap.get("extend")).getAsJsonObject();
                        for (String key : extendObj.keySet()) {
                            filterMap.put(key, extendObj.get(key).getAsString());
                        }
                    } catch (Exception e) { }
                }

                return spider.categoryContent(tid, pg, filter, filterMap);

            case "detailContent":
                // "ids" is a JSON array string, as produced by the detailContent branch of
                // handleRequest. If parsing fails, the spider receives an empty or partial list
                // rather than an error.
                String idsJsonStr = paramMap.get("ids");
                ArrayList ids = new ArrayList();
                try {
                    JsonElement element = JsonParser.parseString(idsJsonStr);
                    for (JsonElement item : element.getAsJsonArray()) {
                        ids.add(item.getAsString());
                    }
                } catch (Exception e) {
                }
                return spider.detailContent(ids);

            case "searchContent":
                boolean filterOrQuick = Boolean.parseBoolean(paramMap.get("quick"));
                return spider.searchContent(paramMap.get("keyword"), filterOrQuick);

            default:
                return "";
        }
    }

    /**
     * Runs a LabTask through App.execute and blocks the caller while waiting for it. The results
     * array and latch are handed to the task. Whatever sits in results[0] when the latch reaches
     * zero or 15 seconds pass is returned, so the result is null if nothing was stored by then.
     * Any exception, including an interrupt during the wait, also returns null.
     */
    public static LabTask sniff(JsonObject contentObj, String urlValue) {
    try {
        CountDownLatch latch = new CountDownLatch(1);
        LabTask[] results = new LabTask[1];
        LabTask task = new LabTask(results, latch, 4);

        HashMap headerMap = new HashMap();
        JsonObject headerObj = null;

        // The header may be a JSON object or a string holding one. An empty or unparsable string
        // leaves the task with no headers.
        if (contentObj.has("header")) {
            JsonElement headerElement = contentObj.get("header");
            if (headerElement.isJsonObject()) {
                headerObj = headerElement.getAsJsonObject();
            } else if (headerElement.isJsonPrimitive() && headerElement.getAsJsonPrimitive().isString()) {
                try {
                    String jsonStr = headerElement.getAsString();
                    if (!TextUtils.isEmpty(jsonStr)) {
                        headerObj = JsonParser.parseString(jsonStr).getAsJsonObject();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        if (headerObj != null) {
            for (String key : headerObj.keySet()) {
                JsonElement valueElem = headerObj.get(key);
                // Only primitive values are copied, as strings. Nested objects, arrays and JSON
                // null values are skipped.
                if (valueElem.isJsonPrimitive()) {
                    headerMap.put(key, valueElem.getAsString());
                }
            }
        }

        final String finalUrl = urlValue;
        App.execute(new BackgroundTask(0, task, headerMap, finalUrl));

        // The await result is ignored, so a timeout and a completed task both fall through to
        // reading results[0].
        latch.await(15L, TimeUnit.SECONDS);
        return results[0];
    } catch (Exception ignored) {
    }
    return null;
}

    /**
     * Dispatches one API method for a site. Unknown names get error code -4. Most branches build a
     * ParamMap for callSpider, which keys on its entries, so each branch sets the key that selects
     * its spider method.
     */
    public static NanoHTTPD.Response handleRequest(Site site, String paramString, RequestParams requestParams1) throws InterruptedException, ExecutionException, JSONException {
        Map<String, String> parms = requestParams1.parms;
        NanoHTTPD.Response response;
        JsonObject contentObj;
        String format;
        ParamMap paramMap;
        String pg;
        switch (paramString){
            case "searchContent":
                // The keyword falls back to the "wd" parameter. When both are empty, the request
                // is rejected before the spider is called. quick defaults to false.
                String keyword = requestParams1.getString("keyword", "");
                if (TextUtils.isEmpty(keyword)) keyword = requestParams1.getString("wd", "");
                pg = requestParams1.getString("pg", "1");
                boolean quick = requestParams1.getBoolean("quick", false);
                if (TextUtils.isEmpty(keyword)) return Responses.paramError("keyword is required");
                paramMap = new ParamMap(0);
                paramMap.put("keyword", keyword);
                paramMap.put("pg", pg);
                paramMap.put("quick", String.valueOf(quick));
                return toResponse(callSpider(site, paramMap));

            case "action":
                String action = requestParams1.getString("action", "");
                if (TextUtils.isEmpty(action)) return Responses.paramError("action is required");
                // This branch only checks that "action" is present and reports success. No spider
                // method is called.
                return Responses.success(null, "Action executed");

            case "playerContent":
                String flag = requestParams1.getString("flag", "");
                String id = requestParams1.getString("id", "");
                ArrayList vipFlags_ = requestParams1.getArray("vipFlags");
                String qualityIndexStr = requestParams1.getString("quality", "");
                // The quality index defaults to 0, and a non-numeric value also leaves it at 0.
                // The same index later picks from the normalized quality list.
                int qualityIndex = 0;
                if (!TextUtils.isEmpty(qualityIndexStr)) {
                    try {
                        qualityIndex = Integer.parseInt(qualityIndexStr);
                    } catch (Exception ignored) {
                    }
                }
                if (TextUtils.isEmpty(flag) || TextUtils.isEmpty(id)) return Responses.paramError("flag and id are required");
                // The last '+' segment of the id may carry quality options. It qualifies when it
                // contains a Han character, digits followed by P or K, or HDR, checked after
                // upper-casing. If it also holds ':'-separated options, it is replaced by the
                // option at the clamped quality index. For example, "abc+1080P:720P:480P" with
                // quality 1 becomes "abc+720P", and quality 9 is clamped to "abc+480P".
                if (!TextUtils.isEmpty(id) && id.contains("+")) {
                    String[] parts = id.split("\\+");
                    if (parts.length > 1) {
                        String lastPart = parts[parts.length - 1];
                        if (!TextUtils.isEmpty(lastPart)) {
                            char[] qualityPart = lastPart.toCharArray();
                            int idHan = 0;
                            for (char ch : qualityPart) {
                                if (Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN) {
                                    idHan = 1;
                                    break;
                                }
                            }
                            String qualityPartUpper2 = lastPart.toUpperCase();
                            if (idHan != 0 || qualityPartUpper2.matches(".*\\d+P.*") || qualityPartUpper2.matches(".*\\d+K.*") || qualityPartUpper2.contains("HDR")) {
                                if (lastPart.contains(":")) {
                                    String[] qualityOptions = lastPart.split(":");
                                    if (qualityOptions.length > 1) {
                                        Object selectedQuality = qualityOptions[Math.max(0, Math.min(qualityIndex, qualityOptions.length - 1))].trim();
                                        StringBuilder sb = new StringBuilder();
                                        // Rejoins every segment except the last with '+', so ids
                                        // with several '+' parts keep their leading structure.
                                        for (int j = 0; j < parts.length - 1; j++) {
                                            if (j > 0) sb.append("+");
                                            sb.append(parts[j]);
                                        }
                                        id = sb.toString() + "+" + selectedQuality;
                                    }
                                }
                            }
                        }
                    }
                }
                // This call uses site.spider() directly, not site.recent().spider() as callSpider
                // does.
                String contentStr = site.spider().playerContent(flag, id, vipFlags_);
                try {
                    if (!TextUtils.isEmpty(contentStr)) {
                        contentObj = JsonParser.parseString(contentStr).getAsJsonObject();

                        String urlString_ = "";
                        JsonArray modifiedQualities_;
                        JsonElement playElement2;
                        JsonElement contentStrStr_;
                        String playElementStr_;
                        // A "url" array is normalized into a "qualities" list of name/url objects,
                        // with the shape judged by its first element. Objects use "n" and "v",
                        // defaulting to a numbered name and an empty URL. Strings whose first
                        // element does not look like a URL are read as name/url pairs. Other
                        // strings are plain URLs named by position.
                        if (contentObj.has("url")) {
                            playElement2 = contentObj.get("url");
                            if (playElement2.isJsonArray()) {
                                JsonArray urlArray = playElement2.getAsJsonArray();
                                modifiedQualities_ = new JsonArray();
                                if (urlArray.size() > 0) {
                                    contentStrStr_ = urlArray.get(0);
                                    if (contentStrStr_.isJsonObject()) {
                                        for (int j = 0; j < urlArray.size(); j++) {
                                            JsonElement urlElement_ = urlArray.get(j);
                                            if (urlElement_.isJsonObject()) {
                                                JsonObject qualityItem = urlElement_.getAsJsonObject();
                                                String qualityName = qualityItem.has("n") ? qualityItem.get("n").getAsString() : "画质" + (j + 1);
                                                String qualityUrl = qualityItem.has("v") ? qualityItem.get("v").getAsString() : "";
                                                JsonObject modifiedQualityObj = new JsonObject();
                                                modifiedQualityObj.addProperty("name", qualityName);
                                                modifiedQualityObj.addProperty("url", qualityUrl);
                                                modifiedQualities_.add(modifiedQualityObj);
                                            }
                                        }
                                    } else if (contentStrStr_.isJsonPrimitive()) {
                                        playElementStr_ = contentStrStr_.getAsString();
                                        if (!playElementStr_.toLowerCase().startsWith("http") && !playElementStr_.toLowerCase().startsWith("//") && !playElementStr_.contains("://") && urlArray.size() >= 2) {
                                            for (int j = 0; j < urlArray.size() - 1; j += 2) {
                                                String qualityName = urlArray.get(j).getAsString();
                                                String qualityUrl = urlArray.get(j + 1).getAsString();
                                                JsonObject qualityObj = new JsonObject();
                                                qualityObj.addProperty("name", qualityName);
                                                qualityObj.addProperty("url", qualityUrl);
                                                modifiedQualities_.add(qualityObj);
                                            }
                                        } else {
                                            for (int j = 0; j < urlArray.size(); j++) {
                                                String qualityUrl = urlArray.get(j).getAsString();
                                                JsonObject qualityObj = new JsonObject();
                                                qualityObj.addProperty("name", "画质" + (j + 1));
                                                qualityObj.addProperty("url", qualityUrl);
                                                modifiedQualities_.add(qualityObj);
                                            }
                                        }
                                    }
                                }
                                // When any quality was built, the array in "url" is replaced by
                                // the chosen quality's address. The index is clamped, so 5 with
                                // three qualities picks the last. If no quality was built, "url"
                                // stays an array.
                                if (modifiedQualities_.size() > 0) {
                                    qualityIndex = Math.max(0, Math.min(qualityIndex, modifiedQualities_.size() - 1));
                                    JsonObject selectedQualityObj = modifiedQualities_.get(qualityIndex).getAsJsonObject();
                                    playElementStr_ = selectedQualityObj.get("url").getAsString();
                                    contentObj.addProperty("url", playElementStr_);
                                    contentObj.add("qualities", modifiedQualities_);
                                }
                            }
                        }
                        // parse == 1 marks an address that still needs sniffing. On success, the
                        // sniffed URL replaces "url", parse becomes 0 and the sniff headers
                        // replace "header". If sniffing yields nothing, the content is returned
                        // with parse still 1.
                        if (contentObj.has("parse") && contentObj.get("parse").getAsInt() == 1) {
                            if (contentObj.has("url")) {
                                urlString_ = contentObj.get("url").getAsString();
                            }
                            if (!TextUtils.isEmpty(urlString_)) {
                                LabTask labTask = sniff(contentObj, urlString_);
                                if (labTask != null) {
                                    Map header_ = (Map) labTask.secondary;
                                    String sniffResult = (String) labTask.primary;
                                    if (!TextUtils.isEmpty(sniffResult)) {
                                        contentObj.addProperty("url", sniffResult);
                                        contentObj.addProperty("parse", 0);
                                        if (header_ != null) {
                                            Gson gson = new Gson();
                                            JsonElement headerJson = gson.toJsonTree(header_);
                                            contentObj.add("header", headerJson);
                                        }
                                    }
                                }
                            }
                        }
                        // The format is lowercased here so that the case-sensitive checks in
                        // buildPlayUrl match any letter case.
                        if (contentObj.has("format")) {
                            format = contentObj.get("format").getAsString().toLowerCase();
                        } else {
                            format = "";
                        }
                        // "proxyUrl" is added alongside "url", never replacing it. Headers are
                        // read after sniffing, so sniffed headers apply. A non-string "url" gives
                        // no proxyUrl. Each quality also gets its own proxyUrl built with the same
                        // header and format.
                        if (contentObj.has("url")) {
                            contentStrStr_ = contentObj.get("url");
                            if (contentStrStr_.isJsonPrimitive()) {
                                playElementStr_ = contentStrStr_.getAsString();
                            } else {
                                playElementStr_ = "";
                            }

                            JsonObject header = null;
                            JsonElement headerEl = null;
                            // The header may be an object or a JSON string. A string that fails to
                            // parse is treated as no header.
                            if (contentObj.has("header")) {
                                headerEl = contentObj.get("header");
                                if (headerEl.isJsonObject()) {
                                    header = headerEl.getAsJsonObject();
                                } else if (headerEl.isJsonPrimitive() && headerEl.getAsJsonPrimitive().isString()) {
                                    try {
                                        String headerStr = headerEl.getAsString();
                                        if (!TextUtils.isEmpty(headerStr)) {
                                            header = JsonParser.parseString(headerStr).getAsJsonObject();
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(playElementStr_)) {
                                String proxyUrl = buildPlayUrl(playElementStr_, header, format);
                                contentObj.addProperty("proxyUrl", proxyUrl);
                            }
                            if (contentObj.has("qualities")) {
                                for (JsonElement qualityElement : contentObj.getAsJsonArray("qualities")) {
                                    JsonObject qualityObj = qualityElement.getAsJsonObject();
                                    String qUrl = "";
                                    if (qualityObj.has("url")) {
                                        qUrl = qualityObj.get("url").getAsString();
                                    }
                                    if (!TextUtils.isEmpty(qUrl)) {
                                        String qProxy = buildPlayUrl(qUrl, header, format);
                                        qualityObj.addProperty("proxyUrl", qProxy);
                                    }
                                }
                            }
                        }
                        // The danmaku address is routed through the proxy only when it starts with
                        // "http". Other values are left unchanged.
                        if (contentObj.has("danmaku")) {
                            String danmakuUrl = contentObj.get("danmaku").getAsString();
                            if (!TextUtils.isEmpty(danmakuUrl) && danmakuUrl.startsWith("http")) {
                                JsonObject header = null;
                                if (contentObj.has("header")) {
                                    JsonElement headerEl = contentObj.get("header");
                                    if (headerEl.isJsonObject()) {
                                        header = headerEl.getAsJsonObject();
                                    } else if (headerEl.isJsonPrimitive() && headerEl.getAsJsonPrimitive().isString()) {
                                        try {
                                            String headerStr = headerEl.getAsString();
                                            if (!TextUtils.isEmpty(headerStr)) {
                                                header = JsonParser.parseString(headerStr).getAsJsonObject();
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                String proxyDanmakuUrl = buildDanmakuUrl(header, danmakuUrl);
                                contentObj.addProperty("danmaku", proxyDanmakuUrl);
                            }
                        }
                        return Responses.success(contentObj, null);
                    }
                    // Reached when the spider returns an empty string. Parse and cast failures go
                    // to the catch instead, with the exception message.
                    return Responses.executeError("Empty result");
                } catch (Exception e) {
                    return Responses.executeError(e.getMessage());
                }

            case "liveContent":
                // Takes the "url" parameter, which defaults to empty and is not checked, and
                // passes it straight to liveContent.
                id = requestParams1.getString("url", "");
                return toResponse(site.spider().liveContent(id));

            case "categoryContent":
                String tid_ = requestParams1.getString("tid", "");
                String pg_ = requestParams1.getString("pg", "1");
                boolean filter = requestParams1.getBoolean("filter", true);

                HashMap filterMap = new HashMap();
                // Filters come first from an "extend" object in the POST JSON body. When that
                // yields nothing, every query parameter except method, site, tid, pg and filter
                // becomes a filter. For example, ?tid=1&pg=2&area=x gives {area: x}. filter
                // defaults to true in this branch.
                requestParams1.parsePostData();
                JSONObject postJson_ = requestParams1.postJson;
                if (postJson_ != null && postJson_.has("extend")) {
                    try {
                        JSONObject extendObj = requestParams1.postJson.getJSONObject("extend");
                        Iterator<String> keys = extendObj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            filterMap.put(key, extendObj.getString(key));
                        }
                    } catch (Exception ignored) {
                    }
                }

                if (filterMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : parms.entrySet()) {
                        String key = entry.getKey();
                        if (key.equals("method") || key.equals("site") || key.equals("tid") || key.equals("pg") || key.equals("filter")) {
                            continue;
                        }
                        filterMap.put(key, entry.getValue());
                    }
                }

                // tid is checked only after the body is parsed, so parsePostData runs even for
                // requests that are then rejected.
                if (TextUtils.isEmpty(tid_)) return Responses.paramError("tid is required");

                paramMap = new ParamMap(0);
                paramMap.put("tid", tid_);
                paramMap.put("pg", pg_);
                paramMap.put("filter", String.valueOf(filter));

                Gson gson = new Gson();
                // The filter map is serialized to JSON under "extend", and callSpider parses it
                // back into a map for categoryContent.
                paramMap.put("extend", gson.toJson(filterMap));

                return toResponse(callSpider(site, paramMap));

            case "proxy":
                // Every query parameter is copied into a new map, which is passed to the spider's
                // proxy method.
                HashMap paramsMap = new HashMap();

                for (Map.Entry<String, String> entry : parms.entrySet()) {
                    paramsMap.put(entry.getKey(), entry.getValue());
                }

                Object[] proxyResponse;
                proxyResponse = site.spider().proxy(paramsMap);

                if (proxyResponse != null && proxyResponse.length != 0) {
                    try {
                        // When element 2 is a byte array it is sent raw; when it is a stream it
                        // is sent as the body with element 0 as the status. Element 1 gives the
                        // content type, defaulting to octet-stream when null. Any other shape is
                        // returned as JSON data.
                        if (proxyResponse.length >= 3) {
                            Object dataObj = proxyResponse[2];
                            if (dataObj instanceof byte[]) {
                                byte[] binaryData = (byte[]) dataObj;
                                String mimeType = "application/octet-stream";

                                if (proxyResponse.length >= 2) {
                                    Object contentTypeObj = proxyResponse[1];
                                    if (contentTypeObj != null) {
                                        mimeType = contentTypeObj.toString();
                                    }
                                }

                                response = NanoHTTPD.newFixedLengthResponse(
                                        NanoHTTPD.Response.Status.OK,
                                        mimeType,
                                        new ByteArrayInputStream(binaryData),
                                        binaryData.length
                                );

                                response.addHeader("Access-Control-Allow-Origin", "*");
                                return response;
                            } else if (dataObj instanceof InputStream) {
                                String mimeType = "application/octet-stream";
                                if (proxyResponse[1] != null) {
                                    mimeType = proxyResponse[1].toString();
                                }
                                NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
                                // The status comes from element 0 only when it is a Number that
                                // NanoHTTPD recognizes. Otherwise it stays 200. The byte-array
                                // path always answers 200.
                                if (proxyResponse[0] instanceof Number) {
                                    NanoHTTPD.Response.Status found = NanoHTTPD.Response.Status.lookup(((Number) proxyResponse[0]).intValue());
                                    if (found != null) {
                                        status = found;
                                    }
                                }
                                response = NanoHTTPD.newChunkedResponse(status, mimeType, (InputStream) dataObj);
                                response.addHeader("Access-Control-Allow-Origin", "*");
                                return response;
                            }
                        }

                        // Arrays shorter than three elements, or with another payload type, are
                        // returned as JSON success data.
                        return Responses.success(proxyResponse, null);

                    } catch (Exception e) {
                        return Responses.executeError(e.getMessage());
                    }
                }

                // A null or empty array from the spider maps to error code -1.
                return Responses.error(-1, "Proxy returned empty result");

            case "homeVideoContent":
                // homeContent(true) runs first, and both its result and any failure are discarded.
                // homeVideoContent is then called on the same spider instance.
                Spider spider = site.recent().spider();
                try {
                    spider.homeContent(true);
                } catch (Exception ignored) {
                }
                return toResponse(spider.homeVideoContent());

            case "homeContent":
                // Only "filter" is set, so callSpider selects homeContent.
                filter = requestParams1.getBoolean("filter", true);
                paramMap = new ParamMap(0);
                paramMap.put("filter", String.valueOf(filter));
                return toResponse(callSpider(site, paramMap));

            case "detailContent":
                // The "ids" array falls back to a single "id" parameter. The list is sent as a
                // JSON array string, which callSpider parses back.
                ArrayList idsVal = requestParams1.getArray("ids");
                if (idsVal.isEmpty()) {
                    id = requestParams1.getString("id", "");
                    if (!TextUtils.isEmpty(id)) {
                        idsVal.add(id);
                    }
                }
                if (idsVal.isEmpty()) return Responses.paramError("ids is required");
                paramMap = new ParamMap(0);
                paramMap.put("ids", new Gson().toJson(idsVal));
                return toResponse(callSpider(site, paramMap));

            default:
                return Responses.error(-4, "Method not found: " + paramString);


        }

    }

    /**
     * An empty or null spider result becomes a success with an empty "list". Non-object JSON or a
     * parse failure becomes an execute error carrying the message.
     */
    public static NanoHTTPD.Response toResponse(String resultJson) {
        try {
            if (TextUtils.isEmpty(resultJson)) {
                JsonObject data = new JsonObject();
                data.add("list", new JsonArray());
                return Responses.success(data, null);
            }
            JsonObject data = JsonParser.parseString(resultJson).getAsJsonObject();
            proxyPictures(data);
            return Responses.success(data, null);
        } catch (Exception e) {
            return Responses.executeError(e.getMessage());
        }
    }

    /**
     * Rewrites "vod_pic" into a local /proxy/image URL when it contains either of two specific
     * image host names anywhere in the string. Items that are not objects, or have no picture or
     * an empty one, are skipped. If encoding fails, the original value is written back unchanged.
     */
    public static void proxyPictures(JsonObject data) {
        if (!data.has("list")) return;
        for (JsonElement element : data.getAsJsonArray("list")) {
            if (!element.isJsonObject()) continue;
            JsonObject item = element.getAsJsonObject();
            if (!item.has("vod_pic")) continue;
            String pic = item.get("vod_pic").getAsString();
            if (TextUtils.isEmpty(pic)) continue;
            if (pic.contains("doubanio.com") || pic.contains("img.alicdn.com")) {
                try {
                    pic = "http://" + HashUtil.getIp() + ":" + Proxy.getPort()
                            + "/proxy/image?url=" + URLEncoder.encode(pic, "UTF-8");
                } catch (Exception ignored) {
                }
                item.addProperty("vod_pic", pic);
            }
        }
    }
}
