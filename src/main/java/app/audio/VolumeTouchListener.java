/*
 * Touch listener for two vertical volume sliders and a player gesture surface. Modes 0 and 1 run
 * the same press-drag-release cycle. Pressing shows the slider and sizes the bar to the current
 * music volume, dragging maps the finger height to a new STREAM_MUSIC volume, and releasing hides
 * the slider and reports a click. Other modes pass every event to a GestureDetector. At release
 * they undo the long-press speed boost, apply any pending gesture seek and bring the controls
 * back.
 */
package app.audio;

import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.tellato.TellaToActivity;

import player.Player;

/**
 * mode 0 drives the AudioActivity volume slider, mode 1 the TellaToActivity one, and other
 * modes feed a GestureDetector. target and extra0 are cast by mode, so a mismatch throws
 * ClassCastException.
 */
public final class VolumeTouchListener implements View.OnTouchListener {
    public final androidx.appcompat.app.AppCompatActivity target;
    public final Object extra0;

    public final int mode;

    public VolumeTouchListener(androidx.appcompat.app.AppCompatActivity target, Object extra0, int mode) {
        this.mode = mode; this.target = target; this.extra0 = extra0;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                AudioActivity activity = (AudioActivity) target;
                AudioManager am = (AudioManager) extra0;
                switch (event.getAction()) {
                    // The bar fills 85% of the slider at full volume: max 15, volume 6 and a 500
                    // px slider give 500 * 0.4 * 0.85 = 170 px. A slider that is not yet laid out
                    // reports height 0, so the bar starts empty.
                    case MotionEvent.ACTION_DOWN:
                        activity.volumeSlider.setVisibility(View.VISIBLE);
                        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        float pct = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
                        ViewGroup.LayoutParams lp = activity.volumeBar.getLayoutParams();
                        lp.height = (int) (activity.volumeSlider.getHeight() * pct * 0.85f);
                        activity.volumeBar.setLayoutParams(lp);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int h = activity.volumeSlider.getHeight();
                        // A zero height would divide by zero below, so the move is consumed
                        // without changing the volume.
                        if (h == 0) return true;
                        float y = event.getRawY();
                        int[] loc = new int[2];
                        activity.volumeSlider.getLocationOnScreen(loc);
                        // Raw Y is measured on screen, so the slider's top on screen is subtracted
                        // to get a position inside the slider.
                        float relY = y - loc[1];
                        float perc = Math.max(0f, Math.min(1f, relY / h));
                        // The value is clamped to 0..1 and inverted so the top is loudest. A
                        // height of 400 with the finger 100 px below the top gives perc 0.25 and
                        // vol 0.75, then round(15 * 0.75) = 11 with max 15, and a bar of 400 *
                        // 0.75 * 0.85 = 255 px.
                        float vol = 1f - perc;
                        int change = Math.round(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * vol);
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, change, 0);
                        ViewGroup.LayoutParams lp2 = activity.volumeBar.getLayoutParams();
                        lp2.height = (int) (h * vol * 0.85f);
                        activity.volumeBar.setLayoutParams(lp2);
                        activity.refreshVolumeIcon(vol);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        activity.volumeSlider.setVisibility(View.GONE);
                        // Returning true consumes the touch, so performClick is called to keep
                        // click listeners and accessibility click events working.
                        v.performClick();
                        return true;
                }
                // Other actions, such as extra pointers going down, are not consumed.
                return false;
            case 1:
                // Mode 1 mirrors mode 0 on TellaToActivity's own slider and bar views.
                TellaToActivity TellaToActivityThis = (TellaToActivity) target;
                AudioManager aM = (AudioManager) extra0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        TellaToActivityThis.volumeSlider.setVisibility(View.VISIBLE);
                        int Mx = aM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        float pc = (float) aM.getStreamVolume(AudioManager.STREAM_MUSIC) / Mx;
                        ViewGroup.LayoutParams Lp = TellaToActivityThis.volumeBar.getLayoutParams();
                        Lp.height = (int) (TellaToActivityThis.volumeSlider.getHeight() * pc * 0.85f);
                        TellaToActivityThis.volumeBar.setLayoutParams(Lp);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Same slider logic as mode 0, reporting to
                        // TellaToActivity.updateVolumeIcon.
                        int H = TellaToActivityThis.volumeSlider.getHeight();
                        if (H == 0) return true;
                        float Y = event.getRawY();
                        int[] Loc = new int[2];
                        TellaToActivityThis.volumeSlider.getLocationOnScreen(Loc);
                        float Rel = Y - Loc[1];
                        float Perc = Math.max(0f, Math.min(1f, Rel / H));
                        float Vol = 1f - Perc;
                        int Change = Math.round(aM.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * Vol);
                        aM.setStreamVolume(AudioManager.STREAM_MUSIC, Change, 0);
                        ViewGroup.LayoutParams Lp2 = TellaToActivityThis.volumeBar.getLayoutParams();
                        Lp2.height = (int) (H * Vol * 0.85f);
                        TellaToActivityThis.volumeBar.setLayoutParams(Lp2);
                        TellaToActivityThis.updateVolumeIcon(Vol);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        TellaToActivityThis.volumeSlider.setVisibility(View.GONE);
                        v.performClick();
                        return true;
                }
                return false;
            default:
                TellaToActivity TellaToActivityThis2 = (TellaToActivity) target;
                GestureDetector gd = (GestureDetector) extra0;
                // Every event reaches the gesture detector first, so its callbacks see the whole
                // stream before the release handling below.
                gd.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A long-press speed-up ends on release: playbackSpeed is restored, and the
                    // speed icon's animation is cleared before the icon is hidden.
                    if (TellaToActivityThis2.longPressSpeed) {
                        TellaToActivityThis2.longPressSpeed = false;
                        Player player = TellaToActivityThis2.player; if (player != null) player.setSpeed(TellaToActivityThis2.playbackSpeed);
                        TellaToActivityThis2.gestureSpeedIcon.clearAnimation();
                        TellaToActivityThis2.gestureSpeedIcon.setVisibility(View.GONE);
                    }
                    // A gesture seek is applied once, at release, as seekStartPosition added to the
                    // current position. Both fields are then reset so the next gesture starts from
                    // zero.
                    if (TellaToActivityThis2.seeking && TellaToActivityThis2.seekStartPosition != 0L) {
                        Player player = TellaToActivityThis2.player;
                        // For example, a seekStartPosition of 10000 at position 60000 seeks to
                        // 70000, and a negative value seeks back.
                        if (player != null) player.seekTo(player.getPosition() + TellaToActivityThis2.seekStartPosition);
                    }
                    TellaToActivityThis2.seeking = false; TellaToActivityThis2.seekStartPosition = 0L;
                    TellaToActivityThis2.gestureSeekLayout.setVisibility(View.GONE);
                    // The controls slide back in only if the volume overlay was shown and no speed
                    // boost is active. volumeVisible is cleared either way.
                    if (TellaToActivityThis2.volumeVisible && !TellaToActivityThis2.speedBoosted) TellaToActivityThis2.slideControlsIn();
                    TellaToActivityThis2.volumeVisible = false;
                }
                // This mode consumes every event.
                return true;
        }
    }
}
