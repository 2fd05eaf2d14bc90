package app.lab;

import com.tornerix.android.tv.App;

import app.callbacks.LoadListener;
import app.ui.view.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Sniffs a page for its media url: a hidden ApiClient opens the url on the main thread and the
 * first media request it sees goes to the callback, with that request's headers.
 */
public final class MediaSniffer implements Runnable, LoadListener {
    public final LabTask callback;
    public String url;
    public String click;
    public HashMap headers;
    public ApiClient client;

    public MediaSniffer(LabTask callback) {
        this.callback = callback;
    }

    public final void sniff(String url, Object click, HashMap headers) {
        this.url = url;
        this.click = (String) click;
        this.headers = headers;
        App.post(this);
    }

    @Override
    public final void run() {
        client = ApiClient.create(App.context);
        client.request("", "", headers, url, click, this, true);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(String url, String result, Map headers) {
        callback.onResult(url, headers);
        App.post(new androidx.activity.d(new ApiClient[]{client}, 17));
    }
}
