/*
 * Fetches the source text of a JS module from a web url, the app's assets or the file system, and
 * keeps it per name in one shared instance so later loads skip the read. Failed or empty reads are
 * not kept.
 */
package app.tv.script;

import android.text.TextUtils;

import com.github.catvod.crawler.SpiderDebug;
import com.tornerix.android.tv.App;

import net.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Script text of a JS module by name: http(s) url, assets://path or file path; kept once loaded.
public class ScriptLoader {
    public static final ScriptLoader instance = new ScriptLoader();

    private final Map<String, String> cache = new ConcurrentHashMap<>();

    public String loadScript(String name) {
        String script = cache.get(name);
        if (script != null) return script;
        try {
            // The "http" prefix also matches "https" urls.
            if (name.startsWith("http")) script = HttpClient.string(name);
            else if (name.startsWith("assets://")) script = read(App.context.getAssets().open(name.substring(9)));
            else script = read(new FileInputStream(name.startsWith("file://") ? name.substring(7) : name));
        } catch (Exception e) {
            SpiderDebug.log("ScriptLoader: " + name + ": " + e.getMessage());
            // A failure returns "" and stores nothing, so the next call for the same name tries
            // again.
            return "";
        }
        if (!TextUtils.isEmpty(script)) cache.put(name, script);
        return script;
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads 8192-byte chunks until read returns -1; the stream is closed by the
            // try-with-resources either way.
            for (int n; (n = is.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
