/*
 * Draws three small rounded white bars and, while playing, animates their heights out of phase.
 * setPlaying owns the animator array: starting replaces all three looping animators, and stopping
 * cancels them and parks each bar at 0.3 of the drawable height. Detaching from the window does
 * the same and also clears playing. onDraw only reads barScales.
 */
package app.audio;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class EqualizerView extends View {
    public final ValueAnimator[] animators;
    public final RectF barRect;
    /**
     * Per-bar height as a fraction of 85% of the view height: 0.4 at creation, 0.3 after stopping,
     * and 0.15 to 1 while animating.
     */
    public final float[] barScales;
    public final float density;
    public final Paint paint;
    public boolean playing;

    public EqualizerView(Activity activity) {
        super(activity);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, and color -1 is opaque white.
        this.paint = new Paint(1);
        this.barRect = new RectF();
        this.barScales = new float[3];
        this.animators = new ValueAnimator[3];
        this.density = activity.getResources().getDisplayMetrics().density;
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 3; i++) {
            this.barScales[i] = 0.4f;
        }
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // playing is cleared so that a later setPlaying(true) after re-attach restarts the
        // animators instead of returning early.
        this.playing = false;
        for (int i = 0; i < 3; i++) {
            ValueAnimator valueAnimator = this.animators[i];
            if (valueAnimator != null) {
                valueAnimator.cancel();
                this.animators[i] = null;
            }
            this.barScales[i] = 0.3f;
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = this.density;
        float barWidth = 2.0f * density;
        float gap = 2.0f * density;
        float radius = 1.0f * density;
        // Bars are 2 dp wide with 2 dp gaps, 10 dp in total, centered horizontally. At density 2
        // in a 40 px view, startX is 10 and the bars start at 10, 18 and 26.
        float startX = (getWidth() - ((3.0f * barWidth) + (2.0f * gap))) / 2.0f;
        float maxHeight = getHeight() * 0.85f;
        for (int i = 0; i < 3; i++) {
            float barHeight = this.barScales[i] * maxHeight;
            float left = (barWidth * i) + (i * gap) + startX;
            // Each bar is centered vertically, so it grows up and down from the middle.
            float top = (getHeight() - barHeight) / 2.0f;
            this.barRect.set(left, top, left + barWidth, top + barHeight);
            canvas.drawRoundRect(this.barRect, radius, radius, this.paint);
        }
    }

    public void setPlaying(boolean playing) {
        // Duplicate calls with the same state do nothing, so running animators are not restarted.
        if (this.playing == playing) {
            return;
        }
        this.playing = playing;
        if (playing) {
            // Start delays of 0, 80 and 160 ms with durations of 400, 340 and 460 ms keep the
            // three bars from moving together.
            int[] delays = {0, 80, 160};
            int[] durations = {400, 340, 460};
            for (int i = 0; i < 3; i++) {
                ValueAnimator valueAnimator = this.animators[i];
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                }
                this.animators[i] = ValueAnimator.ofFloat(0.15f, 1.0f);
                this.animators[i].setDuration(durations[i]);
                // -1 is ValueAnimator.INFINITE and mode 2 is REVERSE, so each bar sweeps from 0.15
                // to 1 and back until cancelled.
                this.animators[i].setRepeatCount(-1);
                this.animators[i].setRepeatMode(2);
                this.animators[i].setInterpolator(new LinearInterpolator());
                this.animators[i].setStartDelay(delays[i]);
                this.animators[i].addUpdateListener(new BarUpdateListener(this, i));
                this.animators[i].start();
            }
        } else {
            for (int i = 0; i < 3; i++) {
                ValueAnimator valueAnimator = this.animators[i];
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                    this.animators[i] = null;
                }
                this.barScales[i] = 0.3f;
            }
        }
        // Redraws so that a stop shows the parked 0.3 heights at once.
        invalidate();
    }
}
