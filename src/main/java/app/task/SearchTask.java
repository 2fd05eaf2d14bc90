/*
 * Callable that runs one site search and returns a Result whose Vod entries are tagged with that
 * site. Type 3 sites call the spider's searchContent and pass the page only after page 1. Other
 * types send wd, quick, extend and an optional pg through SiteViewModel.request, then post-process
 * the parsed result with processResult.
 */
package app.task;

import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.dialog.SpiderDebugDialog;
import com.github.catvod.crawler.SpiderDebug;

import convert.TextConverter;

import java.util.concurrent.Callable;

import params.ParamMap;


public final class SearchTask implements Callable {
    public final String keyword;
    public final boolean quick;
    public final String page;
    public final Site siteRef;
    public final SiteViewModel site;

    public SearchTask(SiteViewModel site, Site siteRef, String keyword, boolean quick, String page) {

        // Null stays null and an empty keyword stays empty. Otherwise it is converted through
        // TextConverter.table when TextConverter is enabled, once here, so call() sees the
        // converted form.
        this.keyword = keyword == null ? null : (!TextConverter.enabled || keyword.isEmpty()) ? keyword : TextConverter.convert(keyword, TextConverter.table);
        this.site = site;
        this.quick = quick;
        this.page = page;
        this.siteRef = siteRef;
    }

    @Override
    public final Result call() throws Exception {
        Site site = this.siteRef;
        boolean quick = this.quick;
        // A quick search on a site without quick search returns an empty Result and makes no
        // request.
        if (quick && !site.isQuickSearch()) {
            return Result.empty();
        }
        String page = this.page;
        // Page is compared with the string 1, so page must be non-null and 01 counts as a later
        // page.
        boolean firstPage = page.equals("1");
        // Debug summary: keyword abc, quick false and page 2 give {"keyword": "abc", "quick":
        // false, "page": "2"}.
        StringBuilder sb = new StringBuilder("{\"keyword\": \"");
        String keyword = this.keyword;
        sb.append(keyword);
        sb.append("\", \"quick\": ");
        sb.append(quick);
        sb.append(", \"page\": \"");
        String logPrefix = sb.append(page).append("\"}").toString();
        Result result;
        if (site.getType().intValue() == 3) {
            String json;
            if (!firstPage) {
                json = site.spider().searchContent(keyword, quick, page);
            } else {
                json = site.spider().searchContent(keyword, quick);
            }
            SpiderDebug.log(json);
            SpiderDebugDialog.get().log(site.getName(), "searchContent", logPrefix, json);
            result = Result.fromJson(json);
            for (Vod vod : result.getList()) {
                vod.setSite(site);
            }
            return result;
        } else {
            ParamMap paramMap2 = new ParamMap(0);
            paramMap2.put("wd", keyword);
            paramMap2.put("quick", String.valueOf(quick));
            // extend is always sent empty.
            paramMap2.put("extend", "");
            // pg is left out on the first page.
            if (!firstPage) {
                paramMap2.put("pg", page);
            }
            SiteViewModel siteViewModel = this.site;
            siteViewModel.getClass();
            String json = SiteViewModel.request(site, paramMap2);
            SpiderDebug.log(json);
            SpiderDebugDialog.get().log(site.getName(), "searchContent", logPrefix, json);
            // fromType parses the JSON according to the site type, and processResult then adjusts
            // the parsed result.
            result = Result.fromType(site.getType(), json);
            Result processed = SiteViewModel.processResult(site, result);
            for (Vod vod2 : processed.getList()) {
                vod2.setSite(site);
            }
            return processed;
        }
    }
}
