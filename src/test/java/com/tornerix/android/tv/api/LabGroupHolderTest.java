/*
 * Feeds LabGroupHolder.parse both playlist text formats and checks the groups and channels it adds
 * to a Live.
 */
package com.tornerix.android.tv.api;

import static org.junit.Assert.assertEquals;

import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Live;

import org.junit.Test;

public class LabGroupHolderTest {

    @Test
    public void txtGroupsAndLines() {
        Live live = new Live("L", "u");
        LabGroupHolder.parse(live, "A,#genre#\nC1,http://a/1#http://a/2\nC1,http://a/3\nB,#genre#\nC2,http://b/1\n");
        assertEquals(2, live.getGroups().size());
        Group a = live.getGroups().get(0);
        Channel c1 = a.getChannel().get(0);
        assertEquals("A", a.getName());
        assertEquals(1, a.getChannel().size());
        assertEquals("[http://a/1, http://a/2, http://a/3]", c1.getUrls().toString());
        assertEquals(a, c1.getGroup());
        assertEquals("C2", live.getGroups().get(1).getChannel().get(0).getName());
    }

    @Test
    public void m3uGroupTitleIdAndLogo() {
        Live live = new Live("L", "u");
        // Each #EXTINF line gives the id, logo, group and, after the comma, the name of the
        // channel whose URL is on the next line.
        LabGroupHolder.parse(live, "#EXTM3U\n#EXTINF:-1 tvg-id=\"n1\" tvg-logo=\"http://l/1.png\" group-title=\"News\",News 1\nhttp://n/1\n#EXTINF:-1 group-title=\"Sport\",Sport 1\nhttp://s/1\n");
        assertEquals(2, live.getGroups().size());
        Channel news = live.getGroups().get(0).getChannel().get(0);
        assertEquals("News", live.getGroups().get(0).getName());
        assertEquals("News 1", news.getName());
        assertEquals("n1", news.getTvgId());
        assertEquals("http://l/1.png", news.getLogo());
        assertEquals("Sport 1", live.getGroups().get(1).getChannel().get(0).getName());
    }
}
