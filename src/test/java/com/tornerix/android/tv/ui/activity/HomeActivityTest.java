/*
 * Drives HomeActivity against two sites served by one local NanoHTTPD, covering the home tabs, a
 * vod click, a site switch and a search across all sites. sites() starts the server, then writes
 * and saves a config naming both sites, so each test's HomeActivity loads it when built. Answers
 * arrive asynchronously, so the tests poll with waitFor, which idles the main looper.
 * RecyclerViews are measured and laid out by hand so their view holders exist before one is looked
 * up or clicked.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Class;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.vodplus.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.setting.HomeFragment;
import app.ui.setting.TypeFragment;
import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class HomeActivityTest {

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), idling the main looper each round. It
     * returns without failing on timeout, leaving the next assertion to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sites /a (Movies 1, Series 2) and /b (Other 9, Drama 8); a search or detail answers one vod named by its site, a category one by its site and type. */
    private static NanoHTTPD sites(List<String> requests) throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // Logs the path and the t parameter, for example "/a 2" for a category request or
                // "/a null" when no t was sent; siteSwitchShowsNewSiteCategoryPages waits on these
                // entries.
                requests.add(session.getUri() + " " + session.getParms().get("t"));
                String vod = "{\"vod_id\":\"v1\",\"vod_name\":\"Vod One\",\"vod_play_from\":\"f\",\"vod_play_url\":\"E1$http://127.0.0.1/1.mp4\"}";
                // A search (wd) or detail (ids) answer names its vod after the site path, "Vod a"
                // or "Vod b".
                if (session.getParms().containsKey("wd") || session.getParms().containsKey("ids")) return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"list\":[" + vod.replace("One", session.getUri().substring(1)) + "]}");
                // A category answer also appends the type, so site b with type 8 gives "Vod b8".
                if (session.getParms().containsKey("t")) vod = vod.replace("One", session.getUri().substring(1) + session.getParms().get("t"));
                // Paths starting with /a get Movies and Series, and all others get Other and
                // Drama; the home answer keeps "Vod One".
                String types = session.getUri().startsWith("/a") ? "[{\"type_id\":\"1\",\"type_name\":\"Movies\"},{\"type_id\":\"2\",\"type_name\":\"Series\"}]" : "[{\"type_id\":\"9\",\"type_name\":\"Other\"},{\"type_id\":\"8\",\"type_name\":\"Drama\"}]";
                return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"class\":" + types + ",\"list\":[" + vod + "]}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        String api = "http://127.0.0.1:" + server.getListeningPort();
        File file = File.createTempFile("config", ".json");
        // Two type 1 sites, a and b, listed in that order, with apis /a and /b on the server.
        Files.write(file.toPath(), ("{\"sites\":[{\"key\":\"a\",\"name\":\"A\",\"type\":1,\"api\":\"" + api + "/a\"},"
                + "{\"key\":\"b\",\"name\":\"B\",\"type\":1,\"api\":\"" + api + "/b\"}]}").getBytes(StandardCharsets.UTF_8));
        Config config = Config.create(0);
        config.setUrl(file.getAbsolutePath());
        // Saved so that HomeActivity finds this config when it is built.
        config.save();
        // Storage permissions are granted before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server;
    }

    @Test
    public void homeSiteCategoriesShow() throws Exception {
        NanoHTTPD server = sites(new ArrayList<>());
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The home page is the fragment tagged for pager position 0.
            HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:0");
            // Three items are expected: a home tab plus site a's two categories.
            waitFor(() -> home.adapter.getItemCount() >= 3);
            RecyclerView tabs = home.binding.typeList;
            // Measuring and laying out gives the list a size, so view holders are bound for
            // findViewHolderForAdapterPosition.
            tabs.measure(0, 0);
            tabs.layout(0, 0, 1000, 200);
            // With home vods, a home tab comes before the site's categories.
            assertEquals(3, tabs.getAdapter().getItemCount());
            assertEquals("Movies", ((TextView) tabs.findViewHolderForAdapterPosition(1).itemView).getText().toString());
            assertEquals("Series", ((TextView) tabs.findViewHolderForAdapterPosition(2).itemView).getText().toString());

            // A click on a vod of the home grid leads to its detail route.
            TypeFragment page = (TypeFragment) home.getCurrentPage();
            waitFor(() -> page.adapter.getItemCount() > 0);
            page.recycler.measure(0, 0);
            page.recycler.layout(0, 0, 1000, 2000);
            page.recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The click starts an activity, and the component of the next started intent is
            // checked.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void siteSwitchShowsNewSiteCategoryPages() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        NanoHTTPD server = sites(requests);
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:0");
            waitFor(() -> home.adapter.getItemCount() >= 3);
            // Selects Series (position 2) of site a; the wait confirms that "/a 2" was requested.
            home.selectType(2);
            waitFor(() -> requests.contains("/a 2"));
            // To the settings page and back, then site B from the home site dialog.
            activity.binding.navigation.setSelectedItemId(R.id.setting);
            activity.binding.navigation.setSelectedItemId(R.id.vod);
            // The site text opens a dialog listing the sites, and its item 1 is site B.
            home.binding.siteText.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            // Waits until position 2 holds Drama, site b's second category, which shows the tabs
            // now belong to the new site.
            waitFor(() -> home.adapter.getItemCount() > 2 && "Drama".equals(((Class) home.adapter.types.get(2)).getTypeName()));
            // Position 2 is now Drama, id 8, so the page requests "/b 8" and shows "Vod b8".
            home.selectType(2);
            TypeFragment page = (TypeFragment) home.getCurrentPage();
            waitFor(() -> page.adapter.getItemCount() > 0);
            assertEquals("Vod b8", ((Vod) page.adapter.items.get(0)).getName());
            assertTrue(requests.contains("/b 8"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void searchAllListsEverySitesVods() throws Exception {
        NanoHTTPD server = sites(new ArrayList<>());
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:0");
            waitFor(() -> home.adapter.getItemCount() >= 3);
            // Clicking search starts SearchActivity, which the test builds itself from the started
            // intent.
            home.binding.searchText.performClick();
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            search.binding.input.setText("Vod");
            search.binding.searchButton.performClick();
            // At least three tabs are expected: "all" plus one per site.
            waitFor(() -> search.collect.collectAdapter.getItemCount() >= 3);
            // "all" is active: the list shows every site's vods; a site's tab shows only its own.
            assertEquals(Set.of("Vod a", "Vod b"), names(search.collect.vodAdapter.items));
            RecyclerView tabs = search.findViewById(R.id.collect);
            tabs.measure(0, 0);
            tabs.layout(0, 0, 1000, 1000);
            // Tab 1 belongs to a single site, and that site's key names the only vod left.
            tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals(Set.of("Vod " + search.collect.collectAdapter.getItem(1).getSite().getKey()), names(search.collect.vodAdapter.items));
        } finally {
            server.stop();
        }
    }

    /**
     * Collects names into a set, so the order in which the two sites answered does not matter.
     */
    private static Set<String> names(List<?> vods) {
        return vods.stream().map(vod -> ((Vod) vod).getName()).collect(Collectors.toSet());
    }
}
