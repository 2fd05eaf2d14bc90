/*
 * Checks two app-wide screens under Robolectric. One test plays a vod from a local NanoHTTPD site
 * and saves a keep for it. It then finds the vod on the history and keep screens, clears both
 * through the delete control's confirm dialog, and checks that both stores are empty. The other
 * test installs the crash handler, raises an exception through it and works the crash screen's
 * details, copy and restart buttons. A security manager turns any exit call into an exception that
 * the test catches.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.vodplus.R;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cat.ereza.customactivityoncrash.provider.CaocInitProvider;
import config.SiteRepository;
import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = App.class)
public class ScreensTest {

    /**
     * Runs up to 200 rounds of a 50 ms sleep and a main-looper idle, about 10 s; on timeout it
     * returns quietly, and the assertions after it fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Two sites on this machine: /a and /b answer a detail with one episode. */
    private static NanoHTTPD sites() throws Exception {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // The path without its slash names the vod: /a answers "Film a" and /b answers
                // "Film b".
                String site = session.getUri().substring(1);
                return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"list\":[{\"vod_id\":\"1\",\"vod_name\":\"Film " + site
                        + "\",\"vod_play_from\":\"line\",\"vod_play_url\":\"E1$http://v/1.mp4\"}]}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        // The repository is shared, so its sites are replaced by a and b; the caller must stop the
        // returned server.
        SiteRepository.instance.sites.clear();
        for (String key : new String[]{"a", "b"}) SiteRepository.instance.sites.add(Site.objectFrom(JsonParser.parseString(
                "{\"key\":\"" + key + "\",\"name\":\"Site " + key + "\",\"type\":1,\"api\":\"http://127.0.0.1:" + server.getListeningPort() + "/" + key + "\"}"), ""));
        return server;
    }

    /**
     * History's binding is of this type too, so one helper clears both screens.
     */
    private static void clearAll(KeepActivity.Binding binding) {
        // A long click on delete asks for confirmation; the positive button clears the list, and
        // the idle runs the work it queued.
        binding.delete.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keptAndPlayedVodsShowAndClearAllEmptiesThem() throws Exception {
        NanoHTTPD server = sites();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("key", "a").putExtra("id", "1").putExtra("name", "Film a").putExtra("pic", "");
            VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
            // The player holding this url shows that the detail was fetched and the episode
            // chosen.
            waitFor(() -> "http://v/1.mp4".equals(video.player.url));
            // Only the keep is saved by hand; the history entry that the history screen shows has
            // to come from the play above.
            Keep keep = new Keep();
            keep.setKey(video.getHistoryKey());
            keep.setCid(SiteRepository.getCid());
            keep.setVodName("Film a");
            keep.save();

            HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
            waitFor(() -> !history.adapter.items.isEmpty());
            assertEquals("Film a", ((History) history.adapter.items.get(0)).getVodName());
            KeepActivity kept = Robolectric.buildActivity(KeepActivity.class).setup().get();
            waitFor(() -> !kept.adapter.items.isEmpty());
            assertEquals("Film a", ((Keep) kept.adapter.items.get(0)).getVodName());

            clearAll(history.binding);
            clearAll(kept.binding);
            assertTrue(history.adapter.items.isEmpty() && kept.adapter.items.isEmpty());
            assertTrue(History.get(SiteRepository.getCid()).isEmpty() && Keep.find(video.getHistoryKey()) == null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void uncaughtCrashShowsCrashScreenWithDetailsCopyAndRestart() {
        // The default handler and the security manager are process-wide, so both are saved here
        // and put back in finally for later tests.
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        SecurityManager old = System.getSecurityManager();
        // checkExit refuses any System.exit with a SecurityException, so the JVM running the tests
        // survives; checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // The system creates the manifest's providers at start; this one installs the crash handler.
            Robolectric.setupContentProvider(CaocInitProvider.class);
            Robolectric.buildActivity(HomeActivity.class).setup();
            try {
                // The handler is called directly with a made-up exception; any exit attempt it
                // makes surfaces as the caught SecurityException.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            } catch (SecurityException expected) {
            }
            // The application shadow records the activity the handler started.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CrashActivity.class.getName(), intent.getComponent().getClassName());
            CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
            crash.findViewById(R.id.customactivityoncrash_error_activity_more_info_button).performClick();
            AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
            // The details dialog's message includes the exception's text.
            assertTrue(((android.widget.TextView) details.findViewById(android.R.id.message)).getText().toString().contains("boom"));
            // The neutral button copies the details; the idle lets the copy finish before the
            // clipboard is read.
            details.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ClipboardManager clipboard = (ClipboardManager) crash.getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("boom"));
            try {
                // Restart starts home; any exit it makes is caught the same way.
                crash.findViewById(R.id.customactivityoncrash_error_activity_restart_button).performClick();
            } catch (SecurityException expected) {
            }
            assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.setSecurityManager(old);
            Thread.setDefaultUncaughtExceptionHandler(oldHandler);
        }
    }
}
