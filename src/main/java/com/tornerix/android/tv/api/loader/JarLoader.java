/*
 * Loads spider jars into class loaders, one per key, and records each jar's proxy method. parseJar
 * downloads an http jar into the cache or opens a local file, checks its md5 when one is given,
 * and builds a DexClassLoader over it. It then runs the jar's Init.init with the app context and
 * stores its Proxy.proxy method. The spider factory and the proxy mapper read loaders and methods
 * by the same key.
 */
package com.tornerix.android.tv.api.loader;

import android.content.Context;

import com.github.catvod.crawler.Spider;
import com.github.catvod.crawler.SpiderDebug;
import com.tornerix.android.tv.App;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.HttpClient;

// Jar spider loader (kind 2): each spider jar (keyed by the md5 of its url) is loaded once into its own class
// loader; its com.github.catvod.spider.Init.init(Context) runs and its Proxy.proxy(Map) is kept for the local proxy.
public final class JarLoader {
    public final int kind;
    public final ConcurrentHashMap<String, Spider> spiders = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Method> methods = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, ClassLoader> loaders = new ConcurrentHashMap<>();
    /**
     * Key of the jar last used. SpiderMethodFilter leaves this jar's proxy method out.
     */
    public volatile String recent;

    public JarLoader(int kind) {
        this.kind = kind;
    }

    // jar: "url[;md5;...]", the url http(s), file:// or a path.
    public synchronized void parseJar(String key, String jar) {
        // The method is synchronized and checks this first, so each key loads once. A failure
        // before the loader is stored leaves the key free for a later try.
        if (loaders.containsKey(key)) return;
        try {
            String[] parts = jar.split(";");
            String url = parts[0];
            File file;
            if (url.startsWith("http")) {
                file = new File(App.context.getCacheDir(), "jar/" + key + ".jar");
                file.getParentFile().mkdirs();
                file.delete();
                byte[] bytes = HttpClient.newCall(url).execute().body().bytes();
                // The md5 is checked only when the jar string has a third ;-separated part. A
                // mismatch throws before the file is written.
                if (parts.length > 2 && !md5(bytes).equalsIgnoreCase(parts[2].trim())) {
                    throw new SecurityException("jar md5 mismatch");
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
            } else {
                file = new File(url.startsWith("file://") ? url.substring(7) : url);
            }
            // Newer Android versions refuse to load a dex file that is still writable.
            file.setReadOnly();
            // The app's class loader is the parent, so the jar's classes resolve the app's own
            // Spider types.
            ClassLoader loader = new DexClassLoader(file.getAbsolutePath(), App.context.getCodeCacheDir().getAbsolutePath(), null, App.context.getClassLoader());
            loaders.put(key, loader);
            try {
                // A jar without Init or Proxy still loads. Other failures reach the outer catch
                // and are only logged.
                loader.loadClass("com.github.catvod.spider.Init").getMethod("init", Context.class).invoke(null, App.context);
            } catch (ClassNotFoundException ignored) {
            }
            try {
                methods.put(key, loader.loadClass("com.github.catvod.spider.Proxy").getMethod("proxy", Map.class));
            } catch (ClassNotFoundException ignored) {
            }
        } catch (Throwable e) {
            SpiderDebug.log("JarLoader " + jar + ": " + e);
        }
    }

    /**
     * Lowercase hex, two digits per byte.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
