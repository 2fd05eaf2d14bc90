/*
 * Serves one item's detail JSON from a local NanoHTTPD server on a free port and registers a
 * single site, keyed route, that points at it. Each test calls SiteHelper.launchDetail from a
 * KeepActivity with a different type name. It then reads the next started activity intent, and
 * sometimes the next started service, to see which screen the type name selects, or the play URL
 * for a tagged site. The server and the site list are rebuilt before each test, and the server is
 * stopped after it.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.ui.activity.KeepActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.android.tv.ui.tellato.TellaToActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import config.SiteRepository;
import fi.iki.elonen.NanoHTTPD;

/** launchDetail fetches the detail of a site's item and opens the screen its kind names. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class SiteHelperTest {

    private NanoHTTPD server;
    /**
     * serve reads playUrl on every request, so a test may change it after setUp and before it
     * calls launch.
     */
    private String api, playUrl = "http://v/1.mp4";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getListeningPort.
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // Every path gets the same one-item list, whose single episode E1 carries the
                // current playUrl.
                return newFixedLengthResponse(Response.Status.OK, "application/json",
                        "{\"list\":[{\"vod_id\":\"1\",\"vod_name\":\"Item\",\"vod_play_from\":\"line\",\"vod_play_url\":\"E1$" + playUrl + "\"}]}");
            }
        };
        // The true argument runs the server threads as daemons.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        api = "http://127.0.0.1:" + server.getListeningPort() + "/";
        setSite("R");
    }

    private void setSite(String name) {
        // Clearing first leaves route as the only site in the shared repository instance, whatever
        // earlier tests put there.
        SiteRepository.instance.sites.clear();
        // Only the site name varies between tests; setSite("R[听]") gives a name carrying a
        // bracketed tag.
        SiteRepository.instance.sites.add(Site.objectFrom(JsonParser.parseString("{\"key\":\"route\",\"name\":\"" + name + "\",\"type\":1,\"api\":\"" + api + "\"}"), ""));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ShadowActivity launch(String typeName) throws InterruptedException {
        KeepActivity activity = Robolectric.buildActivity(KeepActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Clearing started services first means a later getNextStartedService sees only what
        // launchDetail started.
        shadow.clearStartedServices();
        SiteHelper.launchDetail(activity, "route", "1", "Item", "", null, null, typeName);
        // Polls for up to 200 rounds of 50 ms, about 10 seconds, draining the main looper each
        // time, until an activity start is queued. peek leaves that start in place for target to
        // consume.
        for (int i = 0; i < 200 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadow;
    }

    /**
     * Returns the class name of the next started activity. If none was started in time,
     * getNextStartedActivity gives null and this line throws a NullPointerException.
     */
    private static String target(ShadowActivity shadow) {
        Intent intent = shadow.getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void shortDramaOpensTellaTo() throws Exception {
        assertEquals(TellaToActivity.class.getName(), target(launch("短")));
    }

    @Test
    public void musicStartsAudioServiceAndScreen() throws Exception {
        ShadowActivity shadow = launch("music");
        assertEquals(AudioActivity.class.getName(), target(shadow));
        // Music also starts AudioService; it is seen here because launch cleared any earlier
        // services.
        assertEquals(AudioService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutTypeNameATaggedSiteRoutesByPlayUrl() throws Exception {
        setSite("R[听]");
        // With an empty type name, the site's tag and a play URL with an upper-case .MP3 extension
        // and a query string are expected to select the audio screen.
        playUrl = "http://v/a.MP3?t=1";
        assertEquals(AudioActivity.class.getName(), target(launch("")));
    }

    @Test
    public void novelOpensReader() throws Exception {
        assertEquals(ReaderActivity.class.getName(), target(launch("novel")));
    }

    @Test
    public void picsOpensPics() throws Exception {
        assertEquals(PicsActivity.class.getName(), target(launch("画")));
    }

    @Test
    public void otherKindOpensVideoDetail() throws Exception {
        // Any other kind opens VideoActivity, with the site key and item id as extras.
        Intent intent = launch("movie").getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("route", intent.getStringExtra("key"));
        assertEquals("1", intent.getStringExtra("id"));
    }
}
