package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.setting.HomeFragment;
import app.ui.setting.TypeFragment;
import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class HomeActivityTest {

    @Test
    public void homeSiteCategoriesShow() throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                String vod = "{\"vod_id\":\"v1\",\"vod_name\":\"Vod One\",\"vod_play_from\":\"f\",\"vod_play_url\":\"E1$http://127.0.0.1/1.mp4\"}";
                if (session.getParms().containsKey("ids")) return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"list\":[" + vod + "]}");
                String types = session.getUri().startsWith("/a") ? "[{\"type_id\":\"1\",\"type_name\":\"Movies\"},{\"type_id\":\"2\",\"type_name\":\"Series\"}]" : "[{\"type_id\":\"9\",\"type_name\":\"Other\"}]";
                return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"class\":" + types + ",\"list\":[" + vod + "]}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            String api = "http://127.0.0.1:" + server.getListeningPort();
            File file = File.createTempFile("config", ".json");
            Files.write(file.toPath(), ("{\"sites\":[{\"key\":\"a\",\"name\":\"A\",\"type\":1,\"api\":\"" + api + "/a\"},"
                    + "{\"key\":\"b\",\"name\":\"B\",\"type\":1,\"api\":\"" + api + "/b\"}]}").getBytes(StandardCharsets.UTF_8));
            Config config = Config.create(0);
            config.setUrl(file.getAbsolutePath());
            config.save();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:0");
            for (int i = 0; i < 200 && home.adapter.getItemCount() < 3; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            RecyclerView tabs = home.binding.typeList;
            tabs.measure(0, 0);
            tabs.layout(0, 0, 1000, 200);
            // With home vods, a home tab comes before the site's categories.
            assertEquals(3, tabs.getAdapter().getItemCount());
            assertEquals("Movies", ((TextView) tabs.findViewHolderForAdapterPosition(1).itemView).getText().toString());
            assertEquals("Series", ((TextView) tabs.findViewHolderForAdapterPosition(2).itemView).getText().toString());

            // A click on a vod of the home grid leads to its detail route.
            TypeFragment page = (TypeFragment) home.getCurrentPage();
            for (int i = 0; i < 200 && page.adapter.getItemCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            page.recycler.measure(0, 0);
            page.recycler.layout(0, 0, 1000, 2000);
            page.recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
            for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
