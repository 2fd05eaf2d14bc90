/*
 * Adapts the catvod Spider interface to a Python spider object. Every method forwards to the
 * module function of the same name (localProxy for proxy), with the spider object first, and
 * returns the Python result as a string. Lists and maps go over as Gson JSON text, and boolean
 * answers are read back with Boolean.parseBoolean.
 */
package com.tornerix.chaquo;

import android.content.Context;

import com.chaquo.python.PyObject;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// A Python spider: each call goes to the same-named function of the "app" module with the spider object first.
public class Spider extends com.github.catvod.crawler.Spider {
    private final PyObject app;
    private final PyObject obj;
    private final Gson gson = new Gson();

    public Spider(PyObject app, PyObject obj) {
        this.app = app;
        this.obj = obj;
    }

    /**
     * Prepends obj to the arguments, so call("init", extend) becomes app.init(obj, extend).
     */
    private String call(String method, Object... args) {
        Object[] all = new Object[args.length + 1];
        all[0] = obj;
        System.arraycopy(args, 0, all, 1, args.length);
        return app.callAttr(method, all).toString();
    }

    @Override
    public void init(Context context, String extend) {
        call("init", extend);
    }

    @Override
    public String homeContent(boolean filter) {
        return call("homeContent", filter);
    }

    @Override
    public String homeVideoContent() {
        return call("homeVideoContent");
    }

    @Override
    public String categoryContent(String tid, String pg, boolean filter, HashMap<String, String> extend) {
        return call("categoryContent", tid, pg, filter, gson.toJson(extend));
    }

    @Override
    public String detailContent(List<String> ids) {
        return call("detailContent", gson.toJson(ids));
    }

    @Override
    public String searchContent(String key, boolean quick) {
        // The two-argument search asks for page "1".
        return call("searchContent", key, quick, "1");
    }

    @Override
    public String searchContent(String key, boolean quick, String pg) {
        return call("searchContent", key, quick, pg);
    }

    @Override
    public String playerContent(String flag, String id, List<String> vipFlags) {
        return call("playerContent", flag, id, gson.toJson(vipFlags));
    }

    @Override
    public String liveContent(String url) {
        return call("liveContent", url);
    }

    @Override
    public boolean isVideoFormat(String url) {
        // Python's True prints as "True", which parseBoolean accepts because it ignores case; any
        // other text counts as false.
        return Boolean.parseBoolean(call("isVideoFormat", url));
    }

    @Override
    public boolean manualVideoCheck() {
        return Boolean.parseBoolean(call("manualVideoCheck"));
    }

    // The module answers [code, mime, body] as JSON; the body is text.
    @Override
    public Object[] proxy(Map<String, String> params) {
        List<?> list = gson.fromJson(call("localProxy", gson.toJson(params)), List.class);
        // A null parse or fewer than three items gives null.
        if (list == null || list.size() < 3) return null;
        // Gson reads the JSON code as a Double, so it is narrowed with intValue, e.g. 200.0
        // becomes 200; the body is encoded with the platform default charset, UTF-8 on Android.
        return new Object[]{((Number) list.get(0)).intValue(), list.get(1), new ByteArrayInputStream(String.valueOf(list.get(2)).getBytes())};
    }

    @Override
    public String action(String action) {
        return call("action", action);
    }

    @Override
    public void destroy() {
        call("destroy");
    }
}
