package launcher;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Date parsing and the window brightness read by the gestures. */
public final class DateFormats {

    private DateFormats() {
    }

    /** The parsed date, or null when the text does not match. */
    public static Date parse(SimpleDateFormat format, String text) {
        try {
            return format.parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** The window's brightness, 0..1, or a negative value when it follows the system. */
    public static float getBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }
}
