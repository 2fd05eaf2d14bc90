/*
 * Builds the spider of one jar site. It makes sure the jar is loaded, creates the named class from
 * the jar's class loader, sets the spider's site key and runs init with the ext. Any failure is
 * logged and returns a SpiderNull, so the caller always gets a spider.
 */
package com.tornerix.android.tv.api.loader;

import com.github.catvod.crawler.Spider;
import com.github.catvod.crawler.SpiderDebug;
import com.github.catvod.crawler.SpiderNull;
import com.tornerix.android.tv.App;

import java.util.function.Function;

// Makes a jar spider: loads the jar once, then the class com.github.catvod.spider.<api without "csp_">.
public final class JarSpiderFactory implements Function<String, Spider> {
    public final JarLoader loader;
    public final String jarKey;
    public final String jar;
    public final String api;
    public final String key;
    public final String ext;

    public JarSpiderFactory(JarLoader loader, String jarKey, String jar, String api, String key, String ext) {
        this.loader = loader;
        this.jarKey = jarKey;
        this.jar = jar;
        this.api = api;
        this.key = key;
        this.ext = ext;
    }

    @Override
    public Spider apply(String ignored) {
        try {
            loader.parseJar(jarKey, jar);
            ClassLoader classLoader = loader.loaders.get(jarKey);
            // A null loader means parseJar failed before it stored one for this key.
            if (classLoader == null) return new SpiderNull();
            // substring(4) drops the csp_ prefix: api csp_Demo loads
            // com.github.catvod.spider.Demo. An api shorter than four characters throws and ends
            // in SpiderNull.
            Spider spider = (Spider) classLoader.loadClass("com.github.catvod.spider." + api.substring(4)).getDeclaredConstructor().newInstance();
            spider.siteKey = key;
            spider.init(App.context, ext);
            return spider;
        } catch (Throwable e) {
            SpiderDebug.log("JarSpider " + key + ": " + e);
            return new SpiderNull();
        }
    }
}
