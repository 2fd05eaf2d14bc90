/*
 * Runnable that shakes a mini-player view sideways once: it fires haptic feedback, then runs a 280
 * ms linear animator from 0 to 1 whose frames come from ShakeAnimatorUpdater and whose end goes to
 * AnimEndListener.
 */
package app.audio;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import launcher.DisplayUtil;

/** Runs the mini player shake animation (haptic + amplitude wave). */
public final class ShakeAnimationRunner implements Runnable {
    public final MiniPlayerManager host;
    public final View view;
    public final boolean reverse;
    public final float offset;

    public ShakeAnimationRunner(float offset, View view, MiniPlayerManager host, boolean reverse) {
        this.host = host; this.view = view; this.reverse = reverse; this.offset = offset;
    }

    @Override
    public void run() {
        view.performHapticFeedback(4, 2);
        float amp = DisplayUtil.dp2px(12);
        float settle = DisplayUtil.dp2px(4);
        // reverse flips the wave, so the view swings toward negative X instead of positive X.
        float dir = reverse ? -1f : 1f;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        // The animator is stored on the host before it starts, so PanelClickListener can cancel it
        // mid-shake.
        host.moveAnimator = va;
        va.setDuration(280L);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ShakeAnimatorUpdater(amp, settle, view, offset, dir));
        va.addListener(new AnimEndListener(offset, view, host, reverse));
        va.start();
    }
}
