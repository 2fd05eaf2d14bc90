package android.support.v4.media.session;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Progress of a lab package export (kind 8): k is the notification builder, l its manager and
 * m the fragment; notification 9537 follows each step.
 */
public final class r_2 {
    public final int kind;
    public final Object k;
    public final Object l;
    public final Object m;

    public r_2(int kind, Object fragment, Object builder, Object manager) {
        this.kind = kind;
        this.m = fragment;
        this.k = builder;
        this.l = manager;
    }

    /** A negative percent shows the text alone, with an indeterminate bar. */
    public final void w(int percent, String text) {
        NotificationCompat.Builder builder = (NotificationCompat.Builder) k;
        builder.setContentText(percent < 0 ? text : percent + "% " + text);
        builder.setProgress(100, Math.max(percent, 0), percent < 0);
        try {
            ((NotificationManagerCompat) l).notify(9537, builder.build());
        } catch (SecurityException ignored) {
        }
    }
}
