package server;

import com.github.catvod.Proxy;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.background.SpiderHandler;
import app.proxy.ImageProxy;
import app.proxy.M3u8ProxyRoute;
import app.proxy.MediaStatusRoute;
import app.proxy.ParseRoute;
import app.proxy.PlayProxyHandler;
import app.response.ResponseFactory;
import app.route.ProxyRoute;
import fi.iki.elonen.NanoHTTPD;
import prefs.Preferences;

/**
 * The local HTTP server. It listens at the port of the "server_port" setting (9978 when unset; the
 * next ports when that one is taken) on every interface, since the play/danmaku/image urls it hands
 * out carry the device's LAN address, and gives each request to the first route that matches its
 * path. Proxy.getPort() reports the port it got.
 */
public final class ProxyServer extends NanoHTTPD {
    private static ProxyServer server;
    private final List<ProxyRoute> routes;

    public ProxyServer(int port) {
        super(port);
        PlayProxyHandler play = new PlayProxyHandler();
        routes = Arrays.asList(new SpiderHandler(), new MediaStatusRoute(), new ParseRoute(), new M3u8ProxyRoute(), new ImageProxy(), play, new ProxyRoute() {
            // /ts.ts?url= is where M3u8ProxyRoute points the segments of the playlists it rewrites.
            public boolean matches(String uri) {
                return uri.startsWith("/ts.ts");
            }

            public Response serve(IHTTPSession session, String uri, HashMap files) {
                return play.serve(session, uri, files);
            }
        }, new ProxyRoute() {
            // /proxy/danmaku?url=&h= (ApiRouter.buildDanmakuUrl): the danmaku file fetched with the b64 headers.
            public boolean matches(String uri) {
                return uri.startsWith("/proxy/danmaku");
            }

            public Response serve(IHTTPSession session, String uri, HashMap files) {
                String url = session.getParms().get("url");
                if (url == null) return ResponseFactory.error("Missing url parameter");
                return PlayProxyHandler.streamMedia(url, null, PlayProxyHandler.parseHeaderJson(session.getParms().get("h")));
            }
        });
    }

    public static synchronized void go() {
        if (server != null) return;
        int port = Preferences.getInt("server_port", 0);
        if (port <= 0) port = 9978;
        for (int i = 0; i < 10; i++) {
            try {
                ProxyServer s = new ProxyServer(port + i);
                s.start(SOCKET_READ_TIMEOUT, true);
                server = s;
                Proxy.set(port + i);
                return;
            } catch (IOException ignored) {
            }
        }
    }

    public static synchronized void halt() {
        if (server == null) return;
        server.stop();
        server = null;
        Proxy.set(-1);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri().trim();
        HashMap<String, String> files = new HashMap<>();
        if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
            try {
                session.parseBody(files);
            } catch (Exception ignored) {
            }
        }
        for (ProxyRoute route : routes) {
            if (route.matches(uri)) return route.serve(session, uri, files);
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }
}
