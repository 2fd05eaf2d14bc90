/*
 * Callable that looks up the site for key and fetches detail for a single id. Type 3 sites go
 * through the site's spider with a one-element id list. Other types send an ac/ids request built
 * by SiteViewModel.requestBody and parse the reply by site type. Each returned vod is then tagged
 * with its site and flags.
 */
package request;

import app.task.SiteViewModel;

import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Vod;

import java.util.Collections;
import java.util.concurrent.Callable;

import config.SiteRepository;

import params.ParamMap;

/** Fetches the detail of one item (mode 2) from its site: spider, ext api or plain api. */
public final class SiteRequest implements Callable<Result> {

    public final String key;
    public final String id;
    public final int mode;
    public final SiteViewModel owner;

    public SiteRequest(String key, String id, int mode, SiteViewModel owner) {
        this.key = key;
        this.id = id;
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public Result call() throws Exception {
        Site site = SiteRepository.instance.getSite(key);
        // An unknown key gives an empty result rather than an exception.
        if (site == null) return Result.empty();
        Result result;
        if (site.getType() == 3) {
            result = Result.fromJson(site.recent().spider().detailContent(Collections.singletonList(id)));
        } else {
            ParamMap params = new ParamMap(0);
            // Type 0 sends ac=videolist; every other non-spider type sends ac=detail.
            params.put("ac", site.getType() == 0 ? "videolist" : "detail");
            params.put("ids", id);
            result = Result.fromType(site.getType(), SiteViewModel.requestBody(site, params));
        }
        for (Vod vod : result.getList()) {
            vod.setSite(site);
            vod.setFlags();
        }
        return result;
    }
}
