/*
 * Builds the Python spider of a site through a new Loader on each call, sets its site key and runs
 * init with the site's ext. Any failure is logged and returns a SpiderNull.
 */
package com.tornerix.android.tv.api.loader;

import com.github.catvod.crawler.Spider;
import com.github.catvod.crawler.SpiderDebug;
import com.github.catvod.crawler.SpiderNull;
import com.tornerix.android.tv.App;
import com.tornerix.chaquo.Loader;

import java.util.function.Function;

// Makes the Python spider of a site through the Python loader; on failure the site gets an empty spider.
public final class PySpiderFactory implements Function<String, Spider> {
    public final DialogBinding loader;
    public final String api;
    public final String key;
    public final String ext;

    public PySpiderFactory(DialogBinding loader, String api, String key, String ext) {
        this.loader = loader;
        this.api = api;
        this.key = key;
        this.ext = ext;
    }

    @Override
    public Spider apply(String ignored) {
        try {
            Spider spider = new Loader().spider(App.context, api);
            spider.siteKey = key;
            spider.init(App.context, ext);
            return spider;
        } catch (Throwable e) {
            // Only the message is logged, which reads null for an exception that has none. The
            // site still gets a spider object.
            SpiderDebug.log("PySpider " + key + ": " + e.getMessage());
            return new SpiderNull();
        }
    }
}
