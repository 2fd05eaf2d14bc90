package dialog;

import android.widget.TextView;

/** Check mark of an option row in a single-choice list: its state drawables and colours follow it. */
public final class ViewStyles {

    public static void setChecked(TextView view, boolean checked) {
        view.setActivated(checked);
        view.setSelected(checked);
    }
}
