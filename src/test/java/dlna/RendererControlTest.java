/*
 * Drives the renderer end to end under Robolectric. It takes the service intent that App started
 * at launch, builds that service and casts a URL with DIDL metadata. It then builds VideoActivity
 * from the resulting intent. Pause, play, seek, volume and stop are sent through the service
 * implementations, and the ExoPlayer state is checked after each.
 */
package dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.media3.common.Player;

import com.android.cast.dlna.dmr.DLNARendererService;
import com.android.cast.dlna.dmr.service.AudioRenderService;
import com.android.cast.dlna.dmr.service.AvTransportService;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts its renderer; a controller's cast opens the video screen, and its actions reach the player. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class RendererControlTest {

    /**
     * Lets background work run between checks: twenty rounds of a 50 ms sleep, each followed by
     * draining the main looper, about one second in all.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void castOpensThePlayerAndControlsIt() throws Exception {
        // App is expected to have started DLNARendererService when it was created, so that service
        // is the next started one.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DLNARendererService.class.getName(), start.getComponent().getClassName());
        DLNARendererService renderer = Robolectric.buildService(DLNARendererService.class, start).create().get();

        String url = "http://127.0.0.1:9/cast.mp4";
        renderer.cast(url, "<DIDL-Lite><item><dc:title>Cast Film</dc:title></item></DIDL-Lite>");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // Waits up to 30 idle rounds, about 30 seconds, until the player holds the cast URL.
        for (int i = 0; i < 30 && !url.equals(activity.player.url); i++) idle();
        assertEquals(url, activity.player.url);
        // The title is taken from the dc:title element of the DIDL metadata.
        assertEquals("Cast Film", activity.binding.name.getText().toString());

        AvTransportService transport = (AvTransportService) renderer.avTransportManager.getImplementation();
        Player exo = activity.player.exoPlayer;
        transport.pause();
        idle();
        assertFalse(exo.getPlayWhenReady());
        transport.play();
        idle();
        assertTrue(exo.getPlayWhenReady());
        // AvTransportService turns "0:01:05" into (0*60+1)*60+5 = 65 seconds and passes it on as
        // 65000 ms.
        transport.seek("0:01:05");
        idle();
        assertEquals(65000, exo.getCurrentPosition());
        ((AudioRenderService) renderer.renderingControlManager.getImplementation()).setVolume(40);
        idle();
        // A volume of 40 out of 100 is expected to show as an ExoPlayer volume of 0.4.
        assertEquals(0.4f, exo.getVolume(), 0.001f);
        transport.stop();
        idle();
        // Stop is expected to leave the player idle, not merely paused.
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
    }
}
