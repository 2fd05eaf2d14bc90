package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.Result;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.task.PlayerTask;
import app.task.TimeoutType;
import configs.LiveHolder;

/** Live screens' loader: each task type runs with its timeout and posts to its own LiveData. */
public class LiveViewModel extends ViewModel {
    public final MutableLiveData<Object> live = new MutableLiveData<>();
    public final MutableLiveData<Object> epg = new MutableLiveData<>();
    public final MutableLiveData<Object> result = new MutableLiveData<>();
    public final MutableLiveData<Object> retry = new MutableLiveData<>();
    public final List<SimpleDateFormat> formats = Arrays.asList(new SimpleDateFormat("yyyy-MM-ddHH:mm", Locale.US), new SimpleDateFormat("yyyyMMddHH:mm", Locale.US));
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public void execute(TimeoutType type, Callable<?> callable) {
        MutableLiveData<Object> target = type == TimeoutType.LIVE ? live : type == TimeoutType.EPG ? epg : type == TimeoutType.XML ? retry : result;
        App.execute(() -> {
            Future<?> future = App.instance.executor.submit(callable);
            try {
                target.postValue(future.get(type.timeout, TimeUnit.MILLISECONDS));
            } catch (Throwable e) {
                future.cancel(true);
                // A failed url or live still reaches the screen, as an empty result or a live with no groups, so it can move on.
                if (type == TimeoutType.URL) result.postValue(Result.empty());
                else if (type == TimeoutType.LIVE) live.postValue(new Live());
            }
        });
    }

    /** Loads the EPG of the channel from the live's epg url ({name}, {epg} and {date} filled in). */
    public void setChannel(Channel channel) {
        Live current = LiveHolder.loader.getLive();
        String url = current == null ? "" : current.getEpg();
        String id = channel.getTvgId().isEmpty() ? channel.getName() : channel.getTvgId();
        url = url.replace("{name}", channel.getName()).replace("{epg}", id).replace("{date}", timeFormat.format(new Date()));
        execute(TimeoutType.EPG, new PlayerTask(this, url, channel, channel.getTvgId()));
    }
}
