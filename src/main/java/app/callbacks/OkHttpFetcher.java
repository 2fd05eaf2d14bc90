/*
 * Serves the extractor library's Downloader contract over OkHttp. execute turns a library Request
 * into an OkHttp request and runs it synchronously on the client from HttpClient.client(). It then
 * wraps the status, message, headers, body text and final URL in a library Response. Every request
 * carries a fixed desktop-browser User-Agent unless the request's own headers replace it.
 */
package app.callbacks;

import net.HttpClient;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

/**
 * 基于 OkHttp 的 HTTP 请求实现。
 */
public final class OkHttpFetcher extends Downloader {
    private static final String USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:128.0) Gecko/20100101 Firefox/128.0";

    @Override
    public final org.schabi.newpipe.extractor.downloader.Response execute(org.schabi.newpipe.extractor.downloader.Request request) throws IOException, ReCaptchaException {
        String method = request.httpMethod();
        String url = request.url();
        Map<String, List<String>> headers = request.headers();
        byte[] bodyBytes = request.dataToSend();

        RequestBody body = null;
        // A request with no data gets a null body. OkHttp's method() rejects a null body for
        // methods such as POST and rejects a body for GET, so the caller's method and data must
        // agree.
        if (bodyBytes != null) {
            body = RequestBody.create(null, bodyBytes);
        }
        Request.Builder builder = new Request.Builder()
                .method(method, body)
                .url(url)
                .addHeader("User-Agent", USER_AGENT);
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            List<String> values = entry.getValue();
            // With several values, removeHeader first drops the default User-Agent or any earlier
            // value, and then each value becomes its own line: Accept [a, b] gives two Accept
            // headers. A single value replaces through header(). An empty list is skipped, which
            // keeps the default.
            if (values.size() > 1) {
                builder.removeHeader(key);
                for (String v : values) {
                    builder.addHeader(key, v);
                }
            } else if (values.size() == 1) {
                builder.header(key, values.get(0));
            }
        }

        Response response = HttpClient.client().newCall(builder.build()).execute();

        // A 429 response is closed unread and raised as a ReCaptchaException.
        if (response.code() == 429) {
            response.close();
            throw new ReCaptchaException("reCaptcha Challenge requested", url);
        }

        // string() reads the whole body into memory and closes it. Error codes other than 429 come
        // back as ordinary Responses. request().url() is the URL after any redirects the client
        // followed.
        String responseBody = response.body().string();
        String finalUrl = response.request().url().toString();
        return new org.schabi.newpipe.extractor.downloader.Response(
                response.code(),
                response.message(),
                response.headers().toMultimap(),
                responseBody,
                finalUrl);
    }
}
