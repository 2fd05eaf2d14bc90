/*
 * Shows the crash layout, relabels the restart button and gives the restart and more-info buttons
 * each a CrashButtonListener.
 */
package com.tornerix.android.tv.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.tornerix.vodplus.R;

/** The crash library's error screen for this app: details (copyable) and restart. */
public class CrashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customactivityoncrash_default_error_activity);
        Button restart = findViewById(R.id.customactivityoncrash_error_activity_restart_button);
        restart.setText(R.string.customactivityoncrash_error_activity_restart_app);
        // Both buttons share one listener class told apart by kind: 1 for restart, 0 for more
        // info.
        restart.setOnClickListener(new CrashButtonListener(this, 1));
        findViewById(R.id.customactivityoncrash_error_activity_more_info_button).setOnClickListener(new CrashButtonListener(this, 0));
    }
}
