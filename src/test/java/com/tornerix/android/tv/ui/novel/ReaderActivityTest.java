package com.tornerix.android.tv.ui.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.Site;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.reader.ReadConfig;
import config.SiteRepository;
import fi.iki.elonen.NanoHTTPD;
import launcher.SiteHelper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class ReaderActivityTest {

    static volatile int port;
    static final List<String> requests = new CopyOnWriteArrayList<>();

    static {
        // The cloud engine's endpoint is written in the code (no preference): its host is sent to the test server.
        URL.setURLStreamHandlerFactory(p -> !"https".equals(p) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return new URL("http://127.0.0.1:" + port + u.getFile()).openConnection();
            }
        });
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(requests.toString(), done.getAsBoolean());
    }

    static String chapter(String id) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 40; i++) text.append("段落").append(id).append('-').append(i).append("，这是一段用来分页的文字。\n");
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("title", "章" + id);
        json.addProperty("content", text.toString());
        JsonObject reply = new JsonObject();
        reply.addProperty("url", "novel://" + json);
        return reply.toString();
    }

    @Test
    public void novelOpensTurnsPagesAndChaptersAndReadsAloud() throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession s) {
                Map<String, String> body = new HashMap<>();
                try { if (s.getMethod() == Method.POST) s.parseBody(body); } catch (Exception ignored) {}
                requests.add(s.getUri() + "?" + s.getQueryParameterString() + " " + body.getOrDefault("postData", ""));
                Map<String, String> p = s.getParms();
                if (s.getUri().equals("/generateTTSURL")) return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"code\":0,\"session_id\":\"s" + requests.size() + "\"}");
                if (s.getUri().startsWith("/api/text-to-speech")) return newFixedLengthResponse(Response.Status.OK, "audio/mpeg", "mp3");
                if ("detail".equals(p.get("ac"))) return newFixedLengthResponse(Response.Status.OK, "application/json",
                        "{\"list\":[{\"vod_id\":\"1\",\"vod_name\":\"Book\",\"vod_play_from\":\"line\",\"vod_play_url\":\"章1$c1#章2$c2\"}]}");
                return newFixedLengthResponse(Response.Status.OK, "application/json", chapter(p.get("play")));
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        port = server.getListeningPort();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        try {
            SiteRepository.instance.sites.add(Site.objectFrom(JsonParser.parseString("{\"key\":\"novel_test\",\"name\":\"[书]Book\",\"type\":4,\"api\":\"http://127.0.0.1:" + port + "/\"}"), ""));
            Activity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
            assertTrue(SiteHelper.launchDetail(host, "novel_test", "1", "Book", "", null, null, ""));
            Intent[] started = new Intent[1];
            try { waitUntil(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null); } catch (AssertionError e) { System.out.println("DIAG cancelled=" + SiteHelper.cancelled.get() + " app=" + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() + " idle=" + shadowOf(Looper.getMainLooper()).isIdle() + " next=" + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); Thread.getAllStackTraces().forEach((t, st) -> { System.out.println("DIAG T " + t.getName()); for (StackTraceElement x : st) if (!x.getClassName().startsWith("java")) System.out.println("DIAG   " + x); }); throw e; }
            ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, started[0]).setup().get();
            try { waitUntil(() -> reader.views.readView.getPageCount() > 1); } catch (AssertionError e) { System.out.println("DIAG content=" + reader.content.length() + " pages=" + reader.views.readView.getPageCount() + " w=" + reader.views.readView.getWidth() + "x" + reader.views.readView.getHeight() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); throw e; }
            assertEquals("c1", reader.episodeId);
            assertEquals(0, reader.views.readView.getCurrentIndex());

            reader.views.readView.goToPage(1);
            assertEquals(1, reader.views.readView.getCurrentIndex());
            reader.goNextChapter();
            waitUntil(() -> "c2".equals(reader.episodeId) && "章c2".equals(reader.chapterTitle));
            History history = History.find(reader.buildHistoryKey());
            assertEquals("c2", history.getEpisodeUrl());

            // System engine: each finished utterance speaks the next paragraph.
            waitUntil(() -> reader.ttsHelper.ready);
            reader.views.btnTts.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowTextToSpeech tts = shadowOf(reader.ttsHelper.tts);
            String first = tts.getLastSpokenText();
            tts.getUtteranceProgressListener().onDone("p" + reader.ttsHelper.currentIndex);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(reader.ttsHelper.sentences.get(reader.ttsHelper.sentences.indexOf(first) + 1), tts.getLastSpokenText());

            // Cloud engine: the reply's session is played, and the end of the audio moves on.
            reader.ttsHelper.setTtsSource(1);
            reader.ttsHelper.startSpeaking();
            int start = reader.ttsHelper.currentIndex;
            waitUntil(() -> reader.ttsHelper.currentIndex >= start + 2);
            assertTrue(requests.stream().anyMatch(r -> r.startsWith("/generateTTSURL") && r.contains("\"txt\"")));

            // HTTP engine: the configured base URL is asked for the audio, which is played.
            ReadConfig.getInstance().prefs.edit().putString("msTtsBaseUrl", "http://127.0.0.1:" + port + "/").putString("msTtsToken", "t").commit();
            reader.ttsHelper.setTtsSource(2);
            reader.ttsHelper.startSpeaking();
            int start2 = reader.ttsHelper.currentIndex;
            waitUntil(() -> reader.ttsHelper.currentIndex >= start2 + 2);
            assertTrue(requests.stream().anyMatch(r -> r.startsWith("/api/text-to-speech?voice=zh-CN-XiaoxiaoNeural&volume=0&rate=0&pitch=0&text=")));
        } finally {
            server.stop();
        }
    }
}
