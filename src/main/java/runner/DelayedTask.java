package runner;

import com.tornerix.android.tv.ui.audio.AudioService;

import config.SiteRepository;

/**
 * Background task of AudioService.playChapter (kind 1): resolves and plays chapter index of the
 * service's site. A failure is published on errorData.
 */
public final class DelayedTask implements Runnable {
    public final AudioService service;
    public final int index;
    public final int kind;

    public DelayedTask(AudioService service, int index, int kind) {
        this.service = service;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            service.loadChapter(SiteRepository.instance.getSite(service.siteKey), index);
        } catch (Exception e) {
            service.errorData.postValue(e.getMessage());
        }
    }
}
