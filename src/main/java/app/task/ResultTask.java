/*
 * Runnable that waits up to TimeoutDefaults.thirtySecondTimeout milliseconds for one of the
 * SiteViewModel futures and posts the outcome to LiveData. Mode 0 reads detailFuture and
 * detailSeq; any other mode reads actionFuture and actionSeq. The token captured at creation is
 * compared with the sequence counter before anything is posted, so the outcome of a superseded
 * request is dropped. A cancelled future posts nothing.
 */
package app.task;

import androidx.lifecycle.MutableLiveData;

import app.config.TimeoutDefaults;

import com.tornerix.android.tv.bean.Result;
import com.github.catvod.crawler.SpiderDebug;

import exceptions.ErrorMessageException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ResultTask implements Runnable {
    public final int mode;
    public final MutableLiveData liveData;
    public final SiteViewModel owner;
    /**
     * Sequence value at scheduling time. Posting happens only while the owner's counter still
     * equals it.
     */
    public final int token;
    public ResultTask(SiteViewModel siteViewModel, int token, MutableLiveData liveData, int mode) {
        this.mode = mode;
        this.liveData = liveData;
        this.owner = siteViewModel;
        this.token = token;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                postResult();
                return;
            default:
                postActionResult();
                return;
        }
    }

    private void postResult() {

        int token = this.token;
        MutableLiveData liveData = this.liveData;
        SiteViewModel siteViewModel = owner;
        // The counter is checked after the wait, so a newer request that changes it during the
        // wait suppresses this post.
        AtomicInteger atomicInteger = siteViewModel.detailSeq;

        try {
            // The future is read from the owner when run() starts, not when the task was built.
            Future future = siteViewModel.detailFuture;
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            Result result = (Result) future.get(TimeoutDefaults.thirtySecondTimeout, timeUnit);
            if (atomicInteger.get() == token) {
                liveData.postValue(result);
            }
        } catch (CancellationException e) {

        } catch (Throwable e) {
            if (atomicInteger.get() == token) {
                if (e.getCause() instanceof ErrorMessageException) {
                    liveData.postValue(Result.error(e.getCause().getMessage()));
                } else {
                    liveData.postValue(Result.empty());
                }
                e.printStackTrace();
            }
        }

    }

    private void postActionResult() {
        int token = this.token;
        MutableLiveData liveData = this.liveData;
        SiteViewModel siteViewModel = owner;
        AtomicInteger atomicInteger = siteViewModel.actionSeq;
        try {
            Future future = siteViewModel.actionFuture;
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            Result result = (Result) future.get(TimeoutDefaults.thirtySecondTimeout, timeUnit);
            if (atomicInteger.get() == token) {
                // A null result is logged as the text null but is still posted.
                String msg = result != null ? result.getMsg() : "null";
                SpiderDebug.log("[Action] executeAction postValue, msg=" + msg);
                liveData.postValue(result);
            }
        } catch (CancellationException e) {
            // A cancelled action posts nothing and leaves the LiveData unchanged.
            SpiderDebug.log("[Action] executeAction CancellationException");
        } catch (Throwable th) {
            if (atomicInteger.get() == token) {
                SpiderDebug.log("[Action] executeAction error: " + th.getClass().getSimpleName() + " - " + th.getMessage());
                liveData.postValue(Result.empty());
                th.printStackTrace();
            }
        }
    }
}
