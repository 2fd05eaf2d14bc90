/*
 * Static helpers that read the app's or a given context's resources. They cover dp and sp
 * conversion, screen size and orientation, and resource lookup by name. A storage check either
 * answers at once or registers a one-shot result callback.
 */
package launcher;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.util.TypedValue;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.tornerix.android.tv.App;

import java.util.Map;
import java.util.function.Consumer;

/** Screen sizes, unit conversion, resources and the storage permission. */
public final class DisplayUtil {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private DisplayUtil() {
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. 3 dp at density 2.75 gives 8.25 +
        // 0.5, which is cast to 8.
        return (int) (dp * App.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String[] getStringArray(int resId) {
        return App.context.getResources().getStringArray(resId);
    }

    public static int getDrawableId(String name) {
        // Returns 0 when no drawable has that name.
        return App.context.getResources().getIdentifier(name, "drawable", App.context.getPackageName());
    }

    /** The width in px of {@code text} drawn at {@code sp}. */
    public static int getTextWidth(int sp, String text) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, App.context.getResources().getDisplayMetrics()));
        // measureText returns a float width, and the cast truncates it.
        return (int) paint.measureText(text);
    }

    /** Asks for storage access if it is not granted; tells the callback whether it is. */
    public static void requestStoragePermission(ComponentActivity activity, Consumer<Boolean> callback) {
        boolean granted = true;
        // The &= keeps false once any permission is missing, so both must be granted.
        for (String permission : STORAGE) granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            callback.accept(true);
            return;
        }
        // A one-element array lets the callback reach the launcher that is assigned after it is
        // created.
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        // Registering on the registry directly, without a lifecycle owner, lets this run after the
        // activity has started.
        holder[0] = activity.getActivityResultRegistry().register("storage_permission", new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
            // Unregistering first keeps the registration from outliving this one request.
            holder[0].unregister();
            // Counts as granted only when no permission came back false; an empty result also
            // counts as granted.
            callback.accept(!result.containsValue(false));
        });
        holder[0].launch(STORAGE);
    }
}
