/*
 * Pins chooseRetryInterval's steps: 3 minutes for a negative elapsed time, 6 minutes at 15 minutes
 * elapsed and 10 minutes at 30 minutes elapsed.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeoutDefaultsTest {

    @Test
    public void retryIntervalGrowsWithElapsedTime() {
        assertEquals(180_000L, TimeoutDefaults.chooseRetryInterval(-1L));
        assertEquals(360_000L, TimeoutDefaults.chooseRetryInterval(900_000L));
        assertEquals(600_000L, TimeoutDefaults.chooseRetryInterval(1_800_000L));
    }
}
