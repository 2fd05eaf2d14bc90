/*
 * Runs a request in the background. It creates an ApiClient from the application context and puts
 * it in holders[0] so other code can reach the live client. The request result goes to a
 * ResolveCallback that writes to results slot 0 and uses the latch. If creation or the request
 * throws, the latch is counted down here so a thread waiting on it does not block forever.
 */
package app.audio;

import android.content.Context;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.audio.AudioService;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.ui.view.ApiClient;

/**
 * 后台请求任务。
 *
 * <p>用 ApiClient 发起请求，结果交给 ResolveCallback；创建或请求抛出异常时释放 latch。</p>
 */
public final class ApiCallTask implements Runnable {

    public final String[] results;
    public final ApiClient[] holders;
    public final CountDownLatch latch;
    public final String key;
    public final String path;
    public final String query;
    public final Map params;
    public ApiCallTask(AudioService service, ApiClient[] holders, String query, Map p, String path, String key, String[] results, CountDownLatch latch) {
        this.holders = holders;
        this.query = query;
        this.params = p;
        this.path = path;
        this.key = key;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void run() {
        ApiClient[] clients = holders; String query = this.query; Map map = params; String path = this.path; String key = this.key; String[] outputs = results; CountDownLatch done = latch;
        try {
            Context ctx = App.context;
            ApiClient holder = ApiClient.create(ctx);
            // The client is stored before request() starts, so holders[0] is set even if the
            // request then throws.
            clients[0] = holder;
            holder.request(query, "", map, path, key, new ResolveCallback(outputs, done, 0), true);
        } catch (Exception e) {
            done.countDown();
        }
    }
}
