/*
 * Forwards each frame of a float ValueAnimator into one of two progress fields on LrcView and then
 * invalidates the view so it redraws. kind 0 writes progress; every other kind writes
 * loadingProgress.
 */
package app.ui.view;

import android.animation.ValueAnimator;

import com.tornerix.android.tv.ui.custom.LrcView;

/**
 * LrcView 的 ValueAnimator 更新监听。
 * <ul>
 *   <li>KIND_NORMAL_PROGRESS = 0：更新 {@code LrcView.progress}</li>
 *   <li>其他 kind：更新 {@code LrcView.loadingProgress}</li>
 * </ul>
 */
public final class LrcAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private static final int KIND_NORMAL_PROGRESS = 0;

    public final LrcView view;
    public final int kind;

    public LrcAnimatorListener(LrcView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is cast to Float, so the animator must produce floats (for example
        // one built with ofFloat); any other value type throws ClassCastException here.
        switch (kind) {
            case KIND_NORMAL_PROGRESS -> {
                view.progress = (float) animation.getAnimatedValue();
                view.invalidate();
            }
            default -> {
                view.loadingProgress = (float) animation.getAnimatedValue();
                view.invalidate();
            }
        }
    }
}
