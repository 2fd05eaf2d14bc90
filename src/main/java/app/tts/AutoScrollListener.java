/*
 * Saves the toggle's checked state to the shared reader preferences under the key ttsAutoScroll
 * each time it changes.
 */
package app.tts;

import android.widget.CompoundButton;

import app.reader.ReadConfig;

public final class AutoScrollListener implements CompoundButton.OnCheckedChangeListener{
    public AutoScrollListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ReadConfig.getInstance().prefs.edit().putBoolean("ttsAutoScroll", isChecked).apply();
    }
}
