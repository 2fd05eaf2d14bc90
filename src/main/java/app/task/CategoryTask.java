/*
 * Loads one page of a category listing for a site looked up by key and returns it as a Result.
 * Sites of type 3 are answered in-process by the site's spider and parsed with Result.fromJson.
 * Every other type is fetched over HTTP through SiteViewModel.requestBody, with query parameters
 * that depend on the type, and parsed by Result.fromType. Both paths log the raw response to
 * SpiderDebug and to the debug dialog under the name "categoryContent".
 */
package app.task;

import android.util.Base64;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.ui.dialog.SpiderDebugDialog;
import com.github.catvod.crawler.SpiderDebug;

import config.SiteRepository;

import java.util.HashMap;
import java.util.concurrent.Callable;

public final class CategoryTask implements Callable {

    public final SiteViewModel model;
    public final String siteKey;
    public final String typeId;
    public final String page;
    public final HashMap filters;

    public CategoryTask(SiteViewModel model, String siteKey, String typeId, String page, HashMap filters) {
        this.model = model;
        this.siteKey = siteKey;
        this.typeId = typeId;
        this.page = page;
        this.filters = filters;
    }

    @Override
    public final Object call() throws Exception {
        String siteKey = this.siteKey;
        String typeId = this.typeId;
        String page = this.page;
        HashMap filters = this.filters;
        Site site = SiteRepository.instance.getSite(siteKey);
        String json = App.instance.gson.toJson(filters);
        // Built only for the debug dialog log and never sent. With typeId "1", page "2" and empty
        // filters it reads {"tid": "1", "page": "2", "filter": true, "extend": {}}.
        String arg = "{\"tid\": \"" + typeId + "\", \"page\": \"" + page + "\", \"filter\": true, \"extend\": " + json + "}";
        if (site.getType().intValue() == 3) {
            String content = site.recent().spider().categoryContent(typeId, page, true, filters);
            SpiderDebug.log(content);
            SpiderDebugDialog.get().log(site.getName(), "categoryContent", arg, content);
            return Result.fromJson(content);
        }
        params.ParamMap commonParameters = new params.ParamMap(0);
        // Type 1 sends the filters as JSON in "f" only when at least one is set. Type 4 always
        // sends them Base64-encoded in "ext", even when the map is empty.
        if (site.getType().intValue() == 1 && !filters.isEmpty()) {
            commonParameters.put("f", App.instance.gson.toJson(filters));
        }
        if (site.getType().intValue() == 4) {
            String str = App.instance.gson.toJson(filters);
            commonParameters.put("ext", Base64.encodeToString(str.getBytes(), 10));
        }
        // Type 0 asks for "videolist"; every other HTTP type asks for "detail".
        commonParameters.put("ac", site.getType().intValue() == 0 ? "videolist" : "detail");
        commonParameters.put("t", typeId);
        commonParameters.put("pg", page);
        String content = SiteViewModel.requestBody(site, commonParameters);
        SpiderDebug.log(content);
        SpiderDebugDialog.get().log(site.getName(), "categoryContent", arg, content);
        return Result.fromType(site.getType(), content);
    }
}
