package com.tornerix.android.tv.api;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Progress of a lab package export (kind 8) for the fragment: notification 9537 follows each
 * step.
 */
public final class ExportProgress {
    public final int kind;
    public final Object builder;
    public final Object manager;
    public final Object fragment;

    public ExportProgress(int kind, Object fragment, Object builder, Object manager) {
        this.kind = kind;
        this.fragment = fragment;
        this.builder = builder;
        this.manager = manager;
    }

    /** A negative percent shows the text alone, with an indeterminate bar. */
    public final void update(int percent, String text) {
        NotificationCompat.Builder builder = (NotificationCompat.Builder) this.builder;
        builder.setContentText(percent < 0 ? text : percent + "% " + text);
        builder.setProgress(100, Math.max(percent, 0), percent < 0);
        try {
            ((NotificationManagerCompat) manager).notify(9537, builder.build());
        } catch (SecurityException ignored) {
        }
    }
}
