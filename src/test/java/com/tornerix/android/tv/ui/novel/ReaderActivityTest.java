package com.tornerix.android.tv.ui.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.Site;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.robolectric.shadows.util.DataSource;

import app.reader.ReadConfig;
import app.tts.TtsRulesTest;
import config.SiteRepository;
import fi.iki.elonen.NanoHTTPD;
import launcher.SiteHelper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ReaderActivityTest {

    /**
     * Holds each request's URI, query and Authorization header, appended from server threads; the
     * list becomes the error message when waitUntil runs out.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Polls up to 300 times, each time sleeping 20 ms and advancing the main looper 50 ms (15 s
     * simulated in all). Unlike the other tests' waits, it throws when time runs out.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError(requests.toString());
    }

    /**
     * A source can be recorded more than once, so lookups use its first index.
     */
    static final List<DataSource> played = new CopyOnWriteArrayList<>();

    /** "段落c2-7，..." gives "p7": the paragraph's number. */
    static String number(String text) {
        // "(?s)" lets ".*" cross line breaks. Everything before the first "-" is dropped,
        // including the chapter id. Text without "-digits" comes back unchanged.
        return text.replaceAll("(?s)^[^-]*-(\\d+).*", "p$1");
    }

    /** The order in which the players were given the sources. */
    static void assertPlayedInOrder(String... sources) {
        // Each source must first appear after the previous one. A source never played gives -1 and
        // fails at once.
        int last = -1;
        for (String source : sources) {
            int at = played.indexOf(DataSource.toDataSource(source));
            assertTrue(source + " " + at, at > last);
            last = at;
        }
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
                // Parsing the POST body fills `body` with postData, which the generateTTSURL
                // branch reads.
                try { if (s.getMethod() == Method.POST) s.parseBody(body); } catch (Exception ignored) {}
                requests.add(s.getUri() + "?" + s.getQueryParameterString() + " " + s.getHeaders().get("authorization"));
                Map<String, String> p = s.getParms();
                // The cloud engine's session id becomes p<n> for paragraph n; the player URLs
                // asserted below end in that id.
                if (s.getUri().equals("/generateTTSURL")) return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"code\":0,\"session_id\":\"" + number(body.get("postData")) + "\"}");
                // The HTTP engine receives the text "audio-p<n>" as the audio body; the test later
                // matches it against the cached files.
                if (s.getUri().startsWith("/api/text-to-speech")) return newFixedLengthResponse(Response.Status.OK, "audio/mpeg", "audio-" + number(p.get("text")));
                if ("detail".equals(p.get("ac"))) return newFixedLengthResponse(Response.Status.OK, "application/json",
                        "{\"list\":[{\"vod_id\":\"1\",\"vod_name\":\"Book\",\"vod_play_from\":\"line\",\"vod_play_url\":\"章1$c1#章2$c2\"}]}");
                // Any other request is a chapter fetch named by its `play` parameter.
                return newFixedLengthResponse(Response.Status.OK, "application/json", chapter(p.get("play")));
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        int port = server.getListeningPort();
        TtsRulesTest.redirectHttps(port);
        // Every source is given a 100 ms duration and no preparation delay, so each clip finishes
        // quickly and the reading chain moves on.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> { played.add(ds); return new ShadowMediaPlayer.MediaInfo(100, 0); });
        try {
            SiteRepository.instance.sites.add(Site.objectFrom(JsonParser.parseString("{\"key\":\"novel_test\",\"name\":\"[书]Book\",\"type\":4,\"api\":\"http://127.0.0.1:" + port + "/\"}"), ""));
            Activity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
            // The host is a plain AppCompatActivity; launchDetail must report success and start
            // the activity captured below.
            assertTrue(SiteHelper.launchDetail(host, "novel_test", "1", "Book", "", null, null, ""));
            Intent[] started = new Intent[1];
            // The one-element array lets the lambda hand the started intent out.
            waitUntil(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
            org.robolectric.android.controller.ActivityController<ReaderActivity> page = Robolectric.buildActivity(ReaderActivity.class, started[0]).setup();
            ReaderActivity reader = page.get();
            // More than one page means the chapter content arrived and was laid out.
            waitUntil(() -> reader.views.readView.getPageCount() > 1);
            // c1 is the first episode in "章1$c1#章2$c2".
            assertEquals("c1", reader.episodeId);
            assertEquals(0, reader.views.readView.getCurrentIndex());

            // The page bar's path (a tap or swipe ends in an animation that Robolectric does not draw).
            reader.views.readView.goToPage(1);
            assertEquals(1, reader.views.readView.getCurrentIndex());
            reader.goNextChapter();
            waitUntil(() -> "c2".equals(reader.episodeId) && "章c2".equals(reader.chapterTitle));
            // The history entry for this book now points at the second chapter.
            History history = History.find(reader.buildHistoryKey());
            assertEquals("c2", history.getEpisodeUrl());

            // System engine: each finished utterance speaks the next paragraph.
            ShadowTextToSpeech tts = shadowOf(reader.ttsHelper.tts);
            // The shadow engine never calls its init listener, so the test reports success itself.
            tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            reader.views.btnTts.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The shadow engine reports each utterance done at once, so the chain runs to the chapter's end.
            assertEquals(reader.ttsHelper.sentences.subList(1, 41), tts.getSpokenTextList());
            assertFalse(reader.ttsHelper.playing); // the last chapter's end stops reading

            // Cloud engine: the reply's session is played, and the end of the audio moves on.
            reader.ttsHelper.setTtsSource(1);
            // Starting at index 1 gives sessions p1, p2 and p3, in order, for the next three
            // sentences.
            reader.ttsHelper.currentIndex = 1;
            reader.ttsHelper.startSpeaking();
            waitUntil(() -> reader.ttsHelper.currentIndex >= 4); // paragraph 3 has been played to its end
            assertPlayedInOrder("https://yntts.qq.com/tts.mp3?session_id=p1", "https://yntts.qq.com/tts.mp3?session_id=p2", "https://yntts.qq.com/tts.mp3?session_id=p3");

            // HTTP engine: the configured base URL is asked for the audio, which is played.
            ReadConfig.getInstance().prefs.edit().putString("msTtsBaseUrl", "http://127.0.0.1:" + port + "/").putString("msTtsToken", "t").commit();
            reader.ttsHelper.setTtsSource(2);
            reader.ttsHelper.currentIndex = 1;
            reader.ttsHelper.startSpeaking();
            waitUntil(() -> reader.ttsHelper.currentIndex >= 4); // paragraph 3 has been played to its end
            // Token "t" must arrive as the header "Bearer t" on a text-to-speech request.
            assertTrue(requests.stream().anyMatch(r -> r.startsWith("/api/text-to-speech?voice=") && r.endsWith(" Bearer t")));
            // The downloaded replies (each saved to its own file) are played in paragraph order.
            Map<String, Integer> firstPlayed = new HashMap<>();
            // Maps each cached file's content to the first position at which it was played; merge
            // keeps the smaller position when several files hold the same content.
            for (File f : reader.getCacheDir().listFiles((d, n) -> n.startsWith("ms_tts_"))) {
                int at = played.indexOf(DataSource.toDataSource(f.getPath()));
                if (at >= 0) firstPlayed.merge(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), at, Math::min);
            }
            assertTrue(firstPlayed.toString(), firstPlayed.get("audio-p1") < firstPlayed.get("audio-p2") && firstPlayed.get("audio-p2") < firstPlayed.get("audio-p3"));

            // A reader recreated (a rotation) keeps its chapter list.
            assertEquals(2, page.recreate().get().chapters.size());
        } finally {
            server.stop();
        }
    }
}
