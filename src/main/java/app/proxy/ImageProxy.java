/*
 * Serves images through a local HTTP route: it fetches the image named by the url parameter and
 * returns its bytes with caching and CORS headers. serve decodes the URL and turns it into a
 * request via parseRequest, then lets the h parameter override headers. It then tries the shared
 * cache, then any download of the same URL still running in pending, and otherwise submits a
 * TaskCallable to the shared executor. Successful results go out through buildResponse.
 */
package app.proxy;

import fi.iki.elonen.NanoHTTPD;

import java.net.URLDecoder;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.background.TaskCallable;
import app.lab.LabTask;
import net.HttpClient;
import app.response.ResponseFactory;
import app.route.ProxyRoute;
import okhttp3.OkHttpClient;

/**
 * 图片代理服务：内存缓存 + 并发去重 + 原始字节存储
 */
public final class ImageProxy implements ProxyRoute {

    /**
     * Shared client built once, with a 10 s connect timeout, 30 s read and write timeouts, retries
     * on connection failure, and the proxy chosen by HttpClient.proxySelector().
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .proxySelector(HttpClient.proxySelector())
            .build();

    // 任务执行器
    public static final ExecutorService executor = Executors.newFixedThreadPool(
            Math.max(8, Runtime.getRuntime().availableProcessors() * 2)
    );

    /**
     * kind 0 makes each entry weigh its byte count, so this holds up to 52,428,800 bytes of images
     * before it evicts the least recently used ones.
     */
    public static final ResourceCache cache = new ResourceCache(50 * 1024 * 1024, 0);
    /**
     * Maps a URL to the Future of its download while that download is in progress, so concurrent
     * requests for one URL can share a single fetch.
     */
    public static final ConcurrentHashMap pending = new ConcurrentHashMap();

    @Override
    public boolean matches(String path) {
        return path.startsWith("/proxy/image");
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session, String path, HashMap files) {
        try {
            Map<String, String> params = session.getParms();
            String url = params.get("url");

            if (android.text.TextUtils.isEmpty(url)) {
                return ResponseFactory.error("Missing url parameter");
            }

            // 轮询进行URL解码
            String decodedUrl = url;

            while (!decodedUrl.contains("://")) {

                decodedUrl = URLDecoder.decode(url, "UTF-8");
                if (decodedUrl.equals(url)) {
                    break;
                }
                url = decodedUrl;
            }

            android.util.Log.d("ImageProxy", "Final URL: " + decodedUrl);

            // 解析地址中 @ 之后附带的请求头 (Referer= / User-Agent= / Headers=)
            LabTask request = parseRequest(decodedUrl);

            // 参数 h (Base64 编码的 Headers JSON)，覆盖地址中的同名请求头
            String h = params.get("h");
            // This runs after parseRequest, so headers from the Base64 JSON in h replace
            // same-named headers taken from the URL. Bad Base64 or bad JSON is only logged.
            if (!android.text.TextUtils.isEmpty(h)) {
                try {
                    String headersJson = new String(android.util.Base64.decode(h, android.util.Base64.DEFAULT), "UTF-8");
                    com.google.gson.JsonObject headersObj = new com.google.gson.Gson().fromJson(headersJson, com.google.gson.JsonObject.class);
                    for (String key : headersObj.keySet()) {
                        ((HashMap) request.secondary).put(key, headersObj.get(key).getAsString());
                    }
                } catch (Exception e) {
                    android.util.Log.w("ImageProxy", "Failed to parse header param: " + e.getMessage());
                }
            }

            // 检查缓存
            String cacheKey = (String) request.primary;
            // The cache is keyed by the bare URL, so requests that differ only in their headers
            // share one cached image.
            ImageData cached = (ImageData) cache.get(cacheKey);
            if (cached != null) {
                return buildResponse(cached);
            }

            // 并发去重
            Future f = (Future) pending.get(cacheKey);
            // Waits up to 30 s for another request's download. A timeout, an error or a null
            // result falls through to a fresh download.
            if (f != null) {
                try {
                    ImageData data = (ImageData) f.get(30, TimeUnit.SECONDS);
                    if (data != null) {
                        return buildResponse(data);
                    }
                } catch (Exception ignored) {}
            }

            // 下载图片
            Future future = executor.submit(new TaskCallable(this, request));
            pending.put(cacheKey, future);

            try {
                // A timeout throws to the outer catch, which returns an error response.
                ImageData data = (ImageData) future.get(30, TimeUnit.SECONDS);
                if (data != null) {
                    // 缓存原始字节
                    if (data.bytes.length < 5 * 1024 * 1024) { // 小于 5MB
                        // Only images under 5,242,880 bytes are cached, a tenth of the cache
                        // budget. Larger ones are still served but are fetched again on the next
                        // request.
                        cache.put(cacheKey, data);
                    }
                    return buildResponse(data);
                } else {
                    return ResponseFactory.error("Download failed");
                }
            } finally {
                // This runs on success, on a null result and on timeout alike, so a finished
                // future is not left in pending for later requests to wait on.
                pending.remove(cacheKey);
            }
        } catch (Exception e) {
            android.util.Log.e("ImageProxy", "Error: " + e.getMessage(), e);
            return ResponseFactory.error("Error: " + e.getMessage());
        }
    }

    public static LabTask parseRequest(String url) {
        LabTask request = new LabTask(20, false);
        request.secondary = new HashMap();

        if (!url.contains("@")) { // 无附加请求头
            request.primary = url;
            return request;
        }

        String[] parts = url.split("@");
        request.primary = parts[0];



        for (int i = 1; i < parts.length; i++) {
            String part = parts[i];
            // The offsets 8 and 11 are the lengths of Referer= and User-Agent=, so only the value
            // is kept.
            if (part.startsWith("Referer=")) {
                ((HashMap) request.secondary).put("Referer", part.substring(8));
            } else if (part.startsWith("User-Agent=")) {
                ((HashMap) request.secondary).put("User-Agent", part.substring(11));
            } else if (part.startsWith("Headers=")) {
                try {
                    String valData = part.substring(8);
                    com.google.gson.JsonObject jsonObj = new com.google.gson.Gson().fromJson(valData, com.google.gson.JsonObject.class);
                    for (String keyObj : jsonObj.keySet()) {
                        ((HashMap) request.secondary).put(keyObj, jsonObj.get(keyObj).getAsString());
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return request;
    }

    /**
     * Builds a fixed-length OK response with the stored MIME type, so the byte count is sent as
     * the response length.
     */
    public static NanoHTTPD.Response buildResponse(ImageData data) {

        ByteArrayInputStream is = new ByteArrayInputStream(data.bytes);
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(
                NanoHTTPD.Response.Status.OK,
                data.mimeType,
                is,
                data.bytes.length
        );

        // 设置缓存与跨域响应头
        response.addHeader("Cache-Control", "public, max-age=86400"); // 1 天
        response.addHeader("Access-Control-Allow-Origin", "*");
        response.addHeader("Access-Control-Allow-Methods", "GET, HEAD, OPTIONS");
        response.addHeader("Access-Control-Allow-Headers", "*");

        return response;
    }
}
