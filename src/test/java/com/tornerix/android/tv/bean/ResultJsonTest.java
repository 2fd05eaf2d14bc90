/*
 * Checks Result.fromJson and Result.fromType on the JSON and XML forms that sites answer with. It
 * covers categories with filters, vod lists, play lines split into flags and episodes, and play
 * answers that offer several qualities. It needs only Robolectric's Android runtime, with no app
 * class.
 */
package com.tornerix.android.tv.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultJsonTest {

    @Test
    public void categoriesItemsAndFiltersAreRead() {
        Result result = Result.fromJson("{\"class\":[{\"type_id\":\"1\",\"type_name\":\"Movie\"}],"
                + "\"filters\":{\"1\":[{\"key\":\"year\",\"name\":\"Year\",\"value\":[{\"n\":\"All\",\"v\":\"\"}]}]},"
                + "\"list\":[{\"vod_id\":\"42\",\"vod_name\":\"Title\",\"vod_pic\":\"http://p/1.jpg\",\"vod_remarks\":\"HD\"}]}");
        assertEquals("Movie", result.getTypes().get(0).getTypeName());
        assertEquals("year", result.getTypes().get(0).getFilters().get(0).getKey());
        // getVod returns the first list entry, id 42.
        assertEquals("42", result.getVod().getId());
        assertEquals("HD", result.getVod().getRemarks());
    }

    @Test
    public void playUrlSplitsIntoFlagsAndEpisodes() {
        // vod_play_from names the lines, split by "$$$"; vod_play_url holds one group per line in
        // the same order, with episodes split by "#" and each written as name$url. So lineA gets
        // E1 and E2, and lineB gets Only.
        Vod vod = Result.fromJson("{\"list\":[{\"vod_id\":\"1\",\"vod_play_from\":\"lineA$$$lineB\","
                + "\"vod_play_url\":\"E1$http://a/1.m3u8#E2$http://a/2.m3u8$$$Only$http://b/1.mp4\"}]}").getVod();
        // setFlags does the splitting, so it runs before getFlags is read.
        vod.setFlags();
        assertEquals(2, vod.getFlags().size());
        Flag first = vod.getFlags().get(0);
        assertEquals("lineA", first.getFlag());
        assertEquals(2, first.getEpisodes().size());
        assertEquals("E2", first.getEpisodes().get(1).getName());
        assertEquals("http://a/2.m3u8", first.getEpisodes().get(1).getUrl());
        assertEquals("http://b/1.mp4", vod.getFlags().get(1).getEpisodes().get(0).getUrl());
    }

    @Test
    public void playResultUrlMayListQualities() {
        Result result = Result.fromJson("{\"parse\":1,\"url\":[\"720p\",\"http://c/720\",\"1080p\",\"http://c/1080\"],\"header\":{\"Referer\":\"http://c\"}}");
        assertTrue(result.getUrl().isMulti());
        // v() gives the url of the current pair, which is the first pair before any set call.
        assertEquals("http://c/720", result.getUrl().v());
        // set(1) selects the second pair: the index counts pairs, not array slots.
        assertEquals("http://c/1080", result.getUrl().set(1).v());
        assertEquals("1080p", result.getUrl().getName(1));
        assertEquals(1, (int) result.getParse());
        assertEquals("http://c", result.getHeader().get("Referer"));
    }

    @Test
    public void xmlSiteListIsRead() {
        // Type 0 reads the XML form. Each video gives id, name and note, each dd is a line whose
        // flag attribute names it and whose CDATA holds the episodes, and ty items under class
        // become categories.
        Result result = Result.fromType(0, "<rss><list><video><id>5</id><name>X</name><note>HD</note>"
                + "<dl><dd flag=\"m3u8\"><![CDATA[E1$http://x/1.m3u8#E2$http://x/2.m3u8]]></dd></dl></video></list>"
                + "<class><ty id=\"1\">Movie</ty></class></rss>");
        assertEquals("Movie", result.getTypes().get(0).getTypeName());
        Vod vod = result.getVod();
        assertEquals("5", vod.getId());
        vod.setFlags();
        assertEquals("m3u8", vod.getFlags().get(0).getFlag());
        assertEquals("http://x/2.m3u8", vod.getFlags().get(0).getEpisodes().get(1).getUrl());
    }
}
