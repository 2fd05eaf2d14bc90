package asset;

import com.tornerix.android.tv.App;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a file of the app's assets ("x" or "assets://x") as UTF-8 text; "" when it can't. */
public final class AssetReader {
    public static String read(String path) {
        try (InputStream is = App.context.getAssets().open(path.replace("assets://", ""))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return "";
        }
    }
}
