/*
 * Tests the short-drama player. `open` serves a one-site config whose detail reply lists the given
 * episodes, opens the drama from HomeActivity, and waits for the first URL on the player. The
 * server is kept in a field so that the @After method stops it after each test. The tests cover
 * the move to the next episode on a player event, the return to the previous one on a downward
 * drag, an episode sheet paged by 30, the toast when an upward swipe has no next episode, and the
 * hidden media3 controller.
 */
package com.tornerix.android.tv.ui.tellato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.vodplus.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import config.SiteRepository;
import event.PlayerEvent;
import fi.iki.elonen.NanoHTTPD;
import launcher.SiteHelper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class TellaToActivityTest {

    /**
     * Up to 200 rounds of a 50 ms sleep and 50 ms of looper time. It returns quietly on timeout,
     * and the callers assert afterwards.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    private NanoHTTPD server;

    /** Opens the drama with these episodes (a [短] site's vod) from home and waits until its first episode plays. */
    private TellaToActivity open(String eps) throws Exception {
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // Only the detail request (with `ids`) gets the vod, whose play list is `eps` as
                // given.
                String list = session.getParms().containsKey("ids") ? "[{\"vod_id\":\"1\",\"vod_name\":\"Drama\",\"vod_play_from\":\"line\",\"vod_play_url\":\"" + eps + "\"}]" : "[]";
                return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"class\":[],\"list\":" + list + "}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        File file = File.createTempFile("config", ".json");
        Files.write(file.toPath(), ("{\"sites\":[{\"key\":\"d\",\"name\":\"[短]D\",\"type\":1,\"api\":\"http://127.0.0.1:" + server.getListeningPort() + "/\"}]}").getBytes(StandardCharsets.UTF_8));
        Config cfg = Config.create(0);
        cfg.setUrl(file.getAbsolutePath());
        cfg.save();
        // Storage permissions are granted before HomeActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> SiteRepository.instance.getSite("d") != null);
        assertTrue(SiteHelper.launchDetail(home, "d", "1", "Drama", "", null, null, ""));
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        TellaToActivity a = Robolectric.buildActivity(TellaToActivity.class, intent).setup().get();
        // Only the URL set on the player is checked; nothing here fetches it.
        waitUntil(() -> "http://v/1.mp4".equals(a.player.url));
        assertEquals("http://v/1.mp4", a.player.url);
        return a;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void dramaPlaysMovesOnAndPagesTheSheet() throws Exception {
        StringBuilder eps = new StringBuilder();
        for (int i = 1; i <= 31; i++) eps.append(i > 1 ? "#" : "").append("E").append(i).append("$http://v/").append(i).append(".mp4");
        TellaToActivity a = open(eps.toString());

        // The event carries the activity's sessionId; the activity is expected to advance to
        // episode index 1.
        PlayerEvent.post(4, a.sessionId);
        waitUntil(() -> "http://v/2.mp4".equals(a.player.url));
        assertEquals(1, a.episodeIndex);
        assertEquals("http://v/2.mp4", a.player.url);

        long t = android.os.SystemClock.uptimeMillis();
        // The finger moves from y 300 to 900, a downward drag, which returns to episode index 0.
        a.gestureArea.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        a.gestureArea.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 600, 0));
        a.gestureArea.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 900, 0));
        waitUntil(() -> "http://v/1.mp4".equals(a.player.url));
        assertEquals(0, a.episodeIndex);

        a.episodeBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout pages = a.sheetDialog.findViewById(R.id.pageContainer);
        // 31 episodes split into pages of 30 give two page buttons, the second labelled "31-31".
        assertEquals(2, pages.getChildCount());
        assertEquals("31-31", ((TextView) pages.getChildAt(1)).getText().toString());
        RecyclerView grid = a.sheetDialog.findViewById(R.id.episodeGrid);
        // The grid starts on the first page with 30 episodes, and the second page holds only the
        // 31st.
        assertEquals(30, grid.getAdapter().getItemCount());
        pages.getChildAt(1).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** A swipe up on a one-episode drama says that there is no next episode. */
    @Test
    public void oneEpisodeSwipeUpSaysThereIsNoNext() throws Exception {
        TellaToActivity a = open("E1$http://v/1.mp4");
        long t = android.os.SystemClock.uptimeMillis();
        // The finger moves from y 900 to 300, an upward swipe, which asks for the next episode.
        a.gestureArea.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 900, 0));
        a.gestureArea.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 600, 0));
        a.gestureArea.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 300, 0));
        assertEquals("没有下一集", ShadowToast.getTextOfLatestToast());
    }

    /** The short-drama screen draws its own controls: media3's controller does not show over the playing video. */
    @Test
    public void playerShowsNoMedia3Controller() throws Exception {
        TellaToActivity a = open("E1$http://v/1.mp4");
        // isShown() is false unless the controller and all its ancestors are visible.
        assertFalse(a.playerView.findViewById(androidx.media3.ui.R.id.exo_controller).isShown());
    }
}
