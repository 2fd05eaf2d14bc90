/*
 * Serves /parse by filling the parse.html asset, used as a format template, with the escaped jxs
 * and url query values.
 */
package app.proxy;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;
import java.util.Map;

import asset.AssetReader;
import app.route.ProxyRoute;
import app.response.ResponseFactory;

public final class ParseRoute implements ProxyRoute {

    @Override
    public boolean matches(String uri) {
        return uri.startsWith("/parse");
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session, String uri, HashMap headers) {
        try {
            Map<String, String> params = session.getParms();
            // jxs fills the first placeholder and url the second. An absent value is formatted as
            // the text null, and a read or format failure becomes an error response.
            String html = String.format(AssetReader.read("parse.html"), escapeJs(params.get("jxs")), escapeJs(params.get("url")));
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html", html);
        } catch (Exception e) {
            return ResponseFactory.error(e.getMessage());
        }
    }

    /** The values stand inside double-quoted script strings of parse.html. */
    private static String escapeJs(String s) {
        if (s == null) return null;
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003c")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
