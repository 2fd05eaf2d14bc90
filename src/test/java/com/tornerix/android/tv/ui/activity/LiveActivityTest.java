package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Live;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import configs.LiveHolder;
import event.ErrorEvent;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class LiveActivityTest {

    @Test
    public void aLineErrorMovesToTheNextLine() {
        LiveHolder.loader.currentLive = new Live("L", "http://127.0.0.1:1/live.m3u");
        Group group = Group.arrayFrom("[{\"name\":\"G\",\"channel\":[{\"name\":\"C\",\"urls\":[\"http://127.0.0.1:1/a\",\"http://127.0.0.1:1/b\"]}]}]").get(0);
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        activity.showGroup(group);
        Channel channel = group.getChannel().get(0);
        activity.setChannel(channel);
        assertEquals(0, channel.getLine());

        EventBus.getDefault().post(new ErrorEvent("live", "error"));
        assertEquals(1, channel.getLine());
        assertEquals("2/2", activity.binding.info.line.getText().toString());
    }
}
