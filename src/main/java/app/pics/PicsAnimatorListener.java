/*
 * Each kind finishes one exit animation: 0 closes the preview, 1 the settings panel, 3 the top
 * bar, and 2 or any kind above 3 the bottom bar with its sub-panels. Every branch first returns if
 * the activity is finishing or its binding is null. It then hides the views, detaches itself from
 * that view's animator and may open the next panel.
 */
package app.pics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.tornerix.android.tv.ui.pics.PicsActivity;

/**
 * Hides the animated views of {@link PicsActivity} once their animation ends, chosen by {@code kind}.
 */
public final class PicsAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final PicsActivity activity;

    public PicsAnimatorListener(PicsActivity pics, int i) {
        this.kind = i;
        this.activity= pics;
    }

    @Override
    public  void onAnimationEnd(Animator animator) {
        int i = this.kind;
        PicsActivity pics =this.activity;
        switch (i) {

            case 0 :
              if (pics.isFinishing()) {
                    return;
                } else if (pics.binding != null) {
                    pics.binding.previewLayout.setVisibility(View.GONE);
                    // Alpha and scale go back to 1, so the next time the preview opens it starts
                    // from full size rather than from this animation's end state.
                    pics.binding.previewLayout.setAlpha(1.0f);
                    pics.binding.previewPager.setScaleX(1.0f);
                    pics.binding.previewPager.setScaleY(1.0f);
                    // The view's animator keeps its listener between animations, so clearing it
                    // stops this handler from firing when a later animation on the same view ends.
                    pics.binding.previewLayout.animate().setListener(null);
                    // The top panel is shown again only if it was not shown when the preview
                    // closed.
                    if (!pics.panelShown) {
                        pics.showTopPanel();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 1:
                if (pics.isFinishing()) {
                    return;
                } else if (pics.binding != null) {
                    pics.binding.settingPanel.setVisibility(View.GONE);
                    pics.binding.settingOverlay.setVisibility(View.GONE);
                    pics.binding.settingPanel.animate().setListener(null);
                    // Closing the settings panel brings the bottom panel back.
                    pics.showBottomPanel();
                    return;
                } else {
                    return;
                }
            case 2:
                if (pics.isFinishing()) {
                    return;
                } else if (pics.binding != null) {
                    // Hiding the bottom bar also hides settings, its overlay and the auto-scroll
                    // panel, so none of them is left visible without the bar.
                    pics.binding.bottomBar.setVisibility(View.GONE);
                    pics.binding.settingPanel.setVisibility(View.GONE);
                    pics.binding.settingOverlay.setVisibility(View.GONE);
                    pics.binding.autoScrollPanel.setVisibility(View.GONE);
                    pics.binding.bottomBar.animate().setListener(null);
                    return;
                } else {
                    return;
                }
            case 3:
                if (pics.isFinishing()) {
                    return;
                } else if (pics.binding != null) {
                    pics.binding.topBar.setVisibility(View.GONE);
                    pics.binding.topBar.animate().setListener(null);
                    return;
                } else {
                    return;
                }
            // Any kind above 3 repeats the bottom-bar case exactly.
            default:
                if (pics.isFinishing()) {
                    return;
                } else if (pics.binding != null) {
                    pics.binding.bottomBar.setVisibility(View.GONE);
                    pics.binding.settingPanel.setVisibility(View.GONE);
                    pics.binding.settingOverlay.setVisibility(View.GONE);
                    pics.binding.autoScrollPanel.setVisibility(View.GONE);
                    pics.binding.bottomBar.animate().setListener(null);
                    return;
                } else {
                    return;
                }
        }
    }
}
