package utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The clock shown over the player, refreshed each second by its screen. */
public final class Clock {

    private Clock() {
    }

    public static void update(TextView view) {
        view.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
    }
}
