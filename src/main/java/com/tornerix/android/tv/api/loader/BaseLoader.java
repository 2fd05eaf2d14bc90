/*
 * Builds, caches and addresses spiders across four per-language loaders, choosing the loader from
 * substrings of the api string. createSpider creates or reuses a spider stored in the chosen
 * loader's spiders map. setSpiderKey records in that loader's recent field which entry counts as
 * current. proxy later reads that recorded key to send a local proxy request to the right spider
 * or jar method, so what it reaches depends on the last setSpiderKey call for each loader.
 */
package com.tornerix.android.tv.api.loader;

import com.tornerix.android.tv.api.SpiderMethodFilter;
import com.github.catvod.crawler.Spider;
import com.github.catvod.crawler.SpiderNull;

import db.PhpLoader;

import util.HashUtil;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public class BaseLoader {

    public final DialogBinding pyLoader; // python 加载器，持有当前 key
    public final PhpLoader phpLoader; // php 加载器，持有当前 key
    public final DialogBinding jsLoader; // js 加载器，持有当前 key
    public final JarLoader jarLoader; // jar 加载器，持有当前 key

    /**
     * Every caller of get() receives the same holder instance, so the spider caches and recent
     * keys below are shared among them.
     */
    public static BaseLoader get() {
        return BaseLoaderHolder.INSTANCE;
    }

    public BaseLoader() {
        this.jarLoader = new JarLoader(2);
        this.pyLoader = new DialogBinding(9);
        this.jsLoader = new DialogBinding(9);
        this.phpLoader = new PhpLoader(23);
    }

    /**
     * Tests run in a fixed order (.php, then .py, then .js, then the csp_ prefix), so an api
     * containing several markers goes to the first match. For example, "a.php?b.js" is handled by
     * the PHP loader.
     */
    public final Spider createSpider(String key, String api, String ext, String jar) {
        boolean isPhpApi = api.contains(".php");
        boolean isJs = api.contains(".js");
        boolean isPyApi = api.contains(".py");
        boolean isCsp = api.startsWith("csp_");
        if (isPhpApi) {
            // computeIfAbsent invokes the factory only when the key has no cached spider, so
            // repeated calls with the same key return the same instance and ignore any new api or
            // ext values.
            return (Spider) ((ConcurrentHashMap) phpLoader.spiders).computeIfAbsent(key, new PhpSpiderFactory(api, key, ext));
        } else if (isPyApi) {
            return (Spider) ((ConcurrentHashMap) pyLoader.spiders).computeIfAbsent(key, new PySpiderFactory(pyLoader, api, key, ext));
        } else if (isJs) {
            return (Spider) ((ConcurrentHashMap) jsLoader.spiders).computeIfAbsent(key, new JsSpiderFactory(jsLoader, api, jar, key, ext));
        } else if (isCsp) {
            // jar 的 spider 以 jar 标识加 key 作为缓存键
            String jarKey = HashUtil.hash(jar);
            // Prefixing the jar hash keeps two jars that declare the same site key from sharing
            // one cached spider.
            String spiderKey = Intrinsics.stringPlus(jarKey, key);
            return (Spider) ((ConcurrentHashMap) jarLoader.spiders).computeIfAbsent(spiderKey, new JarSpiderFactory(jarLoader, jarKey, jar, api, key, ext));
        } else {
            // Unmatched apis get a fresh SpiderNull on each call, and it is never cached.
            return new SpiderNull();
        }
    }

    /**
     * Returns null when the loader has no recent key, no spider under that key, or no proxy
     * result. Any "do" value other than php, js or py, including a missing one, falls through to
     * the jar branch.
     */
    public final Object[] proxy(Map<String, String> params) throws InterruptedException, ExecutionException, JSONException {
        String type = params.get("do");
        Spider sp = null;
        Object[] result = null;
        
        if ("php".equals(type)) {
            String key = phpLoader.recent;
            if (key != null) {
                sp = (Spider) ((ConcurrentHashMap) phpLoader.spiders).get(key);
                if (sp != null) {
                    result = sp.proxy(params);
                }
            }
        } else if ("js".equals(type)) {
            String key = jsLoader.recent;
            if (key != null) {
                sp = (Spider) ((ConcurrentHashMap) jsLoader.spiders).get(key);
                if (sp != null) {
                    result = sp.proxy(params);
                }
            }
        } else if ("py".equals(type)) {
            String key = pyLoader.recent;
            if (key != null) {
                sp = (Spider) ((ConcurrentHashMap) pyLoader.spiders).get(key);
                if (sp != null) {
                    result = sp.proxy(params);
                }
            }
        } else {
            // In this branch jarLoader.methods is looked up by the jar hash that setSpiderKey
            // stores in recent.
            ConcurrentHashMap proxyFuncs = (ConcurrentHashMap) jarLoader.methods;
            String key = jarLoader.recent;
            
            if (key != null) {
                Method proxyFunc = (Method) proxyFuncs.get(key);
                if (proxyFunc != null) {
                    try {
                        // A null receiver means the stored Method is invoked as a static method.
                        // Any exception is printed, leaving result null so the fallback below
                        // runs.
                        result = (Object[]) proxyFunc.invoke(null, params);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
            
            // When there is no direct hit, or the recent method failed or returned null, every
            // stored method is tried in stream order, and the first non-null result wins.
            if (result == null) {
                result = (Object[]) proxyFuncs.entrySet().stream()
                    .filter(new SpiderMethodFilter(jarLoader, 9))
                    .map(new ProxyResultMapper(jarLoader, params, 0))
                    .filter(new NonNullResultFilter(5))
                    .findFirst()
                    .orElse(null);
            }
        }
        
        return result;
    }

    /**
     * This applies the same marker precedence as createSpider, so a key is recorded in the loader
     * that created its spider.
     */
    public final void setSpiderKey(String key, String api, String jar) {
        boolean isPhpApi = api.contains(".php");
        boolean isJs = api.contains(".js");
        boolean isPyApi = api.contains(".py");
        boolean isCsp = api.startsWith("csp_");
        if (isPhpApi) {
            phpLoader.recent = key;
        } else if (isPyApi) {
            pyLoader.recent = key;
        } else if (isJs) {
            jsLoader.recent = key;
        } else if (isCsp) {
            // Only the jar hash is stored here, not the hash plus site key, because proxy looks up
            // jar methods per jar rather than per spider.
            jarLoader.recent = HashUtil.hash(jar);
        }
    }
}
