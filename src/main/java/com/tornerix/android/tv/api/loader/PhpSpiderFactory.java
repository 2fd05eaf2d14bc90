/*
 * Builds a PhpSpider from the site's api, gives it the site key and runs init with the ext. Unlike
 * the jar and Python factories, it does not catch errors, so they reach the caller.
 */
package com.tornerix.android.tv.api.loader;

import com.github.catvod.crawler.Spider;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.loader.PhpSpider;

import java.util.function.Function;

// Makes the PHP spider of a site and initialises it with the site's ext.
public final class PhpSpiderFactory implements Function<String, Spider> {
    public final String api;
    public final String key;
    public final String ext;

    public PhpSpiderFactory(String api, String key, String ext) {
        this.api = api;
        this.key = key;
        this.ext = ext;
    }

    @Override
    public Spider apply(String ignored) {
        PhpSpider spider = new PhpSpider(api);
        spider.siteKey = key;
        spider.init(App.context, ext);
        return spider;
    }
}
