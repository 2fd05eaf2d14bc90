/*
 * Loads a page in an off-screen WebView and reports the first request whose URL looks like a media
 * file to the listener. After each page finishes loading, the stored click script runs in it,
 * which may trigger that request. request sets the listener and script and then loads the URL, and
 * stop ends loading and destroys the WebView.
 */
package app.ui.view;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import app.callbacks.LoadListener;

/**
 * Hidden WebView that opens a page needing parsing and reports the first media request it makes.
 * The site's click script runs once the page has loaded. Must be created on the main thread.
 */
public final class ApiClient {
    /**
     * Matches a media extension ending the path or followed by a query. For example
     * ".../a.m3u8?t=1" matches, and ".../a.mp4/next" does not.
     */
    public static final Pattern MEDIA = Pattern.compile("(?i)\\.(mp3|m4a|aac|flac|ogg|opus|wav|mp4|m3u8|flv)(\\?|$)");
    public final WebView webView;
    public LoadListener listener;
    public String click;
    /**
     * volatile because WebView calls shouldInterceptRequest on a background thread, not the main
     * thread. request never resets it, so once one URL has been reported the instance reports
     * nothing more.
     */
    public volatile boolean done;

    private ApiClient(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (!done && listener != null && MEDIA.matcher(url).find()) {
                    done = true;
                    listener.onResult(url, null, request.getRequestHeaders());
                }
                // The request still goes ahead unchanged. The media URL is only observed, not
                // blocked.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (click != null && !click.isEmpty()) view.evaluateJavascript(click, null);
            }
        });
    }

    public static ApiClient create(Context context) {
        return new ApiClient(context);
    }

    public void request(String key, String from, Map<String, String> header, String url, String click, LoadListener listener, boolean detect) {
        this.listener = listener;
        this.click = click;
        webView.loadUrl(url, header != null ? header : new HashMap<>());
    }

    public void stop() {
        webView.stopLoading();
        // After destroy the WebView cannot be used, so this instance cannot take another request.
        webView.destroy();
    }
}
