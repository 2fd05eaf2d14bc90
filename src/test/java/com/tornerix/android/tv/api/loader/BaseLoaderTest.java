package com.tornerix.android.tv.api.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.background.TaskCallable;
import app.task.CategoryTask;
import app.task.PlayerTask;
import app.task.SearchTask;
import app.task.SiteViewModel;

import callback.BaseCallback;

import com.github.catvod.Proxy;
import com.google.gson.JsonParser;
import com.github.catvod.crawler.Spider;
import com.github.catvod.crawler.SpiderNull;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.api.LabManagerTest;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;
import com.tornerix.android.tv.ui.activity.VideoActivity;

import config.SiteRepository;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.Preferences;


@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class BaseLoaderTest {

    @Test
    public void loaderIsChosenByApi() {
        // A .js path gives a QuickJS spider, a .php URL a PhpSpider, a .py file a catvod Spider
        // subclass, and a missing csp_ class or a plain http api gives a SpiderNull.
        BaseLoader loader = BaseLoader.get();
        assertTrue(loader.createSpider("j", "example/spider.js", "", "") instanceof com.tornerix.quickjs.crawler.Spider);
        assertTrue(loader.createSpider("p", "http://127.0.0.1:1/a.php", "", "") instanceof PhpSpider);
        // The Python spider's own class is not named here; only its direct superclass is checked,
        // by name.
        assertEquals("com.github.catvod.crawler.Spider", loader.createSpider("y", "a.py", "", "").getClass().getSuperclass().getName());
        assertTrue(loader.createSpider("c", "csp_Missing", "", "./none.jar") instanceof SpiderNull);
        assertTrue(loader.createSpider("n", "http://api", "", "") instanceof SpiderNull);
        // Both calls use key "j" and return one object even though their apis differ, so JS
        // spiders are held per key.
        assertTrue(loader.createSpider("j", "other.js", "", "") == loader.createSpider("j", "x.js", "", ""));
    }

    @Test
    public void jsSpiderSiteAnswersThroughTheApp() throws Exception {
        // The config has one type 3 site whose api is the absolute path of example/spider.js,
        // marked searchable.
        File file = File.createTempFile("config", ".json");
        Files.write(file.toPath(), ("{\"sites\":[{\"key\":\"js\",\"name\":\"Js\",\"type\":3,\"api\":\"" + new File("example/spider.js").getAbsolutePath() + "\",\"searchable\":1}]}").getBytes(StandardCharsets.UTF_8));
        Config config = Config.create(0);
        config.setUrl(file.getAbsolutePath());
        SiteRepository.load(config, new BaseCallback(0));
        // Waits up to 10 seconds for loading, then idles the main looper so work posted there
        // finishes before getSite.
        SiteRepository.instance.task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Site site = SiteRepository.instance.getSite("js");
        assertTrue(site.spider() instanceof com.tornerix.quickjs.crawler.Spider);

        SiteViewModel model = new SiteViewModel();
        // TaskCallable with a null model and 4 fetches home content for the one loaded site; the
        // example script answers with category "Films" and first vod "Morning Film".
        Result home = (Result) new TaskCallable(null, 4).call();
        assertEquals("Films", home.getTypes().get(0).getTypeName());
        assertEquals("Morning Film", home.getList().get(0).getName());
        // Asks for category "2", page "1", with no filters.
        Result category = (Result) new CategoryTask(model, "js", "2", "1", new HashMap()).call();
        assertEquals("First Series", category.getList().get(0).getName());
        // Searches for "Evening" on page "1"; the hit is checked by its id, m2.
        Result search = new SearchTask(model, site, "Evening", false, "1").call();
        assertEquals("m2", search.getList().get(0).getId());
        // VideoActivity takes the vod from the key and id extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("key", "js").putExtra("id", "s1").putExtra("name", "First Series").putExtra("pic", "");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // Polls up to 200 times, 50 ms apart (about 10 seconds), idling the main looper each
        // round, until the player has a url.
        for (int i = 0; i < 200 && activity.player.url == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Vod s1 has two episodes, and the first one is playing.
        assertEquals(2, activity.episodeAdapter.getItemCount());
        assertEquals("http://127.0.0.1:9978/s1-1.mp4", activity.player.url);
        // The local server's /media reports the player that now plays.
        String media = new String(new URL("http://127.0.0.1:" + Proxy.getPort() + "/media").openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The url field of the /media JSON matches the player's url.
        assertEquals("http://127.0.0.1:9978/s1-1.mp4", new JSONObject(media).getString("url"));
    }

    /** A .php site runs its script through the lab's php package; Debian's php stands in for the package's binary. */
    @Test
    public void phpSpiderRunsThroughTheLabPackage() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getListeningPort. Every
        // path ends in index.php, so all three sites fetch a script of the same file name.
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // /b/ writes more to stderr than a pipe holds; /c/ hangs.
                if (session.getUri().startsWith("/b/")) return newFixedLengthResponse("<?php function homeContent($p) { fwrite(STDERR, str_repeat(\"warning\\n\", 100000)); return ['class' => [['type_id' => '1', 'type_name' => 'B']]]; }");
                if (session.getUri().startsWith("/c/")) return newFixedLengthResponse("<?php function homeContent($p) { sleep(60); }");
                // The type name echoes the filter flag the script received, so homeContent(true)
                // yields "Filtered".
                return newFixedLengthResponse("<?php function homeContent($p) { return ['class' => [['type_id' => '1', 'type_name' => $p['filter'] ? 'Filtered' : 'All']]]; }");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            // Lays out the php package with bin/php linked to /usr/bin/php, so this test needs php
            // at that path.
            File dir = LabManager.getPackageDir("php");
            new File(dir, "bin").mkdirs();
            new File(dir, "runner").mkdirs();
            Files.createSymbolicLink(new File(dir, "bin/php").toPath(), Paths.get("/usr/bin/php"));
            // The package's runner, as PhpSpider calls it: runner.php script method params.
            Files.write(new File(dir, "runner/runner.php").toPath(),
                    "<?php require $argv[1]; echo json_encode(function_exists($argv[2]) ? $argv[2](json_decode($argv[3], true)) : null);".getBytes(StandardCharsets.UTF_8));
            // Sets the manager's config directly, so the php package is listed without a fetch.
            LabManager.getInstance().config = LabManagerTest.config("{\"lists\":[{\"name\":\"php\"}]}");
            String api = "http://127.0.0.1:" + server.getListeningPort();
            // Each Site is built from its JSON with an empty second argument; its spider comes
            // from spider().
            Site site = Site.objectFrom(JsonParser.parseString("{\"key\":\"php\",\"type\":3,\"api\":\"" + api + "/a/index.php\"}"), "");
            Spider other = Site.objectFrom(JsonParser.parseString("{\"key\":\"php_b\",\"type\":3,\"api\":\"" + api + "/b/index.php\"}"), "").spider();
            Spider hanging = Site.objectFrom(JsonParser.parseString("{\"key\":\"php_c\",\"type\":3,\"api\":\"" + api + "/c/index.php\"}"), "").spider();
            // A script of the same file name from another site leaves this site's script as it was.
            assertEquals("Filtered", Result.fromJson(site.spider().homeContent(true)).getTypes().get(0).getTypeName());
            // Runs the two slow spiders on other threads so that get can bound each wait: 20
            // seconds for the noisy script and 45 for the hanging one, above its 30-second stop.
            ExecutorService executor = Executors.newCachedThreadPool();
            assertEquals("B", Result.fromJson(executor.submit(() -> other.homeContent(true)).get(20, TimeUnit.SECONDS)).getTypes().get(0).getTypeName());
            // A script that doesn't end is stopped after 30 seconds.
            assertEquals("", executor.submit(() -> hanging.homeContent(true)).get(45, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
    }

    /** A .py site runs in the app's Python side; what the spider prints reaches the debug console. */
    @Test
    public void pySpiderSiteAnswersThroughTheApp() throws Exception {
        // /broken.py raises when loaded. Every other path serves a Spider subclass whose
        // homeContent prints a line and whose playerContent builds a URL from the episode id.
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (session.getUri().equals("/broken.py")) return newFixedLengthResponse("raise ValueError('no spider here')");
                return newFixedLengthResponse("from base.spider import Spider as Base\n"
                        + "class Spider(Base):\n"
                        + "    def homeContent(self, filter):\n"
                        + "        print('home asked')\n"
                        + "        return {'class': [{'type_id': 'py1', 'type_name': 'Snakes'}]}\n"
                        + "    def playerContent(self, flag, id, vipFlags):\n"
                        + "        return {'parse': 0, 'url': 'http://127.0.0.1:9978/' + id + '.mp4'}\n");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            String api = "http://127.0.0.1:" + server.getListeningPort();
            File file = File.createTempFile("config", ".json");
            // One type 3 site, whose api is /plugin.py on the test server.
            Files.write(file.toPath(), ("{\"sites\":[{\"key\":\"py\",\"name\":\"Py\",\"type\":3,\"api\":\"" + api + "/plugin.py\"}]}").getBytes(StandardCharsets.UTF_8));
            Config config = Config.create(0);
            config.setUrl(file.getAbsolutePath());
            SiteRepository.load(config, new BaseCallback(0));
            SiteRepository.instance.task.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            // Debug output is switched on after loading but before the home call whose print is
            // checked.
            Preferences.put(true, "spider_debug");

            Result home = (Result) new TaskCallable(null, 4).call();
            assertEquals("Snakes", home.getTypes().get(0).getTypeName());
            // Idles the main looper so the console entry posted there is in place before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // The spider's print is the first console entry.
            assertEquals("home asked", SpiderDebugFloatWindow.get().consoleList.get(0).message);
            Result play = (Result) new PlayerTask(new SiteViewModel(), "py", "line", "e1").call();
            assertEquals("http://127.0.0.1:9978/e1.mp4", play.getUrl().v());

            // A spider file that raises gives the site an empty spider.
            Site broken = Site.objectFrom(JsonParser.parseString("{\"key\":\"broken\",\"type\":3,\"api\":\"" + api + "/broken.py\"}"), "");
            // An error raised while loading leaves the site with a SpiderNull; objectFrom and
            // spider() do not throw.
            assertTrue(broken.spider() instanceof SpiderNull);
        } finally {
            server.stop();
        }
    }
}
