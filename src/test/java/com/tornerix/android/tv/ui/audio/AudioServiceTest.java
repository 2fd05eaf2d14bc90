/*
 * Runs a music album end to end under Robolectric. A local NanoHTTPD server stands in for the site
 * API: it returns a one-vod, two-track list, and for each `play` request it returns a WAV URL with
 * a two-line lyric, then streams silent WAV data for that URL. The test registers the site and
 * launches the detail from a KeepActivity. It starts AudioService from the intent that launch
 * produces, then opens AudioActivity. It checks the screen and the notification, the lyric line,
 * the NEXT event, and the mini player on a fresh activity. The Choreographer stays paused until
 * the finally block.
 */
package com.tornerix.android.tv.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.ui.activity.KeepActivity;
import com.tornerix.vodplus.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import config.SiteRepository;
import event.ActionEvent;
import fi.iki.elonen.NanoHTTPD;
import launcher.SiteHelper;
import prefs.Preferences;

/** A music item of a type 4 site (two-track album with a lyric) plays through AudioService from launchDetail. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class AudioServiceTest {

    /** 10 h of 8 kHz mono 16-bit silence (Robolectric's audio sink plays far faster than real time), so a track does not end during the test. */
    private static InputStream wav() {
        // Payload size in bytes: 8000 samples/s × 2 bytes × 36000 s = 576,000,000, which still
        // fits in an int.
        int n = 8000 * 2 * 36000;
        // The canonical WAV header is 44 bytes, and RIFF stores its integers little-endian.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 + n, the file length minus the 8 bytes of "RIFF" and the size field.
        // Then come a 16-byte fmt chunk, PCM format 1 and one channel, followed by byte rate 16000
        // (8000 × 2), block align 2 and 16 bits per sample.
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n);
        // The header is followed by zeros generated on demand, so the 576 MB payload is never held
        // in memory.
        return new SequenceInputStream(new ByteArrayInputStream(b.array()), new InputStream() {
            int left = n;
            public int read() { return left-- > 0 ? 0 : -1; }
            // Fills at most the bytes still left, then reports -1. For example, len 8192 with 100
            // left returns 100, and the next call returns -1.
            public int read(byte[] buf, int off, int len) {
                if (left <= 0) return -1;
                int k = Math.min(len, left);
                java.util.Arrays.fill(buf, off, off + k, (byte) 0);
                left -= k;
                return k;
            }
        });
    }

    /**
     * Robolectric's AudioTrack takes any amount of audio at once, so playback can outrun loading and flip between
     * buffering and ready at each 10 ms player step: the clock moves 1 ms at a time so that every step is seen, and
     * frames (the turning cover) do not move it (see the paused Choreographer below).
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 60 s of wall time without failing; each caller asserts afterwards, so a
        // timeout surfaces as a failed assert.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            // The real sleep gives the player's loading and HTTP threads time to run, since only
            // the main looper is advanced by hand.
            Thread.sleep(3);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
    }

    @Test
    public void albumPlaysNextFollowsLyricAndMiniPlayerShows() throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                String base = "http://127.0.0.1:" + getListeningPort() + "/";
                // The declared length must equal header plus payload (44 + 576,000,000), matching
                // the sizes written into the header.
                if (session.getUri().endsWith(".wav")) return newFixedLengthResponse(Response.Status.OK, "audio/wav", wav(), 44 + 8000 * 2 * 36000);
                // A `play` parameter marks the request for a track. Play id t1 yields base +
                // "t1.wav", with lyric lines at 0 s and 1 s.
                String play = session.getParms().get("play");
                String body = play != null ? "{\"url\":\"" + base + play + ".wav\",\"lrc\":\"[00:00.00]one\\n[00:01.00]two\"}"
                        : "{\"list\":[{\"vod_id\":\"1\",\"vod_name\":\"Album\",\"vod_play_from\":\"line\",\"vod_play_url\":\"T1$t1#T2$t2\"}]}";
                return newFixedLengthResponse(Response.Status.OK, "application/json", body);
            }
        };
        // The second argument makes the server threads daemons.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            String api = "http://127.0.0.1:" + server.getListeningPort() + "/api";
            // Cleared so that key "m" can only resolve to the site added next.
            SiteRepository.instance.sites.clear();
            SiteRepository.instance.sites.add(Site.objectFrom(JsonParser.parseString("{\"key\":\"m\",\"name\":\"M\",\"type\":4,\"api\":\"" + api + "\"}"), ""));
            KeepActivity home = Robolectric.buildActivity(KeepActivity.class).setup().get();
            ShadowActivity shadow = shadowOf(home);
            // Drops services started during setup, so the next started service is the one from
            // launchDetail.
            shadow.clearStartedServices();
            SiteHelper.launchDetail(home, "m", "1", "Album", "", null, null, "music");
            waitFor(() -> shadow.peekNextStartedService() != null);
            Intent intent = shadow.getNextStartedService();
            // Runs onStartCommand with flags 0 and start id 1 on the captured intent.
            AudioService service = Robolectric.buildService(AudioService.class, intent).create().startCommand(0, 1).get();
            // Unpaused, every idle runs the cover's endless animation frame by frame and moves the clock up to a minute.
            ShadowChoreographer.setPaused(true);
            AudioActivity screen = Robolectric.buildActivity(AudioActivity.class).setup().get();
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 8 the foreground notification needs a channel that exists.
            assertNotNull(nm.getNotificationChannel(shadowOf(service).getLastForegroundNotification().getChannelId()));
            // The notification's second action must carry this pause label, so the wait below also
            // proves the notification switched to playing.
            String pause = service.getString(R.string.exo_controls_pause_description);
            BooleanSupplier shownPlaying = () -> shadowOf(screen.playButton.getDrawable()).getCreatedFromResId() == R.drawable.ic_action_pause
                    && pause.equals(shadowOf(nm).getNotification(9528).actions[1].title.toString());
            waitFor(shownPlaying);
            // The message reports player state, position, buffered position and error, so a
            // timeout shows where playback stalled.
            assertTrue("player state " + service.player.getPlaybackState() + " at " + service.player.getCurrentPosition() + " of " + service.player.getBufferedPosition()
                    + " ms loaded, error " + service.errorData.getValue(), shownPlaying.getAsBoolean());
            assertEquals("t1.wav", service.player.getCurrentMediaItem().localConfiguration.uri.getLastPathSegment());
            // "T1" is the track name before "$" in "T1$t1".
            assertEquals("T1", screen.subtitleText.getText().toString());

            // Line index 1 is "[00:01.00]two", so this waits for one second of playback.
            waitFor(() -> screen.lrcPreview.currentLine == 1);
            assertEquals(1, screen.lrcPreview.currentLine);

            // NEXT goes over the default EventBus; the service is expected to move to chapterIndex
            // 1 and play t2.wav.
            EventBus.getDefault().post(new ActionEvent(ActionEvent.NEXT));
            waitFor(() -> service.chapterIndex == 1 && service.player.isPlaying() && service.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("t2.wav"));
            assertEquals("t2.wav", service.player.getCurrentMediaItem().localConfiguration.uri.getLastPathSegment());
            // Runs the screen's pending update so the subtitle shows the new track name.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("T2", screen.subtitleText.getText().toString());

            // The preference must be set before the next KeepActivity is built, since that
            // activity is then expected to carry the tagged mini player view.
            Preferences.putBoolean(true, "mini_player");
            KeepActivity other = Robolectric.buildActivity(KeepActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(other.getWindow().getDecorView().findViewWithTag(R.id.mini_player_tag));
            service.release();
        } finally {
            // Unpaused in finally so that later tests get frames again even after a failure.
            ShadowChoreographer.setPaused(false);
            server.stop();
        }
    }
}
