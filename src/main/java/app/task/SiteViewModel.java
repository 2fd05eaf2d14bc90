/*
 * Runs the site requests behind a screen and publishes their outcomes through LiveData. Each
 * callable is submitted to the app-wide executor, while a single-thread executor per kind runs a
 * ResultTask that gets the target LiveData and the sequence number taken at submission. Detail and
 * category loads share one future slot and counter; actions have their own. Static helpers build
 * HTTP requests for a Site, choosing GET or POST by the size of its ext value, and refetch lists
 * that came back without pictures. After onCleared, dispatchAction and submitTask return without
 * submitting.
 */
package app.task;

import action.ActionTask;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Vod;
import com.github.catvod.crawler.SpiderDebug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Response;

import params.ParamMap;

public class SiteViewModel extends ViewModel {
    /**
     * Incremented once per submitTask call, and the new value is passed to that call's ResultTask.
     */
    public final AtomicInteger detailSeq = new AtomicInteger(0);
    public final AtomicInteger actionSeq = new AtomicInteger(0);
    public final MutableLiveData detailLiveData = new MutableLiveData();
    public final MutableLiveData categoryLiveData = new MutableLiveData();
    public final MutableLiveData actionLiveData = new MutableLiveData();
    public final MutableLiveData resultLiveData = new MutableLiveData();
    // Screens that observe one LiveData read the category/player results under this name.
    public final MutableLiveData result = categoryLiveData;
    /**
     * Holds the search Futures added by PageSubmitter. cancelAll hands each one to a consumer and
     * then empties the list.
     */
    public final ArrayList tasks = new ArrayList();
    public final ExecutorService detailExecutor = Executors.newSingleThreadExecutor();
    public final ExecutorService actionExecutor = Executors.newSingleThreadExecutor();
    public Future detailFuture;
    public Future actionFuture;

    public static Result fillMissingPics(Site site, Result result) throws IOException {
        // Leaves the result untouched for site types above 2, for an empty list, or when the Vod
        // from getVod already has a picture.
        if (site.getType().intValue() > 2 || result.getList().isEmpty() || !result.getVod().getPic().isEmpty()) {
            return result;
        }
        ArrayList ids = new ArrayList();
        // With no configured categories every item is kept. With categories ["Movie"] and items
        // typed Movie and TV, only the Movie id is requested.
        boolean isAllCategories = site.getCategories().isEmpty();
        for (Vod item : result.getList()) {
            if (isAllCategories || site.getCategories().contains(item.getTypeName())) {
                ids.add(item.getId());
            }
        }
        // When no item matched a configured category, the result is cleared and no request is
        // made.
        if (ids.isEmpty()) {
            return result.clear();
        }
        ParamMap params = new ParamMap(0);
        params.put("ac", site.getType().intValue() == 0 ? "videolist" : "detail");
        params.put("ids", TextUtils.join(",", ids));
        Response response = net.HttpClient.newCall(site.getApi(), site.getHeader(), params).execute();
        // The response is closed on both paths. If close fails during an error, that failure is
        // attached as suppressed so the original exception still propagates.
        try {
            result.setList(Result.fromType(site.getType(), response.body().string()).getList());
        } catch (Throwable th) {
            if (response != null) {
                try {
                    response.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        response.close();
        return result;
    }

    public static void fillTypes(Site site, Result result) {
        result.getTypes().stream().filter(new com.tornerix.android.tv.api.SpiderMethodFilter(result, 11)).forEach(new com.tornerix.android.tv.api.ApiConsumer(result, 15));
        List types = (List) site.getCategories().stream().flatMap(new com.tornerix.android.tv.api.ApiFunction(result, 7)).collect(Collectors.toList());
        // result.setTypes is skipped when the flatMap over the site categories yields no element.
        if (!types.isEmpty()) {
            result.setTypes(types);
        }
    }

    public static String requestBody(Site site, ParamMap params) throws IOException {
        // Added before either call is built, so both the GET and the POST variant carry it.
        if (!site.getExt().isEmpty()) {
            params.put("extend", site.getExt());
        }
        Call call = net.HttpClient.newCall(site.getApi(), site.getHeader(), params);
        Call call2 = net.HttpClient.newPostCall(site.getApi(), site.getHeader(), net.HttpClient.toBody(params));
        // Only the chosen call is executed: an ext of 1000 characters or fewer goes as GET
        // parameters, and one of 1001 or more goes as a POST body.
        Response response = (site.getExt().length() > 1000 ? call2 : call).execute();
        String string;
        try {
            string = response.body().string();
        } catch (Throwable th) {
            if (response != null) {
                try {
                    response.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        response.close();
        return string;
    }

    public static String request(Site site, ParamMap params) throws IOException {
        return requestBody(site, params);
    }

    /** Items of a request result get their pictures filled in like a category list. */
    public static Result processResult(Site site, Result result) throws IOException {
        return fillMissingPics(site, result);
    }

    @Override
    public final void onCleared() {
        // Cancels with interruption and then calls shutdownNow, so the isShutdown checks in
        // dispatchAction and submitTask return early from then on.
        Future future = this.detailFuture;
        if (future != null) {
            future.cancel(true);
        }
        Future future2 = this.actionFuture;
        if (future2 != null) {
            future2.cancel(true);
        }
        ExecutorService executorService = this.detailExecutor;
        if (executorService != null) {
            executorService.shutdownNow();
        }
        ExecutorService executorService2 = this.actionExecutor;
        if (executorService2 != null) {
            executorService2.shutdownNow();
        }
    }

    public final void dispatchAction(String key, String action) {
        SpiderDebug.log("[Action] SiteViewModel.action() called: key=" + key + ", action=" + (action != null ? action.substring(0, Math.min(action.length(), 200)) : "null"));
        ActionTask task = new ActionTask(this, key, action);
        // The counter advances and any unfinished previous action is cancelled even when the
        // method then returns because the executor is shut down.
        int seq = this.actionSeq.incrementAndGet();
        Future future = this.actionFuture;
        if (future != null && !future.isDone()) {
            this.actionFuture.cancel(true);
        }
        if (this.actionExecutor.isShutdown()) {
            return;
        }
        this.actionFuture = App.instance.executor.submit(task);
        // The single-thread executor runs these ResultTasks one at a time, in the order they were
        // queued.
        this.actionExecutor.execute(new ResultTask(this, seq, this.resultLiveData, 1));
    }

    /**
     * Shared by execute and loadCategory, so a new request through either one cancels whichever of
     * them is still unfinished.
     */
    public final void submitTask(MutableLiveData liveData, Callable callable) {
        int seq = this.detailSeq.incrementAndGet();
        Future future = this.detailFuture;
        if (future != null && !future.isDone()) {
            this.detailFuture.cancel(true);
        }
        if (this.detailExecutor.isShutdown()) {
            return;
        }
        this.detailFuture = App.instance.executor.submit(callable);
        this.detailExecutor.execute(new ResultTask(this, seq, liveData, 0));
    }

    public final void execute(MutableLiveData liveData, Callable callable) {
        submitTask(liveData, callable);
    }

    public final void loadCategory(String str, String str2, String str3) {
        // The results land in categoryLiveData, which the result field also exposes.
        PlayerTask task = new PlayerTask(this, str, str2, str3);
        submitTask(this.categoryLiveData, task);
    }

    public final void cancelAll() {
        com.tornerix.android.tv.bean.BeanConsumer consumer = new com.tornerix.android.tv.bean.BeanConsumer(26);
        this.tasks.forEach(consumer);
        this.tasks.clear();
    }
}
