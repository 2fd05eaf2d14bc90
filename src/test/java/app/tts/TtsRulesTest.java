/*
 * Tests how both speech engines build their requests. The HTTP engine's URL comes from stored
 * preferences. The cloud engine's request is caught by a local NanoHTTPD server, which records the
 * posted JSON and answers with a session id or an error code.
 */
package app.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.reader.ReadConfig;
import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class TtsRulesTest {

    /** The cloud engine's endpoint is written in the code (no preference): its host is sent to the local test server. */
    public static void redirectHttps(int port) throws IOException {
        // The port goes into a system property that is read on each connection. Later calls with a
        // new server port therefore still reach it, even though the factory can be set only once
        // per JVM.
        System.setProperty("tts.test.port", String.valueOf(port));
        URL direct = new URL("https://127.0.0.1/"); // made before the factory, so it keeps the default handler
        try {
            // Only https is wrapped. Returning null for other protocols leaves them to the default
            // handlers.
            URL.setURLStreamHandlerFactory(p -> !"https".equals(p) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    // Requests to any other host are reopened through direct, which keeps the
                    // default https handler, so they do not loop back into this factory.
                    return !"yntts.qq.com".equals(u.getHost()) ? new URL(direct, u.toExternalForm()).openConnection()
                            : new URL("http://127.0.0.1:" + System.getProperty("tts.test.port") + u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
        }
    }

    @Test
    public void httpEngineUrlFollowsTheSettings() {
        ReadConfig.getInstance().prefs.edit().remove("msTtsBaseUrl").commit();
        // With no base URL stored, buildUrl gives null.
        assertNull(MsTtsPlayer.buildUrl("a"));
        ReadConfig.getInstance().prefs.edit().putString("msTtsBaseUrl", "http://h/").putString("msTtsVoice", "zh-HK-WanLungNeural").putInt("msTtsRate", 25).commit();
        // The text is form-encoded: the space becomes "+" and "。" becomes its UTF-8 bytes
        // %E3%80%82. Volume and pitch stay 0, while voice and rate follow the settings.
        assertEquals("http://h/api/text-to-speech?voice=zh-HK-WanLungNeural&volume=0&rate=25&pitch=0&text=a+b%E3%80%82", MsTtsPlayer.buildUrl("a b。"));
    }

    @Test
    public void cloudRequestCarriesTheSpeakerAndRejectsAnErrorCode() throws Exception {
        JsonObject[] sent = new JsonObject[1];
        // Port 0 lets the system pick a free port, which is read back with getListeningPort.
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession s) {
                Map<String, String> body = new HashMap<>();
                try { s.parseBody(body); } catch (Exception ignored) {}
                // For a non-form POST, NanoHTTPD puts the raw body under "postData".
                sent[0] = JsonParser.parseString(body.get("postData")).getAsJsonObject();
                String reply = "bad".equals(sent[0].get("txt").getAsString()) ? "{\"code\":1,\"msg\":\"refused\"}" : "{\"code\":0,\"session_id\":\"abc\"}";
                return newFixedLengthResponse(Response.Status.OK, "application/json", reply);
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            redirectHttps(server.getListeningPort());
            ReadConfig.getInstance().prefs.edit().putInt("cloudTtsSpeaker", 42).putInt("cloudTtsSpeed", 75).commit();
            assertEquals("abc", CloudTtsPlayer.requestSessionId("你好"));
            // The speaker setting is sent twice: as the string "42" and as the number tone 42.
            assertEquals("42", sent[0].get("speaker").getAsString());
            assertEquals(42, sent[0].get("tone").getAsInt());
            assertEquals(75, sent[0].get("speed").getAsInt());
            try {
                CloudTtsPlayer.requestSessionId("bad");
                throw new AssertionError("no error");
            } catch (Exception e) {
                assertEquals("refused", e.getMessage());
            }
        } finally {
            server.stop();
        }
    }
}
