package parse;

import com.tornerix.android.tv.App;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.callbacks.LoadListener;
import app.ui.view.ApiClient;

/**
 * Runs on the main thread: a hidden ApiClient opens the page url and the first media url it
 * sees is written to out[0]; then the latch opens and the client is released.
 */
public final class ParseTask implements Runnable, LoadListener {
    public final String siteKey;
    public final Map<String, String> header;
    public final String url;
    public final String click;
    public final String[] out;
    public final CountDownLatch latch;
    public final ApiClient[] client = new ApiClient[1];

    public ParseTask(String siteKey, Map<String, String> header, String url, String click, String[] out, CountDownLatch latch) {
        this.siteKey = siteKey;
        this.header = header;
        this.url = url;
        this.click = click;
        this.out = out;
        this.latch = latch;
    }

    @Override
    public void run() {
        client[0] = ApiClient.create(App.context);
        client[0].request(siteKey, "", header, url, click, this, true);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(String url, String result, Map headers) {
        out[0] = url;
        latch.countDown();
        App.post(new androidx.activity.d(client, 17));
    }
}
