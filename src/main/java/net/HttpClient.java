/*
 * Builds one lazily created OkHttpClient whose DNS and proxy choice go through the static Hosts
 * and ProxySettings instances. Changes to those reach later calls without rebuilding the client.
 * Every newCall variant and both string helpers go through client(), and request() attaches the
 * caller's headers. Calls given a tag can be cancelled together through the dispatcher. The
 * headers and proxies lists are only held here, for other code to fill.
 */
package net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The shared OkHttp client and the request helpers built on it. */
public final class HttpClient {

    private static final ProxySettings proxySelector = new ProxySettings();
    private static final Hosts dns = new Hosts();
    private static final Items headers = new Items();
    private static final Items proxies = new Items();
    private static OkHttpClient client;

    private HttpClient() {
    }

    public static synchronized OkHttpClient client() {
        // Synchronizing on the class keeps two threads from each building a client. Connect and
        // read timeouts are 15 seconds, and other timeouts stay at the OkHttp defaults.
        if (client == null) client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).dns(dns).proxySelector(proxySelector).build();
        return client;
    }

    public static Hosts dns() {
        return dns;
    }

    public static ProxySettings proxySelector() {
        return proxySelector;
    }

    public static Items headers() {
        return headers;
    }

    public static Items proxies() {
        return proxies;
    }

    public static Call newCall(String url) {
        return client().newCall(new Request.Builder().url(url).build());
    }

    public static Call newCall(String url, String tag) {
        return client().newCall(new Request.Builder().url(url).tag(tag).build());
    }

    public static Call newCall(String url, Map<String, String> header) {
        return client().newCall(request(url, header).build());
    }

    public static Call newCall(String url, Map<String, String> header, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) builder.addQueryParameter(entry.getKey(), entry.getValue());
        return client().newCall(request(builder.build().toString(), header).build());
    }

    public static Call newPostCall(String url, Map<String, String> header, RequestBody body) {
        return client().newCall(request(url, header).post(body).build());
    }

    public static RequestBody toBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // An empty map gives an empty form body.
        for (Map.Entry<String, String> entry : params.entrySet()) builder.add(entry.getKey(), entry.getValue());
        return builder.build();
    }

    /** The body of a GET as text, or "" when the request fails. */
    public static String string(String url) {
        return string(newCall(url));
    }

    public static String string(String url, Map<String, String> header) {
        return string(newCall(url, header));
    }

    private static String string(Call call) {
        // try-with-resources closes the response. An HTTP error status is not a failure here: its
        // body text is returned just as for a 200.
        try (Response response = call.execute()) {
            return response.body().string();
        } catch (Exception e) {
            return "";
        }
    }

    public static void cancel(String tag) {
        // Queued and running calls are listed apart by the dispatcher, so both are scanned.
        // tag.equals is called on the argument, so a null tag throws.
        for (Call call : client().dispatcher().queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : client().dispatcher().runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
    }

    private static Request.Builder request(String url, Map<String, String> header) {
        Request.Builder builder = new Request.Builder().url(url);
        // A null header map just gives a bare request for url.
        if (header != null) for (Map.Entry<String, String> entry : header.entrySet()) builder.addHeader(entry.getKey(), entry.getValue());
        return builder;
    }

    /** Rule lists a config brings (headers, proxies). */
    public static final class Items {
        public final List<Object> items = new ArrayList<>();
    }

    /** Host overrides ("host=target") in front of the system resolver. */
    public static final class Hosts implements Dns {
        /**
         * A concurrent map, because OkHttp calls lookup from its own connection threads.
         */
        private final Map<String, String> map = new ConcurrentHashMap<>();

        public void addAll(List<String> hosts) {
            for (String host : hosts) {
                // A limit of 2 keeps any later '=' in the target, e.g. "a.com = b=c" maps a.com to
                // b=c. An entry without '=' is skipped, and a later entry for the same host
                // replaces the earlier one.
                String[] split = host.split("=", 2);
                if (split.length == 2) map.put(split[0].trim(), split[1].trim());
            }
        }

        public void clear() {
            map.clear();
        }

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            String target = map.get(hostname);
            // The target goes to the system resolver again, so it may be a name or an IP literal.
            // Only one level is followed, and a failure surfaces as UnknownHostException.
            return Dns.SYSTEM.lookup(target != null ? target : hostname);
        }
    }
}
