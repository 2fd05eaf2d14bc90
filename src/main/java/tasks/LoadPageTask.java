package tasks;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.audio.AudioService;

import config.SiteRepository;
import service.SongItem;

/**
 * Loads category page `page` of the service's typeId (kind 1), appends its vods as tracks and,
 * when any arrived, runs onSuccess on the main thread. fetching is cleared either way.
 */
public final class LoadPageTask implements Runnable {
    public final AudioService service;
    public final int page;
    public final Runnable onSuccess;
    public final int kind;

    public LoadPageTask(AudioService service, int page, Runnable onSuccess, int kind) {
        this.service = service;
        this.page = page;
        this.onSuccess = onSuccess;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            Result result = AudioService.categoryContent(SiteRepository.instance.getSite(service.siteKey), service.typeId, String.valueOf(page));
            if (!result.getList().isEmpty()) {
                for (Vod vod : result.getList()) service.tracks.add(new SongItem(vod.getId(), vod.getName(), vod.getRemarks()));
                service.retryCount = page;
                App.post(onSuccess);
            }
        } catch (Exception ignored) {
        } finally {
            service.fetching = false;
        }
    }
}
