/*
 * Shows a seek bar in a dialog that sets the subtitle scale. Each move saves the new scale and,
 * when subtitleView is set, applies it at once. fullscreen must be set before show to affect the
 * dialog window.
 */
package dialog;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.ui.SubtitleView;

import prefs.Preferences;

/** Subtitle size of the player's subtitle view (0.5x to 2.5x of the default), kept in "subtitle_text_size". */
public final class SubtitleDialog {
    public SubtitleView subtitleView;
    public boolean fullscreen;

    public void show(Activity activity) {
        SeekBar bar = new SeekBar(activity);
        bar.setMax(20);
        // Maps the saved scale to progress: 1.0 gives 10 - 5 = 5, 2.5 gives 20 and 0.5 gives 0. A
        // saved value outside that range is clamped by the seek bar to 0..20.
        bar.setProgress(Math.round(Preferences.getFloat("subtitle_text_size", 1.0F) * 10) - 5);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This is the inverse of the mapping above: progress 0 gives 0.5, 5 gives 1.0 and
                // 20 gives 2.5, in steps of 0.1.
                float size = (progress + 5) / 10.0F;
                Preferences.put(size, "subtitle_text_size");
                // The scale multiplies the view's default fraction rather than replacing it.
                if (subtitleView != null) subtitleView.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * size);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The dialog is created but not yet shown, so window flags can be set before it appears.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(bar).create();
        // Over a fullscreen player the dialog keeps the status bar hidden.
        if (fullscreen && dialog.getWindow() != null) dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show();
    }
}
