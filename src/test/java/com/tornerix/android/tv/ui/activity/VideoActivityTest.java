package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Site;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.SiteRepository;
import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class VideoActivityTest {

    private static void waitFor(VideoActivity activity, String url) throws InterruptedException {
        for (int i = 0; i < 200 && !url.equals(activity.player.url); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void episodesShowAndTheClickedOnePlays() throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                return newFixedLengthResponse(Response.Status.OK, "application/json",
                        "{\"list\":[{\"vod_id\":\"1\",\"vod_name\":\"Film\",\"vod_play_from\":\"line\",\"vod_play_url\":\"E1$http://v/1.mp4#E2$http://v/2.mp4\"}]}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            String api = "http://127.0.0.1:" + server.getListeningPort() + "/";
            SiteRepository.instance.sites.add(Site.objectFrom(JsonParser.parseString("{\"key\":\"video_test\",\"name\":\"A\",\"type\":1,\"api\":\"" + api + "\"}"), ""));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("key", "video_test").putExtra("id", "1").putExtra("name", "Film").putExtra("pic", "");
            VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
            waitFor(activity, "http://v/1.mp4");
            assertEquals(2, activity.episodeAdapter.getItemCount());
            assertEquals("E2", ((Episode) activity.episodeAdapter.getItem(1)).getName());
            assertEquals("http://v/1.mp4", activity.player.url);

            activity.binding.episodeList.measure(0, 0);
            activity.binding.episodeList.layout(0, 0, 1000, 200);
            activity.binding.episodeList.findViewHolderForAdapterPosition(1).itemView.performClick();
            waitFor(activity, "http://v/2.mp4");
            assertEquals("http://v/2.mp4", activity.player.url);
        } finally {
            server.stop();
        }
    }

    @Test
    public void anHlsEpisodeLoadsItsPlaylistAndSegment() throws Exception {
        Set<String> asked = ConcurrentHashMap.newKeySet();
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                asked.add(session.getUri());
                if (session.getUri().endsWith(".m3u8")) return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl",
                        "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\nseg0.ts\n#EXT-X-ENDLIST\n");
                if (session.getUri().endsWith(".ts")) return newFixedLengthResponse(Response.Status.OK, "video/mp2t", "");
                String play = "http://127.0.0.1:" + getListeningPort() + "/hls/v.m3u8";
                return newFixedLengthResponse(Response.Status.OK, "application/json",
                        "{\"list\":[{\"vod_id\":\"1\",\"vod_name\":\"Film\",\"vod_play_from\":\"line\",\"vod_play_url\":\"E1$" + play + "\"}]}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            String api = "http://127.0.0.1:" + server.getListeningPort() + "/";
            SiteRepository.instance.sites.add(Site.objectFrom(JsonParser.parseString("{\"key\":\"hls_test\",\"name\":\"H\",\"type\":1,\"api\":\"" + api + "\"}"), ""));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("key", "hls_test").putExtra("id", "1").putExtra("name", "Film").putExtra("pic", "");
            VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
            waitFor(activity, api + "hls/v.m3u8");
            for (int i = 0; i < 200 && !asked.contains("/hls/seg0.ts"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(asked.contains("/hls/v.m3u8"));
            assertTrue(asked.contains("/hls/seg0.ts"));
        } finally {
            server.stop();
        }
    }
}
