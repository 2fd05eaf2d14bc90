/*
 * Checks live-config loading over HTTP. A local server answers /b.json with a JSON array of two
 * groups and every other path with a lives list naming A (a.txt) and B (b.json). A config with
 * home B is saved and LiveConfigLoader.load is run. The test polls until onSuccess, then runs a
 * LiveTask on the loaded home live and checks its groups.
 */
package live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Live;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.task.LiveTask;
import callback.BaseCallback;
import configs.LiveHolder;
import fi.iki.elonen.NanoHTTPD;
import viewmodel.LiveViewModel;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class LiveConfigLoaderTest {

    @Test
    public void jsonConfigPicksTheHomeLiveAndReadsJsonGroups() throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // The base is built per request from the listening port, so the lives URLs point
                // back at this same server.
                String base = "http://127.0.0.1:" + getListeningPort();
                if (session.getUri().equals("/b.json")) return newFixedLengthResponse(Response.Status.OK, "application/json", "[{\"name\":\"G1\",\"channel\":[{\"name\":\"C\",\"urls\":[\"http://x/c\"]}]},{\"name\":\"G2\",\"channel\":[{\"name\":\"D\",\"urls\":[\"http://x/d\"]}]}]");
                // Any path other than /b.json, including /live.json and /a.txt, gets the lives
                // document.
                return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"lives\":[{\"name\":\"A\",\"url\":\"" + base + "/a.txt\"},{\"name\":\"B\",\"url\":\"" + base + "/b.json\"}]}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            Config config = Config.create(1);
            config.setUrl("http://127.0.0.1:" + server.getListeningPort() + "/live.json");
            // Home is set to B and saved before loading; the assertions expect B, the second live,
            // to be chosen over A.
            config.home("B").save();
            AtomicBoolean done = new AtomicBoolean();
            LiveConfigLoader.load(config, new BaseCallback(0) {
                @Override
                public void onSuccess() {
                    done.set(true);
                }
            });
            // Polls up to 200 rounds of 20 ms, about 4 seconds, idling the main looper each time
            // so that a posted onSuccess can run.
            for (int i = 0; i < 200 && !done.get(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(done.get());
            // Both lives from the document are kept, not only the home one.
            assertEquals(2, LiveHolder.loader.getLives().size());
            // call() runs on the test thread, so the live and its groups are ready when it
            // returns.
            Live live = (Live) new LiveTask(new LiveViewModel(), LiveHolder.loader.getLive(), 0).call();
            assertEquals("B", live.getName());
            // A keep group goes first, then the groups of the JSON array.
            assertTrue(((Group) live.getGroups().get(0)).isKeep());
            assertEquals("G1", ((Group) live.getGroups().get(1)).getName());
            // Index 2 is G2, whose only channel is D, because the keep group moves each JSON group
            // up one place.
            assertEquals("D", ((Group) live.getGroups().get(2)).getChannel().get(0).getName());
        } finally {
            server.stop();
        }
    }
}
