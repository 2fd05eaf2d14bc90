/*
 * Downloads one streaming manifest and turns it into a CacheEntry, as a Callable whose result is
 * that entry or null. The mode field picks the path: 0 fetches an HLS playlist and passes it
 * through PlayProxyHandler.rewriteM3u8, and any other value fetches a DASH manifest and passes it
 * through PlayProxyHandler.rewriteMpd. Both paths use the shared PlayProxyHandler.httpClient, copy
 * every entry of the headers map onto the request, and log failures instead of throwing them.
 */
package app.proxy;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

public final class DownloadTask implements Callable {
    /**
     * 0 selects the m3u8 path; every other value falls to the MPD path.
     */
    public final int mode;
    public final String url;
    public final HashMap headers;
    public final String baseUrl;
    public final String proxyPath;

    public DownloadTask(PlayProxyHandler rewriter, String url, HashMap headers, String baseUrl, String proxyPath, int mode) {
        this.mode = mode;
        this.url = url;
        this.headers = headers;
        this.baseUrl = baseUrl;
        this.proxyPath = proxyPath;
    }

    /**
     * Returns a CacheEntry stamped with the current time on success. Returns null on a non-2xx
     * status or on any exception, including a ClassCastException from a header key or value that
     * is not a String.
     */
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                String url = this.url;
                HashMap headers = this.headers;
                String baseUrl = this.baseUrl;
                String proxyPath = this.proxyPath;
                CacheEntry result = null;
                try {
                    Request.Builder builder = new Request.Builder().url(url);
                    for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                        builder.addHeader((String) entry.getKey(), (String) entry.getValue());
                    }
                    // execute() blocks the calling thread; the body is read into a String and the
                    // response closed before the rewrite runs.
                    Response response = PlayProxyHandler.httpClient.newCall(builder.build()).execute();
                    if (!response.isSuccessful()) {
                        response.close();
                    } else {
                        String body = response.body().string();
                        response.close();
                        // The rewrite receives the manifest URL plus baseUrl and proxyPath, and
                        // its output is stored as UTF-8 bytes.
                        byte[] bytes = PlayProxyHandler.rewriteM3u8(body, url, baseUrl, proxyPath).getBytes("UTF-8");
                        result = new CacheEntry(bytes, System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    Log.e("PlayProxy", "downloadAndProcessM3u8 error: " + e.getMessage(), e);
                }
                return result;
            }
            default: {
                String url = this.url;
                HashMap headers = this.headers;
                String baseUrl = this.baseUrl;
                String proxyPath = this.proxyPath;
                CacheEntry result = null;
                try {
                    Log.d("PlayProxy", "downloadAndProcessMpd: ".concat(url));
                    Request.Builder builder = new Request.Builder().url(url);
                    for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                        builder.addHeader((String) entry.getKey(), (String) entry.getValue());
                    }
                    Response response = PlayProxyHandler.httpClient.newCall(builder.build()).execute();
                    if (!response.isSuccessful()) {
                        Log.e("PlayProxy", "MPD download failed: " + response.code());
                        response.close();
                    } else {
                        String body = response.body().string();
                        response.close();
                        Log.d("PlayProxy", "MPD content length: " + body.length());
                        // Logs at most the first 500 characters; Math.min keeps substring in range
                        // for shorter bodies.
                        Log.d("PlayProxy", "MPD content preview: " + body.substring(0, Math.min(500, body.length())));
                        // A body without either "<MPD" or "<mpd" is still cached, only
                        // unrewritten, so this path returns bytes rather than null; other casings
                        // such as "<Mpd" take this branch too.
                        if (!body.contains("<MPD") && !body.contains("<mpd")) {
                            Log.e("PlayProxy", "Content is not MPD format, returning as-is");
                            byte[] bytes = body.getBytes("UTF-8");
                            result = new CacheEntry(bytes, System.currentTimeMillis());
                        } else {
                            byte[] bytes = PlayProxyHandler.rewriteMpd(body, url, baseUrl, proxyPath).getBytes("UTF-8");
                            result = new CacheEntry(bytes, System.currentTimeMillis());
                        }
                    }
                } catch (Exception e) {
                    Log.e("PlayProxy", "downloadAndProcessMpd error: " + e.getMessage());
                    e.printStackTrace();
                }
                return result;
            }
        }
    }

}
