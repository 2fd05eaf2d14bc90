/*
 * Runs a JavaScript spider in a QuickJS context and maps the catvod Spider methods to the script's
 * short function names such as home, category, detail, play and search. init builds the context,
 * installs a console.log that writes to SpiderDebug and a global req function for HTTP, loads the
 * module, picks the spider object, then calls its init. Later calls go through invoke, which is
 * synchronized so one script call runs at a time, and call, which turns the result into text.
 * Before init, or if init failed before the spider object was found, spider is null and calls
 * answer "" (proxy answers null).
 */
package com.tornerix.quickjs.crawler;

import android.content.Context;

import app.tv.bridge.WrapperHolder;

import com.github.catvod.crawler.SpiderDebug;
import com.google.gson.Gson;
import com.whl.quickjs.wrapper.JSArray;
import com.whl.quickjs.wrapper.JSCallFunction;
import com.whl.quickjs.wrapper.JSFunction;
import com.whl.quickjs.wrapper.JSObject;
import com.whl.quickjs.wrapper.QuickJSContext;

import net.HttpClient;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// A JS spider: the api is a JS module run through the QuickJS wrapper. The module either exports
// __jsEvalReturn() that returns the spider object, or sets __JS_SPIDER__.
public class Spider extends com.github.catvod.crawler.Spider {
    /**
     * Used only to tag log messages.
     */
    public final String key;
    public final String mainModule;
    /**
     * Chooses where init takes the spider object from, so it must be set before init runs.
     */
    public boolean hasEvalReturn;
    /**
     * Created in init and freed in destroy; req also builds its result objects in it.
     */
    public QuickJSContext ctx;
    private JSObject spider;
    private final Gson gson = new Gson();

    public Spider(String key, String api) {
        this.key = key;
        this.mainModule = api;
    }

    @Override
    public void init(Context context, String extend) {
        try {
            ctx = QuickJSContext.create();
            ctx.setModuleLoader(new WrapperHolder(this, 8));
            JSObject console = ctx.createNewJSObject();
            console.setProperty("log", (JSCallFunction) args -> {
                SpiderDebug.log(Arrays.toString(args));
                return null;
            });
            ctx.getGlobalObject().setProperty("console", console);
            ctx.getGlobalObject().setProperty("req", (JSCallFunction) this::req);
            // A wrapper module imports the api as a namespace and re-exports it as m, so its
            // exports can be read from the evaluated result.
            JSObject module = ((JSObject) ctx.evaluateModule("import * as m from '" + mainModule + "'; export { m };", "__root__")).getJSObject("m");
            // With hasEvalReturn the module's exported __jsEvalReturn() supplies the object;
            // otherwise the global __JS_SPIDER__ that the script set is used.
            spider = hasEvalReturn ? (JSObject) module.getJSFunction("__jsEvalReturn").call() : ctx.getGlobalObject().getJSObject("__JS_SPIDER__");
            call("init", extend);
        } catch (Throwable e) {
            // Failures are only logged; if they came before spider was set, later calls answer
            // empty.
            SpiderDebug.log("JsSpider " + key + ": " + e.getMessage());
        }
    }

    // req(url, {method, headers, data|body}) -> {code, headers, content}
    private Object req(Object... args) {
        // Built before the try, so even a failure returns an object: code 500, empty content and
        // no headers.
        JSObject res = ctx.createNewJSObject();
        try {
            // A missing or non-object second argument acts as an empty options object.
            JSObject opt = args.length > 1 && args[1] instanceof JSObject ? (JSObject) args[1] : ctx.createNewJSObject();
            // args[0] must be the URL string; anything else throws and ends as code 500.
            Request.Builder builder = new Request.Builder().url((String) args[0]);
            JSObject headers = opt.getJSObject("headers");
            if (headers != null) {
                // Headers are round-tripped through JSON into a Map, and header() replaces, so a
                // repeated name keeps its last value.
                for (Map.Entry<?, ?> e : ((Map<?, ?>) gson.fromJson(headers.toJsonString(), Map.class)).entrySet()) builder.header(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
            // data wins over body when both are set.
            Object data = opt.getProperty("data") != null ? opt.getProperty("data") : opt.getProperty("body");
            String body = data instanceof JSObject ? ((JSObject) data).toJsonString() : data == null ? null : data.toString();
            // Without a method, a body makes it POST and no body makes it GET; a given method is
            // upper-cased, e.g. "post" becomes POST.
            String method = opt.getProperty("method") == null ? (body == null ? "GET" : "POST") : opt.getProperty("method").toString().toUpperCase();
            // GET and HEAD never carry a body, even if one is given. An object body goes as JSON
            // and any other as form-encoded text, e.g. {data:{a:1}} with no method posts the JSON
            // {"a":1}.
            builder.method(method, body == null || method.equals("GET") || method.equals("HEAD") ? null : RequestBody.create(body, MediaType.parse(data instanceof JSObject ? "application/json" : "application/x-www-form-urlencoded")));
            try (Response response = HttpClient.client().newCall(builder.build()).execute()) {
                Map<String, String> map = new HashMap<>();
                // One value per header name is kept; OkHttp's header(name) gives the last one.
                for (String name : response.headers().names()) map.put(name, response.header(name));
                res.setProperty("code", response.code());
                res.setProperty("headers", map);
                // The body is read as a string, so a binary response comes back as decoded text.
                res.setProperty("content", response.body().string());
            }
        } catch (Exception e) {
            res.setProperty("code", 500);
            res.setProperty("content", "");
        }
        return res;
    }

    /**
     * Synchronized on this spider, so calls from several threads reach the QuickJS context one at
     * a time. A function the script lacks yields null rather than an error.
     */
    private synchronized Object invoke(String method, Object... args) {
        JSFunction function = spider == null ? null : spider.getJSFunction(method);
        return function == null ? null : function.call(args);
    }

    private String call(String method, Object... args) {
        try {
            Object result = invoke(method, args);
            // Object results become JSON text and null becomes "", e.g. a script function
            // returning nothing gives "".
            return result instanceof JSObject ? ((JSObject) result).toJsonString() : result == null ? "" : result.toString();
        } catch (Throwable e) {
            SpiderDebug.log("JsSpider " + key + " " + method + ": " + e.getMessage());
            return "";
        }
    }

    @Override
    public String homeContent(boolean filter) {
        return call("home", filter);
    }

    @Override
    public String homeVideoContent() {
        return call("homeVod");
    }

    @Override
    public String categoryContent(String tid, String pg, boolean filter, HashMap<String, String> extend) {
        return call("category", tid, pg, filter, extend);
    }

    @Override
    public String detailContent(List<String> ids) {
        // Only the first id goes to the script; the list must not be empty, since get(0) runs
        // before call's try.
        return call("detail", ids.get(0));
    }

    @Override
    public String searchContent(String key, boolean quick) {
        return call("search", key, quick);
    }

    @Override
    public String searchContent(String key, boolean quick, String pg) {
        return call("search", key, quick, pg);
    }

    @Override
    public String playerContent(String flag, String id, List<String> vipFlags) {
        return call("play", flag, id, vipFlags);
    }

    @Override
    public String liveContent(String url) {
        return call("live", url);
    }

    @Override
    public boolean isVideoFormat(String url) {
        // Counts as true only when the script answers true or the text "true" in any case.
        return Boolean.parseBoolean(call("isVideo", url));
    }

    @Override
    public boolean manualVideoCheck() {
        return Boolean.parseBoolean(call("sniffer"));
    }

    // The script answers [code, mime, body(, headers)]; a text body is sent as its UTF-8 bytes.
    @Override
    public Object[] proxy(Map<String, String> params) {
        try {
            Object result = invoke("proxy", params);
            // A non-array result or one with fewer than three items gives null.
            if (!(result instanceof JSArray) || ((JSArray) result).length() < 3) return null;
            JSArray array = (JSArray) result;
            Object body = array.get(2);
            // Element 0 must be a number; an object body is sent as its JSON text, e.g. [200,
            // "application/json", {a:1}] streams {"a":1} as UTF-8.
            return new Object[]{((Number) array.get(0)).intValue(), array.get(1), new ByteArrayInputStream(String.valueOf(body instanceof JSObject ? ((JSObject) body).toJsonString() : body).getBytes("UTF-8"))};
        } catch (Throwable e) {
            SpiderDebug.log("JsSpider " + key + " proxy: " + e.getMessage());
            return null;
        }
    }

    @Override
    public String action(String action) {
        return call("action", action);
    }

    @Override
    public void destroy() {
        // The script's destroy runs before the context it lives in is freed; ctx is null if init
        // never ran or failed while creating it.
        call("destroy");
        if (ctx != null) ctx.destroy();
    }
}
