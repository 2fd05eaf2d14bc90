package launcher;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.tornerix.android.tv.App;

/** Glide loading for posters and covers. */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** The model Glide loads for a picture url: protocol-relative urls get https. */
    public static Object normalize(String url) {
        if (url != null && url.startsWith("//")) return "https:" + url;
        return url;
    }

    /** Loads a poster into the view ({@code name}: the item's title; {@code fade}: cross-fade in). */
    public static void load(ImageView view, String name, String url, boolean fade) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(view).clear(view);
        } else if (fade) {
            Glide.with(view).load(normalize(url)).transition(DrawableTransitionOptions.withCrossFade()).into(view);
        } else {
            Glide.with(view).load(normalize(url)).into(view);
        }
    }

    /** Loads the picture as a bitmap into the target. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load(String url, Target target) {
        Glide.with(App.context).asBitmap().load(normalize(url)).into(target);
    }
}
