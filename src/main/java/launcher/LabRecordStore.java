package launcher;

import androidx.webkit.WebViewCompat;

import com.tornerix.android.tv.App;

/** Whether a WebView is installed, so a play page can be parsed in one (SiteHelper.resolvePlayUrl). */
public final class LabRecordStore {
    public static boolean isEnabled() {
        try {
            return WebViewCompat.getCurrentWebViewPackage(App.context) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
