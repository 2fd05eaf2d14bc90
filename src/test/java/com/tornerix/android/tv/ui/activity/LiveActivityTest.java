package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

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

import app.ui.setting.LivePortraitFragment;
import configs.LiveHolder;
import event.ErrorEvent;
import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class LiveActivityTest {

    @Test
    public void liveListFromHomeShowsGroupsAndPlays() throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (session.getUri().endsWith(".txt")) return newFixedLengthResponse(Response.Status.OK, "text/plain", "News,#genre#\nN1,http://127.0.0.1:" + getListeningPort() + "/bad#http://127.0.0.1:" + getListeningPort() + "/good\nN2,http://x/n2\nSport,#genre#\nS1,http://x/s1\n");
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            String base = "http://127.0.0.1:" + server.getListeningPort();
            Config config = Config.create(1);
            config.setUrl(base + "/tv.txt");
            config.save();
            LiveHolder.loader.currentLive = null;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.binding.navigation.setSelectedItemId(R.id.live);
            LivePortraitFragment page = (LivePortraitFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:2");
            for (int i = 0; i < 200 && (page.player == null || page.player.url == null); i++) idle();
            assertEquals("News", page.groupAdapter.getItem(1).getName());
            assertEquals("Sport", page.groupAdapter.getItem(2).getName());
            assertEquals(2, page.channelAdapter.getItemCount());
            assertEquals("N1", page.currentChannel.getName());
            assertEquals(base + "/bad", page.player.url);
            // The first line (a 404) fails: the player posts an ErrorEvent (an error or the live timeout) and the channel moves to its next line.
            for (int i = 0; i < 400 && !(base + "/good").equals(page.player.url); i++) idle();
            assertEquals(1, page.currentChannel.getLine());

            // A double tap on the video hands the channel on to the full-screen live screen.
            long t = SystemClock.uptimeMillis();
            page.binding.video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
            page.binding.video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
            page.binding.video.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 50, 50, 0));
            Intent intent = shadowOf(home).getNextStartedActivity();
            LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
            for (int i = 0; i < 200 && (activity.channel == null || activity.player.url == null); i++) idle();
            assertEquals("Sport", ((Group) activity.groupAdapter.getItem(2)).getName());
            assertEquals("N1", activity.channel.getName());
            assertEquals(base + "/good", activity.player.url);
            assertEquals("2/2", activity.binding.info.line.getText().toString());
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

        EventBus.getDefault().post(new ErrorEvent("live", "error"));
        assertEquals(1, channel.getLine());
        activity.switchLine(true);
        assertEquals(0, channel.getLine());
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
