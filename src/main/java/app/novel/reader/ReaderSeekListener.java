/*
 * Reacts only to drags by the user, and each mode writes its value straight to the activity, its
 * TTS controller or the window. Values that persist are saved once, when the drag ends, rather
 * than on every step.
 */
package app.novel.reader;

import android.view.WindowManager;
import android.widget.SeekBar;

import app.reader.ReadConfig;
import app.tts.TtsController;

import com.tornerix.android.tv.ui.novel.ReaderActivity;

/**
 * Reader seek bars. 0: page; 1: read-aloud speed (progress / 10); 2: auto-read speed, saved as
 * "autoScrollSpeed"; 3: screen brightness (percent), saved in ReadConfig.
 */
public final class ReaderSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ReaderActivity activity;
    public final int mode;

    public ReaderSeekListener(ReaderActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made by code are ignored, so setProgress never triggers a page jump or
        // a rate change.
        if (!fromUser) return;
        ReaderActivity a = activity;
        switch (mode) {
            case 0:
                a.views.readView.goToPage(progress);
                return;
            case 1: {
                TtsController tts = a.ttsHelper;
                // Progress is clamped to at least 1, so the slowest rate is 0.1, and a progress of
                // 15 gives 1.5.
                tts.speechRate = Math.max(1, progress) / 10f;
                // The rate is stored even when no engine exists yet and is pushed to a live engine
                // at once.
                if (tts.tts != null) tts.tts.setSpeechRate(tts.speechRate);
                a.views.tvTtsSpeed.setText(String.valueOf(tts.speechRate));
                return;
            }
            case 2:
                a.autoScrollSpeed = progress;
                a.views.tvAutoScrollSpeed.setText(String.valueOf(progress));
                return;
            default: {
                WindowManager.LayoutParams lp = a.getWindow().getAttributes();
                // Progress is clamped to at least 1, so the lowest brightness is 0.01, and 75
                // gives 0.75.
                lp.screenBrightness = Math.max(1, progress) / 100f;
                a.getWindow().setAttributes(lp);
                ReadConfig.getInstance().brightness = lp.screenBrightness;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Mode 2 is written under "autoScrollSpeed" in ReadConfig's preferences. Mode 3's
        // brightness was already copied into ReadConfig, so save() persists it. Modes 0 and 1 save
        // nothing here.
        if (mode == 2) ReadConfig.getInstance().prefs.edit().putInt("autoScrollSpeed", activity.autoScrollSpeed).apply();
        else if (mode == 3) ReadConfig.getInstance().save();
    }
}
