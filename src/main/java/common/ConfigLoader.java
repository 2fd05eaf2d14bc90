/*
 * Downloads the wallpaper image named by the current config into the app's files/wallpaper file on
 * a background task, then updates the config and reports to the callback on the main thread.
 */
package common;

import callback.BaseCallback;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/** Loads the wallpaper config: the image at the config's url is saved as the wallpaper file. */
public final class ConfigLoader {

    /**
     * The shared loader for the wallpaper config.
     */
    public static final ConfigLoader wall = new ConfigLoader();

    private Config config;

    public void setConfig(Config config) {
        this.config = config;
    }

    public static File getFile() {
        return new File(App.instance.getFilesDir(), "wallpaper");
    }

    public void load(BaseCallback callback) {
        // Captured now, so a later setConfig doesn't change this download; without an earlier
        // setConfig, getUrl fails in the background and ends in onError.
        Config target = config;
        // Called directly on the calling thread, before the download is queued.
        callback.onStart();
        App.execute(() -> {
            try (Response response = net.HttpClient.newCall(target.getUrl(), "wall").execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(getFile())) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks, overwriting any earlier wallpaper file.
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
                // Runs only after the whole image has been written.
                target.update();
                App.post(callback::onSuccess);
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null".
                App.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        });
    }
}
