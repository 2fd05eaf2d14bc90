/*
 * Drives the live screens under Robolectric against a local NanoHTTPD server that serves a config
 * and a text channel list. The first test opens the live page from home and lets a failing first
 * line roll over to the second. It then hands the channel to LiveActivity by a double tap and
 * works the line, group, channel and live-source controls in turn. The second test checks line
 * switching on a channel built from JSON. Waiting is done through idle(), which lets background
 * threads run and then advances the paused main looper.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.vodplus.R;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.setting.LivePortraitFragment;
import configs.LiveHolder;
import event.ErrorEvent;
import fi.iki.elonen.NanoHTTPD;
import prefs.Preferences;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class LiveActivityTest {

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h800dp") // a phone's height: below the video and info, room for the lists
    public void liveListFromHomeShowsGroupsAndPlays() throws Exception {
        // Port 0 lets the system pick a free port; serve() reads the real one back, so every url
        // it writes points at this server.
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                String base = "http://127.0.0.1:" + getListeningPort();
                // A vod config whose "lives" name the list below and a source whose list cannot be fetched (no url).
                if (session.getUri().equals("/config.json")) return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"lives\":[{\"name\":\"TV\",\"url\":\"" + base + "/tv.txt\"},{\"name\":\"Off\"}]}");
                // Every .txt path gets this list: "#genre#" lines open the groups News and Sport,
                // and N1 has two lines joined by '#', /bad then /good, both of which fall through
                // to the 404 below.
                if (session.getUri().endsWith(".txt")) return newFixedLengthResponse(Response.Status.OK, "text/plain", "News,#genre#\nN1," + base + "/bad#" + base + "/good\nN2,http://x/n2\nSport,#genre#\nS1,http://x/s1\nS2,http://x/s2\n");
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            }
        };
        // The second argument runs the server threads as daemons, so a server left running does
        // not hold the JVM open.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            String base = "http://127.0.0.1:" + server.getListeningPort();
            Config config = Config.create(0);
            config.setUrl(base + "/config.json");
            config.save();
            // The static loader's chosen live and list are cleared so the page starts from the
            // saved config.
            LiveHolder.loader.currentLive = null;
            LiveHolder.loader.lives = null;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.binding.navigation.setSelectedItemId(R.id.live);
            LivePortraitFragment page = (LivePortraitFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:2");
            // Each idle() is 20 ms of real time and 100 ms of looper time, so 200 rounds cap the
            // wait at about 4 s of sleep.
            for (int i = 0; i < 200 && (page.player == null || page.player.url == null); i++) idle();
            // The lists draw their rows: the groups and the first group's channels.
            assertEquals("News", ((TextView) row(page.binding.groupList, 1)).getText().toString());
            assertEquals("Sport", ((TextView) row(page.binding.groupList, 2)).getText().toString());
            assertEquals(2, page.binding.channelList.getChildCount());
            assertEquals("N1", page.currentChannel.getName());
            assertEquals(base + "/bad", page.player.url);
            // The first line (a 404) fails: the player posts an ErrorEvent (an error or the live timeout) and the channel moves to its next line.
            for (int i = 0; i < 400 && !(base + "/good").equals(page.player.url); i++) idle();
            // getLine() is zero-based: 1 is N1's second line, /good.
            assertEquals(1, page.currentChannel.getLine());

            // A double tap on the video hands the channel on to the full-screen live screen.
            long t = SystemClock.uptimeMillis();
            // A down, an up, then a second down 150 ms after the first make up the double tap; no
            // closing ACTION_UP is sent.
            page.binding.video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
            page.binding.video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
            page.binding.video.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 50, 50, 0));
            // Robolectric records started activities rather than launching them, so LiveActivity
            // is built from the recorded intent.
            Intent intent = shadowOf(home).getNextStartedActivity();
            LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
            for (int i = 0; i < 200 && (activity.channel == null || activity.player.url == null); i++) idle();
            assertEquals("Sport", ((Group) activity.groupAdapter.getItem(2)).getName());
            assertEquals("N1", activity.channel.getName());
            assertEquals(base + "/good", activity.player.url);
            // The info line shows the one-based line over the line count: N1 plays the second of
            // its two lines.
            assertEquals("2/2", activity.binding.info.line.getText().toString());

            // With automatic switching off, the line control picks the line: the first, then the second.
            Preferences.put(false, "change");
            // These clicks act on the portrait page still held by home, not on LiveActivity.
            row(page.binding.lineList, 0).performClick();
            for (int i = 0; i < 200 && !(base + "/bad").equals(page.player.url); i++) idle();
            assertEquals(base + "/bad", page.player.url);
            row(page.binding.lineList, 1).performClick();
            for (int i = 0; i < 200 && !(base + "/good").equals(page.player.url); i++) idle();
            assertEquals(1, page.currentChannel.getLine());

            // A click on the second group's row, then on its second channel, plays that channel.
            row(page.binding.groupList, 2).performClick();
            idle();
            row(page.binding.channelList, 1).performClick();
            for (int i = 0; i < 200 && !"http://x/s2".equals(page.player.url); i++) idle();
            assertEquals("http://x/s2", page.player.url);

            // The live-source dialog lists the config's lives; the one chosen is loaded, and a list that cannot be fetched still ends the loading.
            page.binding.settingBtn.performClick();
            idle();
            // The dialog's custom view holds the live list as its first child; row 1 is "Off", the
            // config's second live, which has no url.
            row((RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0), 1).performClick();
            assertEquals("Off", LivePortraitFragment.currentLive().getName());
            for (int i = 0; i < 200 && page.binding.listArea.getVisibility() != View.VISIBLE; i++) idle();
            assertEquals(View.VISIBLE, page.binding.listArea.getVisibility());
            assertEquals(View.GONE, ((View) page.binding.progress.primary).getVisibility());
            idle();
            // getGlobalVisibleRect returns false when no part of the spinner shows on screen.
            assertFalse(page.binding.listLoading.getGlobalVisibleRect(new Rect())); // the list takes the room of its spinner
        } finally {
            server.stop();
        }
    }

    @Test
    public void anErrorOnTheLastLineStays() {
        LiveHolder.loader.currentLive = new Live("L", "http://127.0.0.1:1/live.m3u");
        Group group = Group.arrayFrom("[{\"name\":\"G\",\"channel\":[{\"name\":\"C\",\"urls\":[\"http://127.0.0.1:1/a\",\"http://127.0.0.1:1/b\"]}]}]").get(0);
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        activity.showGroup(group);
        Channel channel = group.getChannel().get(0);
        activity.setChannel(channel);
        activity.switchLine(true);
        assertEquals(1, channel.getLine());

        // The assertion right after expects an error on the last line to leave the line at 1.
        EventBus.getDefault().post(new ErrorEvent("live", "error"));
        assertEquals(1, channel.getLine());
        activity.switchLine(true);
        assertEquals(0, channel.getLine());
    }

    /**
     * The holder is null for a row that is not laid out, and this then throws
     * NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The sleep gives the server and background threads real time to work; idleFor then runs the
     * main-looper tasks due within 100 ms, delayed ones included.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
