package com.tornerix.android.tv.api;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.ui.setting.LabFragment;

/**
 * Progress of a lab package import (kind 8): the progress dialog of the fragment and
 * notification 9538 follow each step.
 */
public final class ImportProgress {
    public final int kind;
    public final Object fragment;
    public final Object notifyBuilder;
    public final Object notifyManager;

    public ImportProgress(int kind, Object fragment, Object notifyBuilder, Object notifyManager) {
        this.kind = kind;
        this.fragment = fragment;
        this.notifyBuilder = notifyBuilder;
        this.notifyManager = notifyManager;
    }

    /** A negative percent shows the text alone, with an indeterminate bar. */
    public final void update(int percent, String text) {
        String message = percent < 0 ? text : percent + "% " + text;
        NotificationCompat.Builder builder = (NotificationCompat.Builder) notifyBuilder;
        builder.setContentText(message);
        builder.setProgress(100, Math.max(percent, 0), percent < 0);
        try {
            ((NotificationManagerCompat) notifyManager).notify(9538, builder.build());
        } catch (SecurityException ignored) {
        }
        LabFragment labFragment = (LabFragment) fragment;
        if (labFragment.getActivity() != null && labFragment.isAdded()) {
            labFragment.getActivity().runOnUiThread(new androidx.fragment.app.d(this, message, 26));
        }
    }

    /** The import was cancelled: the notification and the progress dialog go away. */
    public final void onCancel() {
        ((NotificationManagerCompat) notifyManager).cancel(9538);
        LabFragment labFragment = (LabFragment) fragment;
        if (labFragment.getActivity() != null && labFragment.isAdded()) {
            labFragment.getActivity().runOnUiThread(new androidx.fragment.app.d(this, null, 27));
        }
    }
}
