/*
 * One ValueAnimator update listener reused for several animations. Each frame it reads the
 * animator's value and applies it to the target, whose type is fixed by mode. Integer-valued
 * animators drive a video height, a text scroll offset, a view width, a portrait video height, a
 * reader scroll position and a chapter panel height. Mode 4 instead uses the animated fraction to
 * step loading bars. Modes with no case return without effect.
 */
package com.tornerix.android.tv.ui.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.tornerix.android.tv.ui.novel.view.ReadView;
import com.tornerix.android.tv.ui.pics.PicsActivity;


import app.ui.setting.LivePortraitFragment;
import app.ui.view.LoadingBarsView;

// Shared update listener; the mode selects which animated target is updated.
public final class MultiAnimatorUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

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
        // Modes 0 to 10 each expect their own target type. (Modes 3, 5, 7, 8 and the default were
        // library animators merged in: media3 DefaultTimeBar scrubber, a Material delegate, Lottie,
        // Material slider labels and an end-icon fade; they are left out.)
        switch (mode) {
            case 0:
                VideoActivity activity = (VideoActivity) target;
                int videoFlag = VideoActivity.DEFAULT_FLAG;
                // The height is changed only in the normal inline layout. In fullscreen, during a
                // rotation or in picture-in-picture mode the frame is skipped, so the animation
                // does not resize the video there.
                if (!activity.isFullscreen() && !activity.rotating && !activity.isInPictureInPictureMode()) {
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
                layoutParams.width = (Integer) animator.getAnimatedValue();
                v.setLayoutParams(layoutParams);
                return;

            case 4:
                LoadingBarsView loadingBarsView = (LoadingBarsView) target;
                float[] targets = loadingBarsView.barBaseScales;
                float animProgress = animator.getAnimatedFraction();
                // Each frame moves every bar 15% of the way to its target, so a scale of 0.4 with
                // target 1.0 becomes 0.49. Only three bars are handled, so both arrays need at
                // least three entries.
                for (int index = 0; index < 3; index++) {
                    float current = loadingBarsView.barScales[index];
                    loadingBarsView.barScales[index] = (targets[index] - current) * 0.15f + current;
                }
                // Pick new random bar targets near the end of each cycle
                if (animProgress > 0.95f) {
                    for (int index = 0; index < 3; index++) {
                        targets[index] = ((float) Math.random()) * 0.85f + 0.15f;
                    }
                }
                loadingBarsView.invalidate();
                return;

            case 6:
                LivePortraitFragment livePortraitFragment = (LivePortraitFragment) target;
                ViewGroup.LayoutParams params = livePortraitFragment.binding.video.getLayoutParams();
                params.height = (Integer) animator.getAnimatedValue();
                livePortraitFragment.binding.video.setLayoutParams(params);
                return;

            case 9:
                ReadView readView = (ReadView) target;
                readView.getClass();
                int intValue = ((Integer) animator.getAnimatedValue()).intValue();
                // scrollY is set before syncIndexFromScroll so the reader's index follows the new
                // position before the redraw.
                readView.scrollY = intValue;
                readView.syncIndexFromScroll();
                readView.invalidate();
                return;

            case 10:
                PicsActivity picsActivity = (PicsActivity) target;
                ViewGroup.LayoutParams headerParams = picsActivity.binding.chapterPanel.getLayoutParams();
                headerParams.height = (Integer) animator.getAnimatedValue();
                picsActivity.binding.chapterPanel.setLayoutParams(headerParams);
                return;

        }
    }
}
