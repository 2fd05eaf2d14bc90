/*
 * Static factories for a notification builder bound to the DLNA renderer service, a
 * picture-in-picture parameters builder and a RemoteAction. The Android constructors used here
 * need API level 26 or newer.
 */
package dlna;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

import com.android.cast.dlna.dmr.DLNARendererService;

public abstract class NotificationHelper {
    public static Notification.Builder createNotificationBuilder(DLNARendererService service) {
        // Notifications from this builder post to the channel with id default, which must exist
        // for them to appear.
        return new Notification.Builder(service, "default");
    }

    public static PictureInPictureParams.Builder createPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static RemoteAction createRemoteAction(Icon icon, String title, PendingIntent pendingIntent) {
        // The content description is an empty string.
        return new RemoteAction(icon, title, "", pendingIntent);
    }

    public static void doNothing() {
    }
}
