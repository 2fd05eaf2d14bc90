/*
 * Round-trips History, Keep and Config records through save, find and delete, under Robolectric
 * with the app class. Each test writes a row, reads it back by its lookup key, and then checks
 * either the deletion or the lookup rule.
 */
package com.tornerix.android.tv.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.tornerix.android.tv.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class StorageTest {

    @Test
    public void historyRoundTrip() {
        History history = new History();
        // The key is split on "@@@"; the vod id "7" is read back from the middle part.
        history.setKey("site@@@7@@@3");
        history.setCid(3);
        history.setVodName("Name");
        history.setEpisodeUrl("http://e/1");
        history.setPosition(1234L);
        history.save();
        History found = History.find("site@@@7@@@3");
        assertEquals("Name", found.getVodName());
        assertEquals(1234L, found.getPosition());
        assertEquals("7", found.getVodId());
        // Deleting by cid 3, the cid set above, removes the row.
        History.delete(3);
        assertNull(History.find("site@@@7@@@3"));
    }

    @Test
    public void keepRoundTrip() {
        Keep keep = new Keep();
        keep.setKey("site@@@8@@@1");
        keep.setVodName("Kept");
        keep.setType(1);
        keep.save();
        assertEquals("Kept", Keep.find("site@@@8@@@1").getVodName());
        // getLive counts this type 1 keep as the only one.
        assertEquals(1, Keep.getLive().size());
        Keep.find("site@@@8@@@1").delete();
        assertNull(Keep.find("site@@@8@@@1"));
    }

    @Test
    public void configIsFoundByUrlNameAndType() {
        Config config = new Config();
        config.setUrl("http://x/wall.jpg");
        config.setName("pics");
        config.setType(2);
        config.save();
        assertNotNull(Config.find("http://x/wall.jpg", "pics", 2));
        // The type is part of the match: the same url and name with type 0 find nothing.
        assertNull(Config.find("http://x/wall.jpg", "pics", 0));
        assertEquals("pics", Config.find(config.getId()).getName());
    }
}
