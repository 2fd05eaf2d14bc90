/*
 * Stores the requested config and starts the activity that the package manager names as launcher.
 * It then lets the activity's work run for a set time and draws the result into a PNG.
 */
package com.tornerix.android.tv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tornerix.android.tv.bean.Config;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the manifest's launcher activity under Robolectric, as Android would,
 * with the config given by -Dconfig (a file path or a URL), and saves the started screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        String url = System.getProperty("config", "");
        // An existing file path is made absolute. Anything else, such as a URL, is kept as typed,
        // and an empty value leaves the saved config as it is.
        if (new File(url).isFile()) url = new File(url).getAbsolutePath();
        if (!url.isEmpty()) {
            Config config = Config.create(0);
            config.setUrl(url);
            config.save();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent, so the test follows whatever launcher the
        // manifest declares.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // -Dwait sets the wait in milliseconds, 5000 by default. The loop idles the main looper
        // every 50 ms so that results posted from background threads reach the screen.
        long wait = Long.getLong("wait", 5000L);
        for (long end = System.currentTimeMillis() + wait; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // The window is measured and laid out at exactly 1080 by 1920 before drawing, since it has
        // no real display to size it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + type.getName() + "; screen saved to " + out.getAbsolutePath());
    }
}
