/*
 * Tests the vod detail screen, VideoActivity, under Robolectric against local NanoHTTPD servers.
 * Some tests reach it from the home grid, through a config file that names a type-4 site and two
 * JSON parses. Others start it with an intent for a site added to SiteRepository. The tests cover
 * the keep toggle, playing a jx episode through the chosen parse, handing episodes to mpv,
 * clicking episodes, searching the other sites, and fetching an HLS playlist and its segment.
 * Progress is awaited by polling with short sleeps and main-looper idles.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.vodplus.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.setting.HomeFragment;
import app.ui.setting.TypeFragment;
import config.SiteRepository;
import dev.jdtech.mpv.MPVLib;
import fi.iki.elonen.NanoHTTPD;
import prefs.Preferences;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class VideoActivityTest {

    /**
     * Polls until the player holds url, at most 200 rounds of a 50 ms sleep and a looper idle; a
     * timeout leaves the check to the caller's assertion.
     */
    private static void waitFor(VideoActivity activity, String url) throws InterruptedException {
        for (int i = 0; i < 200 && !url.equals(activity.player.url); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The same polling, for any condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A type-4 site /a (one vod, episodes at page urls; a play answer gives the episode with jx) and two JSON
     * parses /p1 and /p2 that answer http://v/p1.mp4 and http://v/p2.mp4; requests to the parses go to seen.
     */
    private static NanoHTTPD server(int jx, List<String> seen) throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // The vod's two episodes point at page urls (.html), not at media.
                String vod = "{\"vod_id\":\"v1\",\"vod_name\":\"Film\",\"vod_play_from\":\"line\",\"vod_play_url\":\"E1$http://v/1.html#E2$http://v/2.html\"}";
                if (session.getUri().startsWith("/p")) {
                    seen.add(session.getUri() + "?url=" + session.getParms().get("url"));
                    return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"url\":\"http://v" + session.getUri() + ".mp4\"}");
                }
                if (session.getParms().containsKey("play")) return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"jx\":" + jx + ",\"url\":\"" + session.getParms().get("play") + "\"}");
                // A detail request (ids) gets the vod alone; anything else gets the home answer,
                // with one class and the vod.
                if (session.getParms().containsKey("ids")) return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"list\":[" + vod + "]}");
                return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"class\":[{\"type_id\":\"1\",\"type_name\":\"Movies\"}],\"list\":[" + vod + "]}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        String api = "http://127.0.0.1:" + server.getListeningPort();
        // The config is a local file, and its path is saved as the config url.
        File file = File.createTempFile("config", ".json");
        Files.write(file.toPath(), ("{\"sites\":[{\"key\":\"a\",\"name\":\"A\",\"type\":4,\"api\":\"" + api + "/a\"}],"
                + "\"parses\":[{\"name\":\"P1\",\"type\":1,\"url\":\"" + api + "/p1?url=\"},{\"name\":\"P2\",\"type\":1,\"url\":\"" + api + "/p2?url=\"}]}").getBytes(StandardCharsets.UTF_8));
        Config config = Config.create(0);
        config.setUrl(file.getAbsolutePath());
        config.save();
        return server;
    }

    /** From the launcher: the home grid's vod is clicked and its detail screen opens. */
    private static VideoActivity openDetail() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // This is home's first page; the wait holds until its current page is a type page with at
        // least one vod.
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:0");
        waitFor(() -> fragment.getCurrentPage() instanceof TypeFragment && ((TypeFragment) fragment.getCurrentPage()).adapter.getItemCount() > 0);
        TypeFragment page = (TypeFragment) fragment.getCurrentPage();
        // measure(0, 0) passes an unspecified spec; laying the grid out at 1000x2000 binds row 0
        // so that its holder is found.
        page.recycler.measure(0, 0);
        page.recycler.layout(0, 0, 1000, 2000);
        page.recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // peek leaves the intent recorded, so getNextStartedActivity can still take it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The detail screen is built from the intent home recorded.
        return Robolectric.buildActivity(VideoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static int keepIcon(VideoActivity activity) {
        // ShadowDrawable gives the resource the drawable came from, so the icon is compared by
        // resource id.
        return shadowOf(activity.binding.keep.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void keepControlAddsAndRemovesTheVod() throws Exception {
        // jx is 0, and no parse requests are checked here.
        NanoHTTPD server = server(0, new CopyOnWriteArrayList<>());
        try {
            VideoActivity activity = openDetail();
            // Clicks wait until the screen has its history record.
            waitFor(() -> activity.history != null);
            assertEquals(R.drawable.ic_control_keep_off, keepIcon(activity));
            // Each click toggles: off to on adds a keep shown on the keep screen, and on to off
            // removes it.
            activity.binding.keep.performClick();
            assertEquals(R.drawable.ic_control_keep_on, keepIcon(activity));
            KeepActivity kept = Robolectric.buildActivity(KeepActivity.class).setup().get();
            waitFor(() -> !kept.adapter.items.isEmpty());
            assertEquals("Film", ((Keep) kept.adapter.items.get(0)).getVodName());

            activity.binding.keep.performClick();
            assertEquals(R.drawable.ic_control_keep_off, keepIcon(activity));
            assertEquals(null, Keep.find(activity.getHistoryKey()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void jxEpisodePlaysThroughTheChosenJsonParse() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        NanoHTTPD server = server(1, seen);
        try {
            VideoActivity activity = openDetail();
            // P1, the first parse, is used without any choice: the only request seen is /p1, for
            // E1's page.
            waitFor(() -> "http://v/p1.mp4".equals(activity.player.url));
            assertEquals("http://v/p1.mp4", activity.player.url);
            assertEquals(List.of("/p1?url=http://v/1.html"), seen);

            // A tap on the video shows the controls; their full-screen button shows the parse button.
            activity.binding.playerView.performClick();
            assertEquals(View.VISIBLE, activity.binding.control.root.getVisibility());
            activity.binding.control.full.performClick();
            assertTrue(activity.isFullscreen());
            assertEquals(View.VISIBLE, activity.binding.control.parse.getVisibility());
            activity.binding.control.parse.performClick();
            assertEquals(View.VISIBLE, activity.binding.control.parseList.getVisibility());
            // Laid out by hand so that row 1's holder exists.
            activity.binding.control.parseList.measure(0, 0);
            activity.binding.control.parseList.layout(0, 0, 1000, 100);
            // Both parses from the config are listed; row 1 is P2.
            assertEquals(2, activity.parseAdapter.getItemCount());
            TextView second = (TextView) activity.binding.control.parseList.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("P2", second.getText().toString());
            // Choosing P2 replays the same episode page through /p2.
            second.performClick();
            waitFor(() -> "http://v/p2.mp4".equals(activity.player.url));
            assertEquals("http://v/p2.mp4", activity.player.url);
            // seen.get(1) is the second request: P2 gets the same page url that P1 did.
            assertEquals("/p2?url=http://v/1.html", seen.get(1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void mpvGetsTheClickedEpisode() throws Exception {
        NanoHTTPD server = server(0, new CopyOnWriteArrayList<>());
        try {
            // With the player preference at 2, the screen shows its mpv view, as the assertion
            // below expects.
            Preferences.putInt(2, "player");
            VideoActivity activity = openDetail();
            // jx is 0 here, so the page url itself is the one played.
            waitFor(() -> "http://v/1.html".equals(activity.player.url));
            assertEquals(View.VISIBLE, activity.binding.mpv.getVisibility());
            // The system creates the shown view's surface (Robolectric creates none).
            SurfaceHolder holder = activity.binding.mpv.getHolder();
            for (SurfaceHolder.Callback callback : shadowOf(activity.binding.mpv).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(holder);
            // mpv's path property shows what it was given to play.
            assertEquals("http://v/1.html", MPVLib.getPropertyString("path"));

            activity.binding.episodeList.measure(0, 0);
            activity.binding.episodeList.layout(0, 0, 1000, 200);
            // Row 1 is E2; the wait polls mpv's path rather than the player url.
            activity.binding.episodeList.findViewHolderForAdapterPosition(1).itemView.performClick();
            waitFor(() -> "http://v/2.html".equals(MPVLib.getPropertyString("path")));
            assertEquals("http://v/2.html", MPVLib.getPropertyString("path"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void episodesShowAndTheClickedOnePlays() throws Exception {
        // Every request, home or detail, gets the same vod with two mp4 episodes.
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
            // The site is added next to whatever the repository already holds, under its own key.
            SiteRepository.instance.sites.add(Site.objectFrom(JsonParser.parseString("{\"key\":\"video_test\",\"name\":\"A\",\"type\":1,\"api\":\"" + api + "\"}"), ""));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("key", "video_test").putExtra("id", "1").putExtra("name", "Film").putExtra("pic", "");
            VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
            // The first episode, E1, plays on open.
            waitFor(activity, "http://v/1.mp4");
            // The two '#'-separated entries of vod_play_url give two episodes; E2 is at position
            // 1.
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
    public void eachOtherSitesSearchResultReachesTheSourceList() throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // vod_id is the request path, so each site's result differs: /a, /b, /c.
                return newFixedLengthResponse(Response.Status.OK, "application/json",
                        "{\"list\":[{\"vod_id\":\"" + session.getUri() + "\",\"vod_name\":\"Film\",\"vod_play_from\":\"line\",\"vod_play_url\":\"E1$http://v/1.mp4\"}]}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            // The repository is cleared so that only these three sites are searched.
            SiteRepository.instance.sites.clear();
            for (String key : new String[]{"a", "b", "c"}) {
                SiteRepository.instance.sites.add(Site.objectFrom(JsonParser.parseString("{\"key\":\"" + key + "\",\"name\":\"" + key + "\",\"type\":1,\"api\":\"http://127.0.0.1:" + server.getListeningPort() + "/" + key + "\"}"), ""));
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("key", "a").putExtra("id", "1").putExtra("name", "Film").putExtra("pic", "");
            VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
            waitFor(activity, "http://v/1.mp4");
            // The cast gives access to the executor's completed-task count.
            ThreadPoolExecutor searches = (ThreadPoolExecutor) App.instance.searchExecutor;
            // The search is expected to run one task per other site, b and c, on searchExecutor;
            // the wait counts two more completed tasks.
            long done = searches.getCompletedTaskCount() + 2;
            activity.startSearch();
            // Both sites answer before the main thread takes what they posted.
            for (int i = 0; i < 200 && searches.getCompletedTaskCount() < done; i++) Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // There are two results, from b and c; the open site a is left out.
            assertEquals(2, activity.searchAdapter.getItemCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anHlsEpisodeLoadsItsPlaylistAndSegment() throws Exception {
        // Server threads add to this set while the test reads it, hence a concurrent set.
        Set<String> asked = ConcurrentHashMap.newKeySet();
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                asked.add(session.getUri());
                // A one-segment playlist: seg0.ts is relative and resolves against /hls/v.m3u8 to
                // /hls/seg0.ts.
                if (session.getUri().endsWith(".m3u8")) return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl",
                        "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\nseg0.ts\n#EXT-X-ENDLIST\n");
                // The segment is empty; the test checks only that it was requested.
                if (session.getUri().endsWith(".ts")) return newFixedLengthResponse(Response.Status.OK, "video/mp2t", "");
                // Any other request gets a detail whose one episode is the playlist.
                String play = "http://127.0.0.1:" + getListeningPort() + "/hls/v.m3u8";
                return newFixedLengthResponse(Response.Status.OK, "application/json",
                        "{\"list\":[{\"vod_id\":\"1\",\"vod_name\":\"Film\",\"vod_play_from\":\"line\",\"vod_play_url\":\"E1$" + play + "\"}]}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            String api = "http://127.0.0.1:" + server.getListeningPort() + "/";
            // Added under its own key, next to any sites already held.
            SiteRepository.instance.sites.add(Site.objectFrom(JsonParser.parseString("{\"key\":\"hls_test\",\"name\":\"H\",\"type\":1,\"api\":\"" + api + "\"}"), ""));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("key", "hls_test").putExtra("id", "1").putExtra("name", "Film").putExtra("pic", "");
            VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
            waitFor(activity, api + "hls/v.m3u8");
            // Waiting for the segment request shows the playlist was read and parsed, not just
            // fetched.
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
