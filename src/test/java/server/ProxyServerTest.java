/*
 * Exercises the HTTP server that App starts, reached through Proxy.getPort() with plain
 * HttpURLConnection requests. The get helper records response headers and status in
 * responseHeaders. A local NanoHTTPD origin records the request headers it receives in
 * lastHeaders, so a test can check both what the proxy sent upstream and what it returned. One
 * test walks the spider API against example/spider.js. The other covers image, play and m3u8
 * proxying, the media route and the parse page.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.catvod.Proxy;
import com.tornerix.android.tv.App;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fi.iki.elonen.NanoHTTPD;
import prefs.Preferences;

/** The local server App starts: each route answers from a site on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class ProxyServerTest {
    /**
     * Holds the request headers the origin received, merged across all requests. NanoHTTPD gives
     * lower-case names, hence lookups such as referer and range.
     */
    private final Map<String, String> lastHeaders = new HashMap<>();
    /**
     * Replaced on each get call; it holds lower-cased header names plus a status entry.
     */
    private Map<String, String> responseHeaders;
    /**
     * Counts hits on /live/now.m3u8 so that each fetch names a new segment.
     */
    private int liveHits;

    private String get(String path, String range) throws Exception {
        // Absolute URLs are used as given; bare paths go to the app's proxy port on 127.0.0.1.
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : "http://127.0.0.1:" + Proxy.getPort() + path).openConnection();
        if (range != null) c.setRequestProperty("Range", range);
        responseHeaders = new HashMap<>();
        // HttpURLConnection files the status line under a null key, which is skipped here.
        for (String k : c.getHeaderFields().keySet()) if (k != null) responseHeaders.put(k.toLowerCase(), c.getHeaderField(k));
        responseHeaders.put("status", String.valueOf(c.getResponseCode()));
        // For statuses of 400 and up the body is read from the error stream, because
        // getInputStream would throw for them.
        return new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private NanoHTTPD origin() throws Exception {
        NanoHTTPD origin = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession s) {
                lastHeaders.putAll(s.getHeaders());
                String uri = s.getUri();
                if (uri.equals("/img.png")) return newFixedLengthResponse(Response.Status.OK, "image/png", "PNGDATA");
                // Echoes the raw query string, so a test can see whether an escaped value such as
                // %2B reached the origin intact.
                if (uri.equals("/q.png")) return newFixedLengthResponse(Response.Status.OK, "image/png", s.getQueryParameterString());
                // A finished playlist whose last segment, /ad/x.ts, follows a discontinuity and
                // comes just before #EXT-X-ENDLIST.
                if (uri.equals("/tail.m3u8")) return newFixedLengthResponse("#EXTM3U\n#EXTINF:4,\nseg/1.ts\n#EXT-X-DISCONTINUITY\n#EXTINF:4,\n/ad/x.ts\n#EXT-X-ENDLIST\n");
                if (uri.equals("/v.mp4")) {
                    // Always returns 206 with bytes 4-5 of a ten-byte resource, whatever Range was
                    // asked for.
                    Response r = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, "video/mp4", new ByteArrayInputStream("45".getBytes()), 2);
                    r.addHeader("Content-Range", "bytes 4-5/10");
                    return r;
                }
                // The key and segment URIs are relative to /live/, which lets the test check how
                // they are resolved.
                if (uri.equals("/live/index.m3u8")) return newFixedLengthResponse("#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"\n#EXTINF:4,\na.ts\n");
                // The pre-increment makes the first fetch list n1.ts and the second n2.ts.
                if (uri.equals("/live/now.m3u8")) return newFixedLengthResponse("#EXTM3U\n#EXTINF:4,\nn" + ++liveHits + ".ts\n");
                if (uri.equals("/a.mpd")) return newFixedLengthResponse("<MPD><BaseURL>media/</BaseURL><SegmentTemplate media=\"seg-$Number$.m4s\" initialization=\"init.mp4\"/></MPD>");
                // A master playlist with two variants. Later checks expect hi/index.m3u8, the one
                // with bandwidth 900, to be the one followed.
                if (uri.equals("/master.m3u8")) return newFixedLengthResponse("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=100\nlow.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=900\nhi/index.m3u8\n");
                // Segments 1 and 2, then /ad/x.ts between two discontinuities, then segment 3. The
                // ad path starts with a slash, so it resolves against the host rather than /hi/.
                if (uri.equals("/hi/index.m3u8")) return newFixedLengthResponse("#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"\n#EXTINF:4,\nseg/1.ts\n#EXTINF:4,\nseg/2.ts\n#EXT-X-DISCONTINUITY\n#EXTINF:4,\n/ad/x.ts\n#EXT-X-DISCONTINUITY\n#EXTINF:4,\nseg/3.ts\n");
                // Unknown paths get an empty 404.
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
            }
        };
        origin.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return origin;
    }

    @Test
    public void spiderApiAnswersFromJsSite() throws Exception {
        // The proxy port is expected to be 9978 or higher.
        assertTrue(Proxy.getPort() >= 9978);
        // Until spider_api is switched on, the version route answers with code -8.
        assertEquals(-8, new JSONObject(get("/spider/version", null)).getInt("code"));
        Preferences.putBoolean(true, "spider_api");
        assertEquals("1.0.0", new JSONObject(get("/spider/version", null)).getJSONObject("data").getString("version"));
        // The methods list is expected to hold batchHome at index 9.
        assertEquals("batchHome", new JSONObject(get("/spider/methods", null)).getJSONObject("data").getJSONArray("methods").getString(9));
        String api = new File("example/spider.js").getAbsolutePath();
        String config = "{\"sites\":[{\"key\":\"js\",\"name\":\"Js\",\"type\":3,\"api\":\"" + api + "\"}]}";
        // The config is passed inline and URL-encoded, with one type 3 site whose api is the local
        // spider.js file.
        assertEquals(1, new JSONObject(get("/spider/config?action=load&content=" + enc(config), null)).getJSONObject("data").getInt("siteCount"));
        // An unknown site key gives code -3.
        assertEquals(-3, new JSONObject(get("/spider?method=homeContent&key=none", null)).getInt("code"));
        assertEquals("Films", new JSONObject(get("/spider?method=homeContent&key=js", null)).getJSONObject("data").getJSONArray("class").getJSONObject(0).getString("type_name"));
        assertEquals("First Series", new JSONObject(get("/spider?method=categoryContent&key=js&tid=2&pg=1", null)).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("vod_name"));
        // The detail is checked as raw text: episodes are joined with #, and each name is joined
        // to its id with $.
        assertTrue(get("/spider?method=detailContent&key=js&id=m1", null).contains("m1-1#Episode 2$m1-2"));
        assertEquals("m2", new JSONObject(get("/spider?method=searchContent&key=js&wd=Evening", null)).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("vod_id"));
        JSONObject play = new JSONObject(get("/spider?method=playerContent&key=js&flag=example&id=m1-1", null)).getJSONObject("data");
        // playerContent returns the spider's URL unchanged, plus a proxyUrl that wraps it,
        // URL-encoded, in /proxy/play.
        assertEquals("http://127.0.0.1:9978/m1-1.mp4", play.getString("url"));
        assertTrue(play.getString("proxyUrl").contains("/proxy/play?url=" + enc("http://127.0.0.1:9978/m1-1.mp4")));
        // batchHome without a key answers with an array whose first entry carries siteKey js.
        assertEquals("js", new JSONObject(get("/spider?method=batchHome", null)).getJSONArray("data").getJSONObject(0).getString("siteKey"));
    }

    @Test
    public void proxiesFetchRewriteAndStream() throws Exception {
        NanoHTTPD origin = origin();
        try {
            String base = "http://127.0.0.1:" + origin.getListeningPort();
            // The @Referer= suffix is taken off the URL and sent upstream as a Referer header.
            assertEquals("PNGDATA", get("/proxy/image?url=" + enc(base + "/img.png@Referer=http://r/"), null));
            assertEquals("image/png", responseHeaders.get("content-type"));
            assertEquals("http://r/", lastHeaders.get("referer"));
            // Images are served with a one-day max-age of 86400 seconds.
            assertTrue(responseHeaders.get("cache-control").contains("max-age=86400"));
            // The escaped %2B in the target query must reach the origin unchanged, not decoded to
            // + or a space.
            assertEquals("sig=a%2Bb", get("/proxy/image?url=" + enc(base + "/q.png?sig=a%2Bb"), null));
            origin.stop();
            // The origin is down at this point, yet the same image URL still returns its bytes, so
            // this answer is expected to come from a cache.
            assertEquals("PNGDATA", get("/proxy/image?url=" + enc(base + "/img.png@Referer=http://r/"), null));
            // The new origin may listen on another port, so base is rebuilt.
            origin = origin();
            base = "http://127.0.0.1:" + origin.getListeningPort();

            // The client's Range is passed upstream, and the origin's 206 status and partial body
            // come back.
            assertEquals("45", get("/proxy/play?url=" + enc(base + "/v.mp4"), "bytes=4-5"));
            assertEquals("206", responseHeaders.get("status"));
            assertEquals("bytes=4-5", lastHeaders.get("range"));
            // Through /proxy/play, HLS key URIs and segment lines are rewritten into /proxy/play
            // URLs. These are resolved against the playlist's folder, /live/.
            String m3u8 = get("/proxy/play?url=" + enc(base + "/live/index.m3u8"), null);
            assertTrue(m3u8.contains("URI=\"http://127.0.0.1:" + Proxy.getPort() + "/proxy/play?url=" + enc(base + "/live/key.bin")));
            assertTrue(m3u8.contains("\nhttp://127.0.0.1:" + Proxy.getPort() + "/proxy/play?url=" + enc(base + "/live/a.ts")));
            // A live playlist (no #EXT-X-ENDLIST) is fetched again for each request.
            get("/proxy/play?url=" + enc(base + "/live/now.m3u8"), null);
            // The request above got n1.ts, so n2.ts here shows that this second request reached
            // the origin again.
            assertTrue(get("/proxy/play?url=" + enc(base + "/live/now.m3u8"), null).contains(enc(base + "/live/n2.ts")));
            // A DASH manifest gets its BaseURL made absolute against the manifest's folder, while
            // the template attributes stay relative.
            String mpd = get("/proxy/play?url=" + enc(base + "/a.mpd"), null);
            assertTrue(mpd.contains("<BaseURL>" + base + "/media/</BaseURL>"));
            assertTrue(mpd.contains("media=\"seg-$Number$.m4s\"") && mpd.contains("initialization=\"init.mp4\""));

            // /proxy/m3u8 is expected to follow hi/index.m3u8. Its segment and key URIs become
            // absolute origin URLs, not proxy URLs.
            String plain = get("/proxy/m3u8?url=" + enc(base + "/master.m3u8"), null);
            assertTrue(plain.contains(base + "/hi/seg/1.ts\n") && plain.contains(base + "/ad/x.ts\n"));
            assertTrue(plain.contains("URI=\"" + base + "/hi/key.bin\""));
            // With adblock on, the /ad/x.ts segment between discontinuities is expected to be
            // dropped, while seg/3.ts after it stays.
            Preferences.putBoolean(true, "adblock");
            String filtered = get("/proxy/m3u8?url=" + enc(base + "/master.m3u8"), null);
            assertTrue(filtered.contains(base + "/hi/seg/3.ts\n"));
            assertFalse(filtered.contains("/ad/x.ts"));
            // In tail.m3u8 the ad segment is last before the end tag; filtering must drop that
            // segment but keep #EXT-X-ENDLIST.
            String tail = get("/proxy/m3u8?url=" + enc(base + "/tail.m3u8"), null);
            assertTrue(tail.endsWith("#EXT-X-ENDLIST\n") && !tail.contains("/ad/x.ts"));

            // /media answers an empty JSON object here.
            assertEquals("{}", get("/media", null));
            String parse = get("/parse?jxs=J1&url=U1", null);
            assertTrue(parse.contains("J1") && parse.contains("U1"));
            // Encoded jxs and url values are expected in the page as JSON string literals, so the
            // quote in U"1 appears escaped.
            parse = get("/parse?jxs=" + enc("http://j/?a=1&url=") + "&url=" + enc("U\"1"), null);
            assertTrue(parse.contains("\"http://j/?a=1&url=\"") && parse.contains("\"U\\\"1\""));
        } finally {
            origin.stop();
        }
    }
}
