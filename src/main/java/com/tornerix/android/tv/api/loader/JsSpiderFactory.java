/*
 * Builds the QuickJS spider of a site from its key and api, sets its site key and runs init with
 * the site's ext. The argument passed to apply is not used.
 */
package com.tornerix.android.tv.api.loader;

import com.github.catvod.crawler.Spider;
import com.tornerix.android.tv.App;

import java.util.function.Function;

// Makes the JS spider of a site and initialises it with the site's ext.
public final class JsSpiderFactory implements Function<String, Spider> {
    public final DialogBinding loader;
    public final String api;
    public final String jar;
    public final String key;
    public final String ext;

    public JsSpiderFactory(DialogBinding loader, String api, String jar, String key, String ext) {
        this.loader = loader;
        this.api = api;
        this.jar = jar;
        this.key = key;
        this.ext = ext;
    }

    @Override
    public Spider apply(String ignored) {
        // Nothing is caught here, so an error in construction or init reaches the caller instead
        // of becoming a SpiderNull.
        Spider spider = new com.tornerix.quickjs.crawler.Spider(key, api);
        spider.siteKey = key;
        spider.init(App.context, ext);
        return spider;
    }
}
