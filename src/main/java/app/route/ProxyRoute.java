package app.route;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;

/**
 * One path of the local HTTP server. The third argument of serve is the body map NanoHTTPD's
 * parseBody fills (a POST body is under "postData").
 */
public interface ProxyRoute {
    boolean matches(String uri);

    NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session, String uri, HashMap files);
}
