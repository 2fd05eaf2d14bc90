/*
 * Wraps background jobs as Callables; the kind number picks the job and the payload carries its
 * input. Kind 0 fetches a site's home JSON through ApiRouter and tags it with the site's key and
 * name. Kind 1 downloads an image for the image proxy after filling in default headers. Kind 2
 * decodes a bitmap, and kind 3 refreshes a channel result's URL. Kind 4 loads and logs the home
 * content of SiteRepository's home site according to the site type, and every other kind
 * serialises a JSArray to JSON. The payload must have the type its kind casts to, or call throws
 * ClassCastException.
 */
package app.background;

import android.text.TextUtils;
import android.util.Log;

import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.dialog.SpiderDebugDialog;
import com.github.catvod.crawler.Spider;
import com.github.catvod.crawler.SpiderDebug;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.whl.quickjs.wrapper.JSArray;

import app.lab.LabTask;
import app.proxy.ImageData;
import app.proxy.ImageProxy;
import app.task.SiteViewModel;

import net.HttpClient;

import config.SiteRepository;


import params.ParamMap;

import player.ResultUpdater;

import prefs.Preferences;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

public final class TaskCallable implements Callable {
    public final int kind;
    /**
     * The input for the job, typed according to kind.
     */
    public final Object payload;

    /**
     * Always builds an image download job (kind 1). The task's primary field is the URL and its
     * secondary field is the header map.
     */
    public TaskCallable(ImageProxy proxy, LabTask task) {
        this.kind = 1;
        this.payload = task;
    }

    @Override
    public final Object call() throws Exception {
        int kind = this.kind;
        switch (kind) {
            case 0:
                String src0 = (String) payload;
                Site site0 = SpiderConfig.getInstance().getSite(src0);
                // A missing or empty site gives null without contacting the spider.
                if (site0 == null || site0.isEmpty()) {
                    return null;
                }
                ParamMap paramMap0 = new ParamMap(0);
                paramMap0.put("filter", "true");
                String res0 = ApiRouter.callSpider(site0, paramMap0);
                if (TextUtils.isEmpty(res0)) {
                    return null;
                }
                // The response must be a JSON object; otherwise getAsJsonObject throws.
                JsonObject obj0 = JsonParser.parseString(res0).getAsJsonObject();
                obj0.addProperty("siteKey", site0.getKey());
                obj0.addProperty("siteName", site0.getName());
                return obj0;
            case 1:
                LabTask requestTask = (LabTask) payload;

                try {
                    // Headers added below go into the task's own map, so they stay visible to
                    // whoever holds the task.
                    String urlToDownload = (String) requestTask.primary;
                    java.util.Iterator<String> keysIterator = ((java.util.HashMap<String, String>) requestTask.secondary).keySet().iterator();
                    boolean hasUserAgent = false;

                    // The header check ignores case, because map keys are case-sensitive; for
                    // example, an existing "user-agent" key counts.
                    while (true) {
                        if (!keysIterator.hasNext()) {
                            break;
                        }
                        String key = keysIterator.next();
                        if (key.equalsIgnoreCase("User-Agent")) {
                            hasUserAgent = true;
                            break;
                        }
                    }

                    // A desktop browser User-Agent is supplied only when the caller gave none.
                    if (!hasUserAgent) {
                        ((java.util.HashMap<String, String>) requestTask.secondary).put("User-Agent",
                                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36");
                    }

                    java.util.Iterator hKeysIt = ((java.util.HashMap<String, String>) requestTask.secondary).keySet().iterator();
                    boolean hasReferer = false;

                    while (hKeysIt.hasNext()) {
                        String key = (String) hKeysIt.next();
                        if (key.equalsIgnoreCase("Referer")) {
                            hasReferer = true;
                            break;
                        }
                    }

                    if (!hasReferer) {
                        try {
                            java.net.URL parsedUrl = new java.net.URL(urlToDownload);
                            ((java.util.HashMap<String, String>) requestTask.secondary).put("Referer",
                                    parsedUrl.getProtocol() + "://" + parsedUrl.getHost() + "/");
                        } catch (Exception e) {
                        }
                    }

                    Request.Builder requestBuilder = new Request.Builder().url(urlToDownload);
                    Iterator headersIt = ((HashMap) requestTask.secondary).entrySet().iterator();

                    // Accept-Encoding is left to the HTTP client
                    while (headersIt.hasNext()) {
                        Map.Entry<String, String> header = (Map.Entry) headersIt.next();
                        // OkHttp decompresses gzip transparently only when it added
                        // Accept-Encoding itself, so passing a caller's value through would return
                        // compressed bytes.
                        if ("Accept-Encoding".equalsIgnoreCase(header.getKey())) {
                            continue;
                        }
                        requestBuilder.addHeader(header.getKey(), header.getValue());
                    }

                    // The request runs synchronously on the calling thread.
                    Response downloadResponse = ImageProxy.client.newCall(requestBuilder.build()).execute();
                    // A non-2xx status closes the response and yields null.
                    if (!downloadResponse.isSuccessful()) {
                        downloadResponse.close();
                        return null;

                    } else {
                        // The content type defaults to image/jpeg when the server sends none.
                        String contentType = downloadResponse.header("Content-Type", "image/jpeg");
                        // The whole image is read into memory.
                        byte[] data = downloadResponse.body().bytes();
                        Log.d("ImageProxy", "Downloaded data: " + data.length + " bytes, contentType: " + contentType);

                        downloadResponse.close();
                        return new ImageData(data, contentType);
                    }

                } catch (Exception e) {
                    Log.e("ImageProxy", "Download error: " + e.getMessage());
                    return null;
                }
            case 2:
                ByteArrayInputStream inputStream = (ByteArrayInputStream) payload;
                // Returns null when the bytes are not a decodable image.
                return android.graphics.BitmapFactory.decodeStream(inputStream);
            case 3:
                Channel channel = (Channel) payload;
                ResultUpdater.instance.prepare();
                Result updatedResult = channel.result();
                String newUrl = ResultUpdater.instance.resolveUrl(updatedResult);
                // The channel's Result object is updated in place with the resolved URL, and that
                // same object is returned.
                updatedResult.setUrl(newUrl);
                return updatedResult;
            case 4:
                SiteRepository siteRepository = SiteRepository.instance;
                Site selectedSite = siteRepository.home;
                if (selectedSite == null) {
                    // A blank Site stands in when no home site is set, so that the log line can
                    // still be formatted.
                    selectedSite = new Site();
                }

                // The ext value is cut to 200 characters plus "..." to keep the log short; a
                // 350-character ext logs only its first 200.
                String logText = String.format("[DEBUG] site: key=%s, name=%s, type=%d, api=%s, ext=%s, jar=%s",
                        selectedSite.getKey(), selectedSite.getName(), selectedSite.getType(),
                        selectedSite.getApi(), selectedSite.getExt().length() > 200 ?
                                selectedSite.getExt().substring(0, 200) + "..." : selectedSite.getExt(),
                        selectedSite.getJar());

                SpiderDebug.log(logText);

                Result result = null;

                // Type 3 calls the spider in process, type 4 requests through SiteViewModel, and
                // every other type fetches the site's api URL directly.
                if (selectedSite.getType() == 3) {
                    Spider spider = selectedSite.recent().spider();
                    SpiderDebug.log("[DEBUG] spider instance: " +
                            (spider != null ? spider.getClass().getName() : "null"));

                    String homeContent = "";
                    String homeVideoContent = "";

                    // after a crash the spider's home calls are skipped once
                    boolean crashed = Preferences.getBoolean("crash", false);
                    if (!crashed) {
                        homeContent = spider.homeContent(true);
                    }
                    if (!crashed) {
                        homeVideoContent = spider.homeVideoContent();
                    }

                    // Clearing the flag after the check is what limits the skip to a single call.
                    Preferences.put(false, "crash");

                    SpiderDebug.log(String.format("[DEBUG] homeContent length=%d, homeVideoContent length=%d",
                            homeContent != null ? homeContent.length() : -1,
                            homeVideoContent != null ? homeVideoContent.length() : -1));

                    SpiderDebug.log(homeContent);
                    SpiderDebug.log(homeVideoContent);

                    SpiderDebugDialog.get().log(selectedSite.getName(), "homeContent", "{\"filter\": true}", homeContent);
                    SpiderDebugDialog.get().log(selectedSite.getName(), "homeVideoContent", "{}", homeVideoContent);

                    result = Result.fromJson(homeContent);

                    Result videoResult = Result.fromJson(homeVideoContent);
                    List<Vod> videoList = videoResult.getList();

                    // The home video list replaces the list parsed from homeContent only when it
                    // is non-empty; otherwise the homeContent list stays.
                    if (!videoList.isEmpty()) {
                        result.setList(videoList);
                    }

                    SiteViewModel.fillTypes(selectedSite, result);

                } else if (selectedSite.getType() == 4) {

                    ParamMap paramMap = new ParamMap(0);
                    paramMap.put("filter", "true");

                    String ext = selectedSite.fetchExt();

                    String json = SiteViewModel.request(selectedSite, paramMap);

                    SpiderDebug.log(json);
                    SpiderDebugDialog.get().log(selectedSite.getName(), "homeContent", "{\"filter\": true}", json);

                    result = Result.fromJson(json);
                    SiteViewModel.fillTypes(selectedSite, result);
                } else {

                    // The response is closed on both paths. On failure, a close error is added as
                    // suppressed and the original exception is rethrown, as try-with-resources
                    // would do.
                    Response response = HttpClient.newCall(selectedSite.getApi(), selectedSite.getHeader()).execute();

                    try {
                        String json = response.body().string();

                        SpiderDebug.log(json);
                        SpiderDebugDialog.get().log(selectedSite.getName(), "homeContent", "{\"filter\": true}", json);

                        int siteType = selectedSite.getType();
                        // The JSON is parsed according to the site type.
                        result = Result.fromType(siteType, json);
                        SiteViewModel.fillTypes(selectedSite, result);
                        SiteViewModel.fillMissingPics(selectedSite, result);
                    } catch (Throwable e) {
                        try {
                            response.close();
                        } catch (Throwable suppressed) {
                            e.addSuppressed(suppressed);
                        }
                        throw e;
                    }
                    response.close();

                }
                return result;
            default:
                // Every kind not handled above ends here, so its payload must be a JSArray.
                JSArray array = (JSArray) payload;
                String jsonResult = array.toJsonString();
                return jsonResult;
        }
    }

    /**
     * The general constructor; the caller must pair the kind with a payload of the matching type.
     */
    public TaskCallable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
}
