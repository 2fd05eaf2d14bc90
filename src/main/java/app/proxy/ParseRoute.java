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
            String html = String.format(AssetReader.read("parse.html"), params.get("jxs"), params.get("url"));
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html", html);
        } catch (Exception e) {
            return ResponseFactory.error(e.getMessage());
        }
    }
}
