/*
 * Maps animator progress to a horizontal offset around a fixed base X, with a large swing followed
 * by a small settle.
 */
package app.audio;

import android.animation.ValueAnimator;
import android.view.View;

/** Animates view.setX() with sine-wave amplitude. */
public final class ShakeAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final float amp;
    public final float settle;
    public final View view;
    public final float offset;
    public final float dir;

    public ShakeAnimatorUpdater(float amp, float settle, View view, float offset, float dir) {
        this.amp = amp; this.settle = settle; this.view = view; this.offset = offset; this.dir = dir;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float t = (float) animation.getAnimatedValue();
        float _x;
        // The first 60% of progress is a half sine peaking at amp (t 0.3 gives amp), and the last
        // 40% is a smaller half sine peaking at settle (t 0.8 gives settle). Both are 0 at t 0.6
        // and t 1, so the view ends back at offset.
        if (t < 0.6f) {
            float p = t / 0.6f;
            _x = amp * (float) Math.sin(Math.PI * p);
        } else {
            float p = (t - 0.6f) / 0.4f;
            _x = settle * (float) Math.sin(Math.PI * p);
        }
        float delta = _x * dir;
        // X is set absolutely from offset on each frame, not added to the previous frame, so
        // dropped frames cannot drift the view.
        view.setX(offset + delta);
    }
}
