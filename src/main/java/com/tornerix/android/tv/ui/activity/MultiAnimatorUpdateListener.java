package com.tornerix.android.tv.ui.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.ui.DefaultTimeBar;

import com.tornerix.android.tv.ui.novel.view.ReadView;
import com.tornerix.android.tv.ui.pics.PicsActivity;

import java.util.ArrayList;

import app.ui.setting.LivePortraitFragment;
import math.MathUtil;
import app.ui.view.LoadingBarsView;

// Shared update listener; the mode selects which animated target is updated.
public final class MultiAnimatorUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

    /**
     * Picks the branch in onAnimationUpdate. The target must be the type that branch casts to, or
     * the cast throws ClassCastException.
     */
    public final int mode;
    public final Object target;

    public MultiAnimatorUpdateListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int mode = this.mode;
        Object target = this.target;
        // Modes 0 to 10 each expect their own target type. Any other value falls to the default
        // branch.
        switch (mode) {
            case 0:
                VideoActivity activity = (VideoActivity) target;
                int videoFlag = VideoActivity.DEFAULT_FLAG;
                // Skipped while fullscreen, rotating or in picture-in-picture. The animator keeps
                // running, but the video height is left as those states set it.
                if (!activity.isFullscreen() && !activity.rotating && !activity.isInPictureInPictureMode()) {
                    // The animator must produce Integer values. A float animator fails this cast.
                    // The same holds for modes 1, 2, 6, 9 and 10.
                    activity.videoParams.height = (Integer) animator.getAnimatedValue();
                    activity.binding.video.setLayoutParams(activity.videoParams);
                }
                return;

            case 1:
                ((TextView) target).scrollTo((Integer) animator.getAnimatedValue(), 0);
                return;

            case 2:
                View v = (View) target;
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                // Reassigning the layout params is what triggers the relayout. Changing the width
                // field alone would not.
                layoutParams.width = (Integer) animator.getAnimatedValue();
                v.setLayoutParams(layoutParams);
                return;

            case 3:
                DefaultTimeBar bar = (DefaultTimeBar) target;
                int timeBarFlag = DefaultTimeBar.b0;
                bar.getClass();
                // This branch expects a Float animator, unlike the Integer branches.
                bar.O = (Float) animator.getAnimatedValue();
                bar.invalidate(bar.i);
                return;

            case 4:
                LoadingBarsView loadingBarsView = (LoadingBarsView) target;
                float[] targets = loadingBarsView.targets;
                float animProgress = animator.getAnimatedFraction();
                // Exactly three bars are updated, so heights and targets must hold at least three
                // entries.
                for (int index = 0; index < 3; index++) {
                    float current = loadingBarsView.heights[index];
                    loadingBarsView.heights[index] = MathUtil.blend(targets[index], current, 0.15f, current);
                }
                // Pick new random bar targets near the end of each cycle
                if (animProgress > 0.95f) {
                    for (int index = 0; index < 3; index++) {
                        // New targets fall in [0.15, 1.0). A random value in [0, 1) is scaled by
                        // 0.85 and shifted by 0.15, so a bar never aims below 15%.
                        targets[index] = ((float) Math.random()) * 0.85f + 0.15f;
                    }
                }
                loadingBarsView.invalidate();
                return;

            case 5:
                ha.n_2 delegate = (ha.n_2) target;
                delegate.z.e = delegate.E.getInterpolation(delegate.D.getAnimatedFraction());
                return;

            case 6:
                LivePortraitFragment livePortraitFragment = (LivePortraitFragment) target;
                ViewGroup.LayoutParams params = livePortraitFragment.binding.video.getLayoutParams();
                params.height = (Integer) animator.getAnimatedValue();
                livePortraitFragment.binding.video.setLayoutParams(params);
                return;

            case 7:
                n5.w_2 drawable = (n5.w_2) target;
                n5.a_2 updateMode = drawable.U;
                // A null mode counts as AUTOMATIC. Only ENABLED invalidates the whole drawable.
                // Every other mode hands the current value to the layer, if one exists.
                if (updateMode == null) {
                    updateMode = n5.a_2.AUTOMATIC;
                }
                if (updateMode == n5.a_2.ENABLED) {
                    drawable.invalidateSelf();
                } else {
                    v5.b_2 layer = drawable.x;
                    if (layer != null) {
                        layer.q(drawable.k.e());
                    }
                }
                return;

            case 8:
                na.e_2 hostView = (na.e_2) target;
                float fraction = (Float) animator.getAnimatedValue();
                // Every label gets the same raw fraction for two fields and an eased value for the
                // third.
                for (ta.a_2 label : (ArrayList<ta.a_2>) hostView.u) {
                    label.d0 = fraction;
                    label.e0 = fraction;
                    label.h0 = l9.a_2.b(0.0f, 1.0f, 0.19f, 1.0f, fraction);
                    label.invalidateSelf();
                }
                // One host redraw after all labels change, not one per label.
                hostView.postInvalidateOnAnimation();
                return;

            case 9:
                ReadView readView = (ReadView) target;
                int readFlag = ReadView.INITIAL_INDEX;
                readView.getClass();
                int intValue = ((Integer) animator.getAnimatedValue()).intValue();
                // The offset is stored first so that updatePages and the redraw both see the new
                // value.
                readView.offset = intValue;
                readView.updatePages();
                readView.invalidate();
                return;

            case 10:
                PicsActivity picsActivity = (PicsActivity) target;
                ViewGroup.LayoutParams headerParams = picsActivity.binding.header.getLayoutParams();
                headerParams.height = (Integer) animator.getAnimatedValue();
                picsActivity.binding.header.setLayoutParams(headerParams);
                return;

            default:
                ra.n_2 alphaTarget = (ra.j_2) target;
                alphaTarget.getClass();
                // Expects a Float animator. The value is used directly as alpha, which View
                // expects in the range 0 to 1.
                float floatValue = ((Float) animator.getAnimatedValue()).floatValue();
                alphaTarget.d.setAlpha(floatValue);
                return;
        }
    }
}
