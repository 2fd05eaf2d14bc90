/*
 * Checks that SiteRepository.load reads a site config from a local JSON file. A temporary file is
 * written, a fresh Config points at its path with home key s2, and the load runs with a callback
 * that records "ok" or the error message. The test then waits on the repository's task, drains the
 * main looper and asserts the parsed sites, jar, ext, parses, flags, wallpaper and home.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import callback.BaseCallback;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class SiteRepositoryTest {

    @Test
    public void configLoadsFromLocalFileAndPicksHome() throws Exception {
        File file = File.createTempFile("config", ".json");
        // Site s1 has no jar of its own, yet it is expected to report the top-level spider path
        // ./a.jar. The ext object of s2 is expected back as the JSON text {"k":1}.
        Files.write(file.toPath(), ("{\"spider\":\"./a.jar\",\"wallpaper\":\"http://w/1.jpg\",\"flags\":[\"qq\"],"
                + "\"parses\":[{\"name\":\"P1\",\"type\":1,\"url\":\"http://p/?url=\"}],"
                + "\"sites\":[{\"key\":\"s1\",\"name\":\"One\",\"type\":3,\"api\":\"csp_A\"},"
                + "{\"key\":\"s2\",\"name\":\"Two\",\"type\":1,\"api\":\"http://api\",\"ext\":{\"k\":1}}]}").getBytes(StandardCharsets.UTF_8));
        Config config = Config.create(0);
        config.setUrl(file.getAbsolutePath());
        config.home("s2");
        String[] outcome = new String[1];
        SiteRepository.load(config, new BaseCallback(0) {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onError(String message) {
                outcome[0] = message;
            }
        });
        // Waits up to ten seconds for the background load task. It then runs whatever was posted
        // to the Robolectric main looper, so that outcome is set before it is checked.
        SiteRepository.instance.task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok", outcome[0]);
        SiteRepository repo = SiteRepository.instance;
        assertEquals(2, repo.getSites().size());
        assertEquals("s2", repo.home.getKey());
        assertEquals("./a.jar", repo.getSite("s1").getJar());
        assertEquals("{\"k\":1}", repo.getSite("s2").getExt());
        assertEquals("P1", repo.getParses().get(0).getName());
        assertEquals("qq", repo.flags.get(0));
        assertEquals("http://w/1.jpg", repo.wall);
        // An unknown key gives null rather than throwing.
        assertNull(repo.getSite("missing"));
        // After loading, this config is expected to be the current vod config.
        assertEquals(config.getUrl(), Config.vod().getUrl());
    }
}
