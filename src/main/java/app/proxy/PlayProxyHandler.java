/*
 * Relays media requests under /proxy/play to a remote URL, sending caller-supplied headers and
 * passing the body back to the player. serve reads the target URL and a Base64 JSON header bundle
 * from the query, adds a default User-Agent and the client's Range, then routes by the URL text:
 * HLS playlists go to handleM3u8, DASH manifests to handleMpd, and everything else streams through
 * streamMedia. The manifest paths fetch on the shared executor through DownloadTask, let
 * concurrent requests for one URL share a single in-flight Future via pendingDownloads, and keep
 * results in the shared cache for CACHE_TTL. rewriteM3u8 and rewriteMpd turn URLs inside a
 * manifest into /proxy/play URLs on the same host, so follow-up segment requests return here
 * carrying the same h value.
 */
package app.proxy;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import net.HttpClient;
import app.response.ResponseFactory;
import app.route.ProxyRoute;
import util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

import java.net.URLDecoder;
import java.net.URLEncoder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PlayProxyHandler implements ProxyRoute {
    private static final String TAG = "PlayProxy";
    /**
     * 5 * 60 * 1000 = 300,000 ms, i.e. five minutes; a cached manifest older than this is fetched
     * again.
     */
    private static final long CACHE_TTL = 5 * 60 * 1000;
    /**
     * Static, so every handler instance shares it; keys are the playlist URL or the manifest URL
     * prefixed with "mpd:".
     */
    public static final ResourceCache cache = new ResourceCache(20 * 1024 * 1024, 1);
    /**
     * At least 16 threads, or four per processor when that is larger: 8 processors give 32
     * threads, 2 processors still give 16.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(Math.max(16, Runtime.getRuntime().availableProcessors() * 4));
    /**
     * Shared client for remote upstreams; streamMedia builds a separate client instead when the
     * target is local.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).retryOnConnectionFailure(true).proxySelector(HttpClient.proxySelector()).build();
    /**
     * In-flight manifest fetches, keyed like cache, so a second request for the same URL waits on
     * the running Future instead of submitting another task; each creator removes its entry in a
     * finally block.
     */
    public static final ConcurrentHashMap<String, Future<CacheEntry>> pendingDownloads = new ConcurrentHashMap<>();

    @Override
    public final boolean matches(String uri) {
        // Prefix match, so any path that begins with /proxy/play is claimed by this route.
        return uri.startsWith("/proxy/play");
    }

    @Override
    public final NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session, String uri, HashMap fullHeaders) {
        try {
            String playUrl = null;
            String headerJson = null;
            // The raw query is parsed by hand first so that an unencoded url value containing '&'
            // or '?' stays whole; it ends only at "&h=" or "&dash=".
            String queryString = session.getQueryParameterString();
            Log.d(TAG, "Raw query string length: " + (queryString != null ? queryString.length() : 0));
            if (queryString != null && !queryString.isEmpty()) {
                int urlIdx = queryString.indexOf("url=");
                if (urlIdx >= 0) {
                    int urlStart = urlIdx + 4;
                    int urlEnd = queryString.length();
                    int hIdx = queryString.indexOf("&h=", urlStart);
                    int dashIdx = queryString.indexOf("&dash=", urlStart);
                    // Example: "url=http%3A%2F%2Fa%2Fb.m3u8&h=eyJ9" gives urlStart 4 and cuts at
                    // "&h=", so urlRaw is just the encoded URL; with neither marker present the
                    // URL runs to the end of the query, inner '&' included.
                    if (hIdx > urlStart && hIdx < urlEnd) urlEnd = hIdx;
                    if (dashIdx > urlStart && dashIdx < urlEnd) urlEnd = dashIdx;
                    String urlRaw = queryString.substring(urlStart, urlEnd);
                    playUrl = URLDecoder.decode(urlRaw, "UTF-8");
                }
                // The h search starts again from the whole query, and the value is taken raw up to
                // the next '&', with no URL decoding; a query that begins with "h=" is handled by
                // the next line.
                int hIdx = queryString.indexOf("&h=");
                if (hIdx < 0 && queryString.startsWith("h=")) hIdx = 0;
                if (hIdx >= 0) {
                    int hStart = queryString.indexOf("=", hIdx) + 1;
                    int hEnd = queryString.indexOf("&", hStart);
                    headerJson = queryString.substring(hStart, hEnd < 0 ? queryString.length() : hEnd);
                }
            }
            // Falls back to NanoHTTPD's parsed parameters; the url value is decoded again only
            // when it has no "://", treating a value like "http%3A%2F%2F..." as still encoded.
            if (TextUtils.isEmpty(playUrl)) {
                Map<String, String> params = session.getParms();
                playUrl = params.get("url");
                headerJson = params.get("h");
                if (!TextUtils.isEmpty(playUrl) && !playUrl.contains("://")) playUrl = URLDecoder.decode(playUrl, "UTF-8");
            }
            Log.d(TAG, "Parsed playUrl length: " + (playUrl != null ? playUrl.length() : 0));
            if (TextUtils.isEmpty(playUrl)) {
                return ResponseFactory.error("Missing url parameter");
            }
            // Matches these strings anywhere in the URL, including its query.
            boolean isLocalProxy = playUrl.contains("127.0.0.1") || playUrl.contains("localhost");
            if (isLocalProxy && playUrl.contains("?url=")) {
                // A URL pointing at a local proxy carries its own ?url= value; re-encoding it
                // keeps that inner URL one parameter when the request is forwarded.
                playUrl = reEncodeInnerUrl(playUrl);
            }
            // parseHeaderJson never returns null, so the map can be updated directly.
            HashMap<String, String> headers = parseHeaderJson(headerJson);
            boolean hasUserAgent = false;
            // Case-insensitive check, so a caller's "user-agent" is not joined by a second
            // User-Agent.
            for (String key : headers.keySet()) {
                if (key.equalsIgnoreCase("User-Agent")) {
                    hasUserAgent = true;
                    break;
                }
            }
            if (!hasUserAgent) {
                headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36");
            }
            // NanoHTTPD stores request header names in lower case, hence "range" and "host".
            String rangeHeader = session.getHeaders().get("range");
            if (!TextUtils.isEmpty(rangeHeader)) {
                // Range goes into the map for the manifest tasks too; streamMedia drops it from
                // the map and adds rangeHeader itself, so it is sent once.
                headers.put("Range", rangeHeader);
            }
            String host = session.getHeaders().get("host");
            // The Host the player used becomes the base of every rewritten manifest URL, so
            // segment links point back at the same address.
            if (host == null) host = "127.0.0.1:9978";
            String proxyBase = "http://" + host;
            String urlLower = playUrl.toLowerCase();
            // Any URL containing "m3u8" anywhere, even in its query, is treated as HLS, and this
            // check runs before the MPD one.
            if (urlLower.contains(".m3u8") || urlLower.contains("m3u8")) {
                return handleM3u8(playUrl, headers, headerJson, proxyBase);
            }
            String mpdCheck = playUrl.toLowerCase();
            if (mpdCheck.contains(".mpd") || mpdCheck.contains("type=mpd")) {
                return handleMpd(playUrl, headers, headerJson, proxyBase);
            }
            return streamMedia(playUrl, rangeHeader, headers);
        } catch (Exception e) {
            return ResponseFactory.error("Error: " + e.getMessage());
        }
    }

    /**
     * Returns a playlist in three steps: a fresh cached copy, else the result of a fetch already
     * running for this URL, else a new DownloadTask whose result is awaited for up to 30 seconds.
     */
    public final NanoHTTPD.Response handleM3u8(String url, HashMap<String, String> headers, String headerJson, String proxyBase) {
        CacheEntry cached = (CacheEntry) cache.get(url);
        // Example: an entry stored at time t is served at t + 299,999 ms but fetched again at t +
        // 300,001 ms.
        if (cached != null && System.currentTimeMillis() - cached.timestamp <= CACHE_TTL) {
            return m3u8Response(cached.data);
        }
        Future<CacheEntry> existing = pendingDownloads.get(url);
        if (existing != null) {
            try {
                // A timeout, failure or null result here is swallowed and falls through to
                // starting a fresh download.
                CacheEntry entry = existing.get(30, TimeUnit.SECONDS);
                if (entry != null) return m3u8Response(entry.data);
            } catch (Exception ignored) {
            }
        }
        // The last argument is 0 here and 1 in handleMpd.
        DownloadTask task = new DownloadTask(this, url, headers, headerJson, proxyBase, 0);
        Future<CacheEntry> future = executor.submit(task);
        pendingDownloads.put(url, future);
        try {
            // On timeout get throws and an error is returned, but the submitted task itself keeps
            // running.
            CacheEntry entry = future.get(30, TimeUnit.SECONDS);
            if (entry != null) {
                // A live playlist (no #EXT-X-ENDLIST) gains segments every few seconds, so only a finished one is cached.
                if (new String(entry.data, StandardCharsets.UTF_8).contains("#EXT-X-ENDLIST")) cache.put(url, entry);
                return m3u8Response(entry.data);
            }
            return ResponseFactory.error("Download m3u8 failed");
        } catch (Exception e) {
            return ResponseFactory.error("Error: " + e.getMessage());
        } finally {
            // Runs on every outcome, so the next request after this one goes to the cache or
            // starts a new fetch.
            pendingDownloads.remove(url);
        }
    }

    public final NanoHTTPD.Response handleMpd(String url, HashMap<String, String> headers, String headerJson, String proxyBase) {
        // The "mpd:" prefix keeps manifest entries apart from playlist entries in both cache and
        // pendingDownloads.
        String cacheKey = "mpd:" + url;
        CacheEntry cached = (CacheEntry) cache.get(cacheKey);
        if (cached != null && System.currentTimeMillis() - cached.timestamp <= CACHE_TTL) {
            return mpdResponse(cached.data);
        }
        Future<CacheEntry> existing = pendingDownloads.get(cacheKey);
        if (existing != null) {
            try {
                CacheEntry entry = existing.get(30, TimeUnit.SECONDS);
                if (entry != null) return mpdResponse(entry.data);
            } catch (Exception ignored) {
            }
        }
        DownloadTask task = new DownloadTask(this, url, headers, headerJson, proxyBase, 1);
        Future<CacheEntry> future = executor.submit(task);
        pendingDownloads.put(cacheKey, future);
        try {
            CacheEntry entry = future.get(30, TimeUnit.SECONDS);
            if (entry != null) {
                // Every MPD result is cached, whatever its content.
                cache.put(cacheKey, entry);
                return mpdResponse(entry.data);
            }
            return ResponseFactory.error("Download MPD failed");
        } catch (Exception e) {
            return ResponseFactory.error("Error: " + e.getMessage());
        } finally {
            pendingDownloads.remove(cacheKey);
        }
    }

    /**
     * Relays one upstream response without buffering it: the player's Range is forwarded, upstream
     * errors are mapped to HTTP statuses, and the body stream is handed to NanoHTTPD with fixed or
     * chunked length.
     */
    public static NanoHTTPD.Response streamMedia(String playUrl, String rangeHeader, HashMap<String, String> headers) {
        try {
            Log.d(TAG, "=== handleMediaStream START ===");
            Log.d(TAG, "playUrl length: " + playUrl.length());
            // Only the first 200 characters are logged.
            Log.d(TAG, "playUrl: " + playUrl.substring(0, Math.min(200, playUrl.length())));
            Log.d(TAG, "headers: " + headers.toString());
            if (rangeHeader != null) Log.d(TAG, "range: " + rangeHeader);

            // Validate URI scheme
            if (!playUrl.startsWith("http://") && !playUrl.startsWith("https://")) {
                Log.e(TAG, "Invalid URL scheme: " + playUrl.substring(0, Math.min(100, playUrl.length())));
                return ResponseFactory.error("Invalid URL scheme");
            }

            // Use local client for localhost URLs
            OkHttpClient client = httpClient;
            if (playUrl.contains("127.0.0.1") || playUrl.contains("localhost")) {
                Log.d(TAG, "Using local proxy client");
                // For local targets a new client is built on each call, with a shorter connect
                // timeout and a longer read timeout than the shared one.
                client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .readTimeout(120, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .proxySelector(HttpClient.proxySelector())
                        .build();
            }

            Request.Builder reqBuilder = new Request.Builder().url(playUrl);

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Skip Range header as we'll add it separately
                if (!"Range".equalsIgnoreCase(entry.getKey())) {
                    reqBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }

            // Add range header if provided
            if (rangeHeader != null) reqBuilder.addHeader("Range", rangeHeader);

            Log.d(TAG, "Sending request with all headers...");
            Request req = reqBuilder.build();
            Log.d(TAG, "Request URL: " + req.url());
            Log.d(TAG, "Request Headers: " + req.headers().toString());

            // Blocks the serving thread until upstream sends its response headers.
            Response response = client.newCall(req).execute();
            Log.d(TAG, "Got response!");
            Log.d(TAG, "response code: " + response.code());
            Log.d(TAG, "response headers: " + response.headers().toString());

            if (!response.isSuccessful() && response.code() != 206) {
                // On failure the body is read as text and the response closed here, since no
                // stream is handed on.
                String errBody = response.body() != null ? response.body().string() : "";
                int code = response.code();
                response.close();
                Log.e(TAG, "Upstream error: " + code + " - " + errBody);
                // Only 403, 401, 404 and 400 keep their meaning; any other failing code, e.g. 503,
                // is reported as 500.
                NanoHTTPD.Response.Status status = code == 403
                        ? NanoHTTPD.Response.Status.FORBIDDEN
                        : code == 401
                        ? NanoHTTPD.Response.Status.UNAUTHORIZED
                        : code == 404
                        ? NanoHTTPD.Response.Status.NOT_FOUND
                        : code == 400
                        ? NanoHTTPD.Response.Status.BAD_REQUEST
                        : NanoHTTPD.Response.Status.INTERNAL_ERROR;
                NanoHTTPD.Response errResp = NanoHTTPD.newFixedLengthResponse(status, "text/plain", "Upstream error: " + code + " - " + errBody);
                addCorsHeaders(errResp);
                return errResp;
            }

            // Falls back to video/mp4 when upstream sends no Content-Type.
            String contentType = response.header("Content-Type", "video/mp4");
            String contentRange = response.header("Content-Range");
            String acceptRanges = response.header("Accept-Ranges");

            // Get content length from headers as fallback
            String contentLengthHeader = response.header("Content-Length");
            Log.d(TAG, "contentType: " + contentType + ", contentLength header: " + contentLengthHeader);

            // The upstream response stays open on this path; NanoHTTPD reads this stream as it
            // writes to the player.
            InputStream is = response.body().byteStream();
            // OkHttp reports -1 when the length is unknown, which sends the code to the header
            // fallback below.
            long contentLength = response.body().contentLength();
            Log.d(TAG, "body contentLength: " + contentLength);

            // If body contentLength is unknown (-1), try to get from header
            if (contentLength <= 0 && contentLengthHeader != null) {
                try {
                    contentLength = Long.parseLong(contentLengthHeader);
                    Log.d(TAG, "Using Content-Length header: " + contentLength);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "Invalid Content-Length header: " + contentLengthHeader);
                }
            }

            // Upstream 206 stays partial content; any other success is reported as 200.
            NanoHTTPD.Response.Status status = response.code() == 206 ? NanoHTTPD.Response.Status.PARTIAL_CONTENT : NanoHTTPD.Response.Status.OK;
            NanoHTTPD.Response nanoResponse;
            // Example: Content-Length 1048576 gives a fixed-length response of that size; an
            // unknown or unparsable length gives a chunked response.
            if (contentLength > 0) {
                nanoResponse = NanoHTTPD.newFixedLengthResponse(status, contentType, is, contentLength);
            } else {
                Log.d(TAG, "Using chunked response (unknown length)");
                nanoResponse = NanoHTTPD.newChunkedResponse(status, contentType, is);
            }
            if (contentRange != null) nanoResponse.addHeader("Content-Range", contentRange);
            if (acceptRanges != null) {
                nanoResponse.addHeader("Accept-Ranges", acceptRanges);
            } else {
                // Byte ranges are advertised even when upstream says nothing about them.
                nanoResponse.addHeader("Accept-Ranges", "bytes");
            }
            addCorsHeaders(nanoResponse);
            return nanoResponse;
        } catch (Exception e) {
            Log.e(TAG, "Stream error: " + e.getClass().getName() + " - " + e.getMessage());
            e.printStackTrace();
            return ResponseFactory.error("Stream error: " + e.getMessage());
        }
    }

    /**
     * The h value is URL-safe Base64, without line wrapping, of a JSON object whose values are
     * strings; any decode or parse failure is swallowed, so the result holds whatever keys were
     * added before it, often none.
     */
    public static HashMap<String, String> parseHeaderJson(String headerJson) {
        HashMap<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(headerJson)) {
            try {
                byte[] decoded = Base64.decode(headerJson, Base64.URL_SAFE | Base64.NO_WRAP);
                String jsonStr = new String(decoded, "UTF-8");
                JsonObject jsonObject = new Gson().fromJson(jsonStr, JsonObject.class);
                for (String key : jsonObject.keySet()) {
                    // A non-primitive value such as a nested object makes getAsString throw, which
                    // stops the loop at that key.
                    headers.put(key, jsonObject.get(key).getAsString());
                }
            } catch (Exception ignored) {
            }
        }
        return headers;
    }

    public static String rewriteM3u8(String m3u8Content, String baseUrl, String headerJson, String proxyBase) throws URISyntaxException {
        String baseUrlWithoutQuery = baseUrl;
        int q = baseUrl.indexOf('?');
        // q > 0, so a '?' at index 0 is not stripped.
        if (q > 0) baseUrlWithoutQuery = baseUrl.substring(0, q);
        URI baseUri = new URI(baseUrlWithoutQuery);
        int lastSlash = baseUrlWithoutQuery.lastIndexOf('/');
        // With no slash past index 0, "/" is appended to the whole base instead.
        String basePath = lastSlash > 0 ? baseUrlWithoutQuery.substring(0, lastSlash + 1) : baseUrlWithoutQuery + "/";
        String content = m3u8Content.trim();
        // The byte-order mark is dropped so the first line can equal "#EXTM3U".
        if (content.startsWith("\ufeff")) content = content.substring(1);
        // CRLF and lone CR become LF so split sees one line per entry.
        content = content.replace("\r\n", "\n").replace("\r", "\n");
        StringBuilder result = new StringBuilder();
        String[] lines = content.split("\n");
        boolean hasHeader = false;
        for (String line : lines) {
            line = line.trim();
            if (line.equals("#EXTM3U")) hasHeader = true;
            if (line.isEmpty()) continue;
            // Tag lines pass through unchanged except for a quoted URI="..." attribute, which is
            // resolved and replaced by its proxy URL in place.
            if (line.startsWith("#")) {
                if (line.contains("URI=\"")) {
                    try {
                        int uriStart = line.indexOf("URI=\"") + 5;
                        int uriEnd = line.indexOf("\"", uriStart);
                        if (uriStart > 4 && uriEnd > uriStart) {
                            String uri = line.substring(uriStart, uriEnd);
                            String absoluteUri = resolveUrl(uri, baseUri, basePath);
                            String proxiedUri = buildProxyUrl(proxyBase, absoluteUri, headerJson);
                            line = line.substring(0, uriStart) + proxiedUri + line.substring(uriEnd);
                        }
                    } catch (Exception ignored) {
                    }
                }
                result.append(line).append("\n");
            } else {
                String absoluteUrl = resolveUrl(line, baseUri, basePath);
                String proxiedUrl = buildProxyUrl(proxyBase, absoluteUrl, headerJson);
                result.append(proxiedUrl).append("\n");
            }
        }
        String out = result.toString();
        // Adds a minimal header when the input had no exact "#EXTM3U" line.
        if (!hasHeader && !out.startsWith("#EXTM3U")) {
            out = "#EXTM3U\n#EXT-X-VERSION:3\n" + out;
        }
        return out;
    }

    public static String resolveUrl(String url, URI baseUri, String basePath) {
        if (url.startsWith("http://") || url.startsWith("https://")) return url;
        try {
            if (url.startsWith("//")) {
                return baseUri.getScheme() + ":" + url;
            }
            if (url.startsWith("/")) {
                return baseUri.getScheme() + "://" + baseUri.getHost() + (baseUri.getPort() != -1 ? ":" + baseUri.getPort() : "") + url;
            }
            return basePath + url;
        } catch (Exception e) {
            return StringUtil.concat(basePath, url);
        }
    }

    /**
     * Rewrites the manifest in four regex passes, in order: BaseURL elements, then media,
     * initialization and sourceURL attributes; hasBaseUrl, set in the first pass, changes how the
     * next two treat relative values.
     */
    public static String rewriteMpd(String mpdContent, String baseUrl, String headerJson, String proxyBase) throws URISyntaxException {
        String baseUrlWithoutQuery = baseUrl;
        int q = baseUrl.indexOf('?');
        if (q > 0) baseUrlWithoutQuery = baseUrl.substring(0, q);
        URI baseUri = new URI(baseUrlWithoutQuery);
        int lastSlash = baseUrlWithoutQuery.lastIndexOf('/');
        String basePath = lastSlash > 0 ? baseUrlWithoutQuery.substring(0, lastSlash + 1) : baseUrlWithoutQuery + "/";
        String content = mpdContent.trim();
        if (content.startsWith("\ufeff")) content = content.substring(1);

        Pattern baseUrlPattern = Pattern.compile("<BaseURL>([^<]+)</BaseURL>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = baseUrlPattern.matcher(content);
        StringBuffer sb = new StringBuffer();
        boolean hasBaseUrl = false;
        while (matcher.find()) {
            // Values are XML-unescaped before resolving, so "&amp;" in a query becomes '&' in the
            // URL.
            String originalBaseUrl = unescapeXml(matcher.group(1).trim());
            String absoluteUrl = resolveUrl(originalBaseUrl, baseUri, basePath);
            // A BaseURL ending in '/' is a prefix that segment names get appended to, so it is
            // only made absolute; any other BaseURL is proxied.
            String proxiedUrl = absoluteUrl.endsWith("/") ? absoluteUrl : buildProxyUrl(proxyBase, absoluteUrl, headerJson);
            if (absoluteUrl.endsWith("/")) hasBaseUrl = true;
            // appendReplacement treats '$' and '\' as special, so the URL must be escaped first.
            String escapedUrl = escapeReplacement(proxiedUrl);
            matcher.appendReplacement(sb, "<BaseURL>" + escapedUrl + "</BaseURL>");
        }
        matcher.appendTail(sb);
        content = sb.toString();

        Pattern mediaPattern = Pattern.compile("(media=\")([^\"]+)(\")", Pattern.CASE_INSENSITIVE);
        matcher = mediaPattern.matcher(content);
        sb = new StringBuffer();
        while (matcher.find()) {
            String originalUrl = unescapeXml(matcher.group(2).trim());
            if (originalUrl.contains("$") || (hasBaseUrl && !originalUrl.startsWith("http"))) {
                String templateUrl = hasBaseUrl ? originalUrl : resolveUrl(originalUrl, baseUri, basePath);
                // $1 and $3 keep the attribute name and closing quote around the new value.
                matcher.appendReplacement(sb, "$1" + escapeReplacement(templateUrl) + "$3");
            } else {
                String absoluteUrl = resolveUrl(originalUrl, baseUri, basePath);
                String proxiedUrl = buildProxyUrl(proxyBase, absoluteUrl, headerJson);
                matcher.appendReplacement(sb, "$1" + escapeReplacement(proxiedUrl) + "$3");
            }
        }
        matcher.appendTail(sb);
        content = sb.toString();

        // Same rules as media: templates and values under a directory BaseURL are not proxied,
        // other values are.
        Pattern initPattern = Pattern.compile("(initialization=\")([^\"]+)(\")", Pattern.CASE_INSENSITIVE);
        matcher = initPattern.matcher(content);
        sb = new StringBuffer();
        while (matcher.find()) {
            String originalUrl = unescapeXml(matcher.group(2).trim());
            if (originalUrl.contains("$") || (hasBaseUrl && !originalUrl.startsWith("http"))) {
                String templateUrl = hasBaseUrl ? originalUrl : resolveUrl(originalUrl, baseUri, basePath);
                matcher.appendReplacement(sb, "$1" + escapeReplacement(templateUrl) + "$3");
            } else {
                String absoluteUrl = resolveUrl(originalUrl, baseUri, basePath);
                String proxiedUrl = buildProxyUrl(proxyBase, absoluteUrl, headerJson);
                matcher.appendReplacement(sb, "$1" + escapeReplacement(proxiedUrl) + "$3");
            }
        }
        matcher.appendTail(sb);
        content = sb.toString();

        // sourceURL values are always proxied, with no template check.
        Pattern sourcePattern = Pattern.compile("(sourceURL=\")([^\"]+)(\")", Pattern.CASE_INSENSITIVE);
        matcher = sourcePattern.matcher(content);
        sb = new StringBuffer();
        while (matcher.find()) {
            String originalUrl = unescapeXml(matcher.group(2).trim());
            String absoluteUrl = resolveUrl(originalUrl, baseUri, basePath);
            String proxiedUrl = buildProxyUrl(proxyBase, absoluteUrl, headerJson);
            matcher.appendReplacement(sb, "$1" + escapeReplacement(proxiedUrl) + "$3");
        }
        matcher.appendTail(sb);
        content = sb.toString();

        Log.d(TAG, "Processed MPD content length: " + content.length());
        return content;
    }

    /**
     * Handles only the five named XML entities, in this order.
     */
    public static String unescapeXml(String s) {
        if (s == null) return null;
        return s.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'");
    }

    public static String escapeReplacement(String s) {
        // Backslashes are doubled before '$' is escaped, so the backslash added for '$' is not
        // doubled too: "a$b\c" becomes "a\$b\\c".
        return s.replace("\\", "\\\\").replace("$", "\\$");
    }

    public static String reEncodeInnerUrl(String url) {
        try {
            // Find ?url= in the URL
            int idx = url.indexOf("?url=");
            if (idx < 0) return url;

            int urlStart = idx + 5;

            // Find where the inner URL ends - look for known proxy params that come AFTER the URL value
            String[] proxyParams = {"&thread=", "&chunk=", "&key=", "&type="};
            int urlEnd = url.length();

            for (String param : proxyParams) {
                // Each marker is searched in the whole URL but counts only after the url value
                // starts; the earliest such marker ends the value.
                int paramIdx = url.indexOf(param);
                if (paramIdx > urlStart && paramIdx < urlEnd) {
                    urlEnd = paramIdx;
                }
            }

            String innerUrl = url.substring(urlStart, urlEnd);
            // Form encoding: spaces become '+', and ':' '/' '?' '&' become percent escapes.
            String encoded = URLEncoder.encode(innerUrl, "UTF-8");

            String result = url.substring(0, urlStart) + encoded;
            if (urlEnd < url.length()) {
                result += url.substring(urlEnd);
            }

            Log.d(TAG, "reEncodeInnerUrl result: " + result);
            return result;
        } catch (Exception e) {
            Log.e(TAG, "reEncodeInnerUrl error: " + e.getMessage());
            // On any error the URL is returned unchanged.
            return url;
        }
    }

    public static String buildProxyUrl(String proxyBase, String videoUrl, String headerBase64) {
        try {
            String encodedUrl = URLEncoder.encode(videoUrl, "UTF-8");
            if (!TextUtils.isEmpty(headerBase64)) {
                return proxyBase + "/proxy/play?url=" + encodedUrl + "&h=" + headerBase64;
            } else {
                return proxyBase + "/proxy/play?url=" + encodedUrl;
            }
        } catch (Exception e) {
            // If encoding fails the raw URL is returned, so the player would fetch it directly.
            return videoUrl;
        }
    }

    public static void addCorsHeaders(NanoHTTPD.Response response) {
        // Wildcard CORS lets browser players on other origins read the response.
        response.addHeader("Access-Control-Allow-Origin", "*");
        response.addHeader("Access-Control-Allow-Methods", "GET, HEAD, OPTIONS");
        response.addHeader("Access-Control-Allow-Headers", "*");
    }

    public static NanoHTTPD.Response m3u8Response(byte[] data) {
        // The whole playlist is in memory, so its exact length is known and sent.
        NanoHTTPD.Response r = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/x-mpegURL", new ByteArrayInputStream(data), data.length);
        r.addHeader("Content-Disposition", "inline; filename=\"playlist.m3u8\"");
        addCorsHeaders(r);
        return r;
    }

    public static NanoHTTPD.Response mpdResponse(byte[] data) {
        // Same as m3u8Response, with the DASH content type and file name.
        NanoHTTPD.Response r = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/dash+xml", new ByteArrayInputStream(data), data.length);
        r.addHeader("Content-Disposition", "inline; filename=\"manifest.mpd\"");
        addCorsHeaders(r);
        return r;
    }
}
