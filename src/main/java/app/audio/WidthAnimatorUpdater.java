/*
 * Applies an int width animation to a view's layout params on each frame and, when anchorRight is
 * set, moves X so that X plus width stays constant.
 */
package app.audio;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class WidthAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final boolean anchorRight;
    public final float rightEdgeBefore;
    public final int startWidth;

    public WidthAnimatorUpdater(View view, boolean anchorRight, float rightEdgeBefore, int startWidth) {
        this.view = view; this.anchorRight = anchorRight; this.rightEdgeBefore = rightEdgeBefore; this.startWidth = startWidth;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does, because float
        // values would throw ClassCastException here.
        int w = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = w;
        view.setLayoutParams(lp);
        if (anchorRight) {
            // X moves left by the growth: with rightEdgeBefore 500 and startWidth 100, a width of
            // 150 gives X 450, so X plus width stays 600.
            float rightEdge = rightEdgeBefore - (w - startWidth);
            view.setX(rightEdge);
        }
    }
}
