/*
 * Handles the two buttons of the crash screen. With mode 0 it shows a dialog holding the full
 * error details read from the crash intent, with a close button and a copy button handled by
 * DialogClickHandler. With any other mode it reads the crash configuration from the same intent
 * and restarts the application with it.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;

import com.tornerix.vodplus.R;

import androidx.appcompat.app.AlertDialog;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import java.util.Objects;

public final class CrashButtonListener implements View.OnClickListener {

    public final int mode;
    public final CrashActivity activity;

    public CrashButtonListener(CrashActivity act, int type) {
        mode = type;
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            String details = CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.getIntent());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.crash_details_title);
            builder.setMessage(details);
            builder.setPositiveButton(R.string.crash_details_close, null)
                    .setNeutralButton(R.string.crash_details_copy, new DialogClickHandler(activity, details, 0)).show();
            return;
        }
        CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(activity.getIntent());
        // A missing configuration throws a NullPointerException here instead of being passed on to
        // restartApplication.
        Objects.requireNonNull(config);
        CustomActivityOnCrash.restartApplication(activity, config);
    }
}
