package bd;

import android.content.Context;

import com.github.catvod.crawler.Spider;
import com.github.catvod.crawler.SpiderDebug;
import com.tornerix.android.tv.App;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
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
    public volatile String recent;

    public JarLoader(int kind) {
        this.kind = kind;
    }

    // jar: "url[;md5;...]", the url http(s), file:// or a path.
    public synchronized void parseJar(String key, String jar) {
        if (loaders.containsKey(key)) return;
        try {
            String url = jar.split(";")[0];
            File file;
            if (url.startsWith("http")) {
                file = new File(App.context.getCacheDir(), "jar/" + key + ".jar");
                file.getParentFile().mkdirs();
                file.delete();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(HttpClient.newCall(url).execute().body().bytes());
                }
            } else {
                file = new File(url.startsWith("file://") ? url.substring(7) : url);
            }
            file.setReadOnly();
            ClassLoader loader = new DexClassLoader(file.getAbsolutePath(), App.context.getCodeCacheDir().getAbsolutePath(), null, App.context.getClassLoader());
            loaders.put(key, loader);
            try {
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
}
