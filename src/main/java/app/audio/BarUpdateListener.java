/*
 * Drives one bar of an EqualizerView from a ValueAnimator by writing each animated value into that
 * bar's scale slot and redrawing the view.
 */
package app.audio;

import android.animation.ValueAnimator;

// 频谱柱动画更新监听器
public final class BarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EqualizerView view;
    public final int index;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, or this cast fails. The index must be within
        // barScales.
        view.barScales[index] = (Float) animator.getAnimatedValue();
        view.invalidate();
    }
    public BarUpdateListener(EqualizerView view, int index) {
        this.view = view;
        this.index = index;
    }
}
