/*
 * Handles /proxy/m3u8 by downloading the playlist named in the url parameter and descending
 * through master playlists until it reaches a media playlist. The same pass-through request
 * headers are reused for every upstream download. The URL of the playlist finally kept is carried
 * into rewritePlaylist so that its relative URIs resolve correctly. When ad blocking is on,
 * AdFilter runs before rewriting, and the static lastNotifyTime throttles the notice posted with
 * the discarded count. rewritePlaylist makes every URI absolute and sends non-media URIs to the
 * local /ts.ts endpoint on Proxy.getPort().
 */
package app.proxy;

import android.text.TextUtils;

import com.tornerix.android.tv.App;
import com.github.catvod.Proxy;
import com.github.catvod.crawler.SpiderDebug;

import fi.iki.elonen.NanoHTTPD;

import java.net.URLDecoder;
import java.net.URLEncoder;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import launcher.AdFilter;
import net.HttpClient;
import app.route.ProxyRoute;
import app.response.ResponseFactory;
import prefs.AppSettings;

/**
 * M3U8 代理实现。
 * 功能：下载 m3u8（最多跟踪三层 master 播放列表），可选过滤广告，解析相对路径，将非媒体扩展名的地址换成本地 /ts.ts 代理地址。
 */
public final class M3u8ProxyRoute implements ProxyRoute {
    /**
     * Captures the decimal digits after BANDWIDTH=, e.g. 2500000 from
     * BANDWIDTH=2500000,RESOLUTION=1280x720.
     */
    public static final Pattern bandwidthPattern = Pattern.compile("BANDWIDTH=(\\d+)");
    /**
     * Captures a quoted URI attribute value, which may be empty, as on EXT-X-KEY or EXT-X-MAP
     * tags.
     */
    private static final Pattern uriAttrPattern = Pattern.compile("URI=\"([^\"]*)\"");
    /**
     * Shared by all requests and volatile, so the 5-second throttle in serve reads the latest post
     * time written by any server thread.
     */
    public static volatile long lastNotifyTime = 0;

    @Override
    public boolean matches(String uri) {
        return uri.startsWith("/proxy/m3u8");
    }

    /**
     * Returns an error response when url is absent or the first download fails. Any exception also
     * becomes an error response, and that response still carries the CORS headers.
     */
    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session, String uri, HashMap params) {
        try {
            Map<String, String> parms = session.getParms();
            String urlParam = parms.get("url");
            if (TextUtils.isEmpty(urlParam)) return ResponseFactory.error("Missing url parameter");

            String target = urlParam.contains("://") ? urlParam : URLDecoder.decode(urlParam, "UTF-8");
            SpiderDebug.log("[M3u8Proxy] 请求URL: " + target);
            HashMap<String,String> headers = extractPassThroughHeaders(session);
            String m3u8 = downloadText(target, headers);
            if (m3u8 == null) {
                SpiderDebug.log("[M3u8Proxy] 下载m3u8失败: " + target);
                return ResponseFactory.error("Failed to download m3u8");
            }

            SpiderDebug.log("[M3u8Proxy] 原始m3u8内容 (" + m3u8.length() + "字节):\n" + m3u8.substring(0, Math.min(m3u8.length(), 2000)));

            // follow master playlists (up to three levels) down to a media playlist
            String effectiveUrl = target;
            // Every pass counts, so at most three variant downloads happen. The loop stops early
            // on empty content, a media playlist, no selectable variant or a failed download, and
            // it keeps the last content that did download.
            int tries = 0;
            while (tries < 3) {
                tries++;
                if (TextUtils.isEmpty(m3u8)) break;
                if (!isMasterPlaylist(m3u8)) break;
                String nextUrl = pickVariantUrl(m3u8, effectiveUrl);
                if (TextUtils.isEmpty(nextUrl)) break;
                SpiderDebug.log("[M3u8Proxy] 跟踪变体m3u8: " + nextUrl);
                String nextContent = downloadText(nextUrl, headers);
                if (nextContent == null) {
                    SpiderDebug.log("[M3u8Proxy] 变体m3u8下载失败: " + nextUrl);
                    break;
                }
                SpiderDebug.log("[M3u8Proxy] 变体m3u8内容 (" + nextContent.length() + "字节):\n" + nextContent.substring(0, Math.min(nextContent.length(), 2000)));
                m3u8 = nextContent;
                // effectiveUrl follows the playlist actually kept, so its relative URIs are
                // resolved against the variant's location rather than the master's.
                effectiveUrl = nextUrl;
            }

            int discardedBefore = AdFilter.discarded;
            String processed = m3u8;
            if (AppSettings.isAdblock()) {
                // The static counter is zeroed before filtering and read back right after, and
                // that value is used as this call's discarded count.
                AdFilter.discarded = 0;
                processed = AdFilter.filter(processed);
                int c = AdFilter.discarded;
                if (c > 0) {
                    long now = System.currentTimeMillis();
                    // At most one notification is posted per 5000 ms window across all requests;
                    // counts from calls inside the window are not posted.
                    if (now - lastNotifyTime > 5000) {
                        lastNotifyTime = now;
                        App.post(new ProxyTask(c, 0));
                    }
                }
                processed = rewritePlaylist(processed, effectiveUrl);
            } else {
                processed = rewritePlaylist(m3u8, effectiveUrl);
            }

            // The body is served chunked from an in-memory UTF-8 copy, with the HLS MIME type and
            // CORS headers that allow any origin.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(processed.getBytes("UTF-8"));
            SpiderDebug.log("[M3u8Proxy] 代理后m3u8内容 (" + processed.length() + "字节):\n" + processed.substring(0, Math.min(processed.length(), 2000)));
            NanoHTTPD.Response resp = NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, "application/vnd.apple.mpegurl", inputStream);
            resp.addHeader("Access-Control-Allow-Origin", "*");
            resp.addHeader("Access-Control-Allow-Methods", "GET, POST, HEAD, OPTIONS");
            resp.addHeader("Access-Control-Allow-Headers", "*");
            return resp;
        } catch (Exception e) {
            e.printStackTrace();
            NanoHTTPD.Response err = ResponseFactory.error("Error: " + e.getMessage());
            err.addHeader("Access-Control-Allow-Origin", "*");
            err.addHeader("Access-Control-Allow-Methods", "GET, POST, HEAD, OPTIONS");
            err.addHeader("Access-Control-Allow-Headers", "*");
            return err;
        }
    }

    // 提取透传请求头
    private HashMap<String, String> extractPassThroughHeaders(NanoHTTPD.IHTTPSession session) {
        // Names are matched case-insensitively but stored under their original spelling, which is
        // why the check below tests two spellings.
        HashMap<String, String> headers = new HashMap<>();
        Map<String, String> sessionHeaders = session.getHeaders();
        if (sessionHeaders != null) {
            for (Map.Entry<String, String> entry : sessionHeaders.entrySet()) {
                String key = entry.getKey();
                if (key == null) continue;
                String lower = key.toLowerCase();
                // Only these identity, auth, content-negotiation and x- prefixed headers pass;
                // Host, Range and all others are dropped.
                if (lower.equals("user-agent") || lower.equals("referer") || lower.equals("origin")
                        || lower.equals("cookie") || lower.equals("authorization")
                        || lower.startsWith("x-") || lower.equals("accept") || lower.equals("accept-language")) {
                    headers.put(key, entry.getValue());
                }
            }
        }
        // The fallback desktop User-Agent is added only when neither the lowercase nor the
        // capitalised key was copied.
        if (!headers.containsKey("user-agent") && !headers.containsKey("User-Agent")) {
            headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36");
        }
        return headers;
    }

    /**
     * Returns the body text of the first successful response, or null after two failed attempts.
     */
    public static String downloadText(String urlStr, HashMap<String, String> headers) {
        int retry = 1;
        // retry is 1, so max evaluates to 2: one attempt plus one retry.
        int max = Math.max(1 + retry, 2);
        for (int attempt = 0; attempt < max; attempt++) {
            try {
                Response resp = HttpClient.newCall(urlStr, headers).execute();
                try {
                    // A non-2xx status or a missing body falls through to the next attempt without
                    // a pause; the finally block closes the response in either case.
                    if (resp.isSuccessful() && resp.body() != null) {
                        return resp.body().string();
                    }
                } finally {
                    resp.close();
                }
            } catch (Exception e) {
                // Waits 400 ms only after an exception and never after the last attempt; on
                // interruption the flag is restored and the loop moves straight on.
                if (attempt < max - 1) {
                    try { Thread.sleep(400); } catch (InterruptedException ignored) { Thread.currentThread().interrupt(); }
                }
            }
        }
        return null;
    }

    // 所有非注释行都指向 m3u8 时视为 master 播放列表
    private static boolean isMasterPlaylist(String content) {
        // True when every non-blank, non-comment line contains .m3u8. A single line like seg001.ts
        // makes it false, and content with no URI lines counts as a master playlist.
        for (String line : content.split("\n")) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty() && !trimmed.startsWith("#") && !trimmed.contains(".m3u8")) return false;
        }
        return true;
    }

    /**
     * Picks the variant with the highest BANDWIDTH and resolves it against masterUrl. Returns null
     * for empty input or when no variant qualifies.
     */
    public static String pickVariantUrl(String masterPlaylist, String masterUrl) {
        if (TextUtils.isEmpty(masterPlaylist) || TextUtils.isEmpty(masterUrl)) return null;
        String[] lines = masterPlaylist.split("\n");
        String best = null;
        long maxBw = -1;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                long bw = -1;
                Matcher m = bandwidthPattern.matcher(line);
                if (m.find()) {
                    try { bw = Long.parseLong(m.group(1)); } catch (Exception ignored) {}
                }
                // Only the first non-blank, non-comment line after the tag is taken as its URI; if
                // that line lacks .m3u8, the variant is skipped.
                for (int j = i + 1; j < lines.length; j++) {
                    String n = lines[j].trim();
                    if (n.isEmpty() || n.startsWith("#")) continue;
                    // With a strict > and maxBw starting at -1, a tag without a parsable BANDWIDTH
                    // never wins, and on equal bandwidth the earlier variant stays. For example,
                    // 800000 low.m3u8 followed by 2500000 hi.m3u8 picks hi.m3u8.
                    if (n.contains(".m3u8") && bw > maxBw) {
                        maxBw = bw;
                        best = n;
                    }
                    break;
                }
            }
        }
        if (best != null) {
            try { return new URL(new URL(masterUrl), best).toString(); } catch (Exception e) { return best; }
        }
        return null;
    }

    /**
     * Returns the playlist unchanged when originalUrl has no slash, no :// or no path after the
     * host, and also on any exception.
     */
    public static String rewritePlaylist(String playlist, String originalUrl) {
        try {
            String BasePath;
            int lastSlash = originalUrl.lastIndexOf('/');
            if (lastSlash == -1) return playlist;
            BasePath = originalUrl.substring(0, lastSlash + 1);
            
            // 提取scheme和host
            int schemeEnd = originalUrl.indexOf("://");
            if (schemeEnd == -1) return playlist;
            String scheme = originalUrl.substring(0, schemeEnd + 3);
            String remaining = originalUrl.substring(scheme.length());
            int hostEnd = remaining.indexOf('/');
            if (hostEnd == -1) return playlist;
            String host = scheme + remaining.substring(0, hostEnd);
            
            StringBuilder out = new StringBuilder();
            String[] lines = playlist.split("\n");
            // index counts URI lines only, so each proxied URI gets a distinct _i value by its
            // position.
            int index = 0;
            for (String line : lines) {
                String trimmed = line.trim();
                // Splitting on \n leaves any trailing \r on echoed blank and tag lines, while
                // segment lines are emitted trimmed.
                if (trimmed.isEmpty()) {
                    out.append(line).append("\n");
                    continue;
                }
                if (trimmed.startsWith("#")) {
                    Matcher um = uriAttrPattern.matcher(line);
                    if (um.find()) {
                        try {
                            // Only the first quoted URI in a tag is made absolute against
                            // originalUrl, and it is not routed through /ts.ts. A malformed URL
                            // leaves the tag unchanged.
                            line = line.substring(0, um.start(1)) + new URL(new URL(originalUrl), um.group(1)).toString() + line.substring(um.end(1));
                        } catch (Exception ignored) {}
                    }
                    out.append(line).append("\n");
                    continue;
                }
                String seg = trimmed;
                if (!seg.startsWith("http://") && !seg.startsWith("https://")) {
                    // 处理协议相对URL (以//开头)
                    if (seg.startsWith("//")) {
                        seg = scheme + seg.substring(2);
                    } 
                    // 处理以/开头的绝对路径
                    else if (seg.startsWith("/")) {
                        seg = host + seg;
                    }
                    // 处理相对路径
                    else {
                        seg = BasePath + seg;
                    }
                }
                if (!isMediaResource(seg)) {
                    try {
                        String path = "/ts.ts?url=" + URLEncoder.encode(seg.contains("?") ? (seg + "&_i=" + index) : (seg + "?_i=" + index), "UTF-8");
                        seg = "http://127.0.0.1:" + Proxy.getPort() + path;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                out.append(seg).append("\n");
                index++;
            }
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return playlist;
        }
    }

    private static boolean isMediaResource(String seg) {
        String s = seg;
        if (s == null) return false;
        String lower = s.toLowerCase();
        int q = lower.indexOf('?');
        // The query string is cut off before the extension test, so a.ts?token=1 counts as media.
        if (q > 0) lower = lower.substring(0, q);
        return lower.endsWith(".ts") || lower.endsWith(".m4s") || lower.endsWith(".mp4") || lower.endsWith(".m3u8") || lower.endsWith(".mpd");
    }

}
