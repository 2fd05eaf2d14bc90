package com.tornerix.android.tv.ui.pics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.ui.activity.HomeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.pics.PicsDownloader;
import config.SiteRepository;
import fi.iki.elonen.NanoHTTPD;
import launcher.SiteHelper;
import pics.PageHolder;
import pics.PicItem;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class PicsActivityTest {

    /**
     * Up to 200 polls 50 ms apart (about 10 s). It returns quietly on timeout, and the asserts
     * that follow report the failure.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void mangaSchemeForcesTheListMode() {
        PicsActivity a = new PicsActivity();
        assertEquals(2, a.parsePageUrls("pics://a.jpg&&b.jpg").size());
        assertEquals(-1, a.modeOverride);
        assertEquals(java.util.Arrays.asList("a.jpg"), a.parsePageUrls("manga://a.jpg"));
        assertEquals(1, a.modeOverride);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chapterShowsInEachModeMovesOnAndDownloads() throws Exception {
        // An 8 × 8 green PNG is served as /1.jpg so that Glide has a real image to decode.
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (session.getUri().equals("/1.jpg")) return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png.toByteArray()), png.size());
                // Every other image is the text "img" plus its path, e.g. "img/4.jpg", which is
                // what the downloaded file must contain.
                if (session.getUri().endsWith(".jpg")) return newFixedLengthResponse(Response.Status.OK, "image/jpeg", "img" + session.getUri());
                String u = "http://127.0.0.1:" + getListeningPort() + "/";
                // Only the detail request (with `ids`) gets the vod. Chapter C1 holds pages 1–3
                // and C2 holds pages 4–6; every other request gets an empty list.
                String list = session.getParms().containsKey("ids") ? "[{\"vod_id\":\"1\",\"vod_name\":\"Comic\",\"vod_play_from\":\"line\",\"vod_play_url\":\"C1$pics://"
                        + u + "1.jpg&&" + u + "2.jpg&&" + u + "3.jpg#C2$pics://" + u + "4.jpg&&" + u + "5.jpg&&" + u + "6.jpg\"}]" : "[]";
                return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"class\":[],\"list\":" + list + "}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            String api = "http://127.0.0.1:" + server.getListeningPort() + "/";
            // The site lives in a temporary config file whose path is saved as config 0, for
            // HomeActivity to load.
            File file = File.createTempFile("config", ".json");
            Files.write(file.toPath(), ("{\"sites\":[{\"key\":\"p\",\"name\":\"[画]P\",\"type\":1,\"api\":\"" + api + "\"}]}").getBytes(StandardCharsets.UTF_8));
            Config cfg = Config.create(0);
            cfg.setUrl(file.getAbsolutePath());
            cfg.save();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Waits until home has loaded the config and registered site "p".
            waitUntil(() -> SiteRepository.instance.getSite("p") != null);
            assertTrue(SiteHelper.launchDetail(home, "p", "1", "Comic", "", null, null, ""));
            waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent intent = shadowOf(home).getNextStartedActivity();
            PicsActivity a = Robolectric.buildActivity(PicsActivity.class, intent).setup().get();
            // The first chapter is loaded once loading has ended with three items.
            waitUntil(() -> !a.loadingPage && a.items.size() == 3);
            assertEquals(api + "1.jpg", a.items.get(0));
            // Page 1 draws the served image (Glide decodes it).
            ImageView page = ((PageHolder) ((RecyclerView) a.binding.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(0)).image;
            waitUntil(() -> page.getDrawable() instanceof TransitionDrawable);
            // Layer 1 of the TransitionDrawable is the incoming image, and its centre pixel (4, 4)
            // must be green.
            assertEquals(Color.GREEN, ((BitmapDrawable) ((TransitionDrawable) page.getDrawable()).getDrawable(1)).getBitmap().getPixel(4, 4));
            View[] views = {a.binding.viewPager, a.binding.recyclerView, a.binding.galleryLayout, a.binding.gridRecycler};
            // Clicks btnMode at most once per index, so mode m's view must be visible right after
            // one click. The modes cycle through the order of `views`.
            for (int m = 0; m < 4; m++) {
                if (a.currentMode() != m) a.binding.btnMode.performClick();
                assertEquals(View.VISIBLE, views[m].getVisibility());
            }
            // All four adapters must hold the same three pages.
            assertEquals(api + "3.jpg", ((PicItem) a.pagerAdapter.items.get(2)).url);
            assertEquals(api + "3.jpg", ((PicItem) a.listAdapter.items.get(2)).url);
            assertEquals(3, a.previewAdapter.getItemCount());
            assertEquals(3, a.gridAdapter.getItemCount());

            a.binding.btnNextChapter.performClick();
            waitUntil(() -> !a.loadingPage && a.chapterIndex == 1 && a.items.size() == 3 && a.items.get(0).equals(api + "4.jpg"));
            assertEquals(api + "4.jpg", a.items.get(0));

            a.binding.btnActionDownloadAll.performClick();
            // Downloads go under pics/ in a folder named after the vod.
            File dir = new File(PicsDownloader.getDownloadDirectory(), "pics/Comic");
            waitUntil(() -> dir.list() != null && dir.list().length == 3);
            assertEquals(3, dir.list().length);
            // Files are named chapter_page, and the body is the text the server sent for /4.jpg.
            assertEquals("img/4.jpg", new String(Files.readAllBytes(new File(dir, "C2_1.jpg").toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop();
        }
    }
}
