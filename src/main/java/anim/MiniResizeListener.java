package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.audio.MiniPlayerManager;

/**
 * End of the mini player width animation: the panel is idle again and its children are laid out
 * for the side it snapped to.
 */
public final class MiniResizeListener extends AnimatorListenerAdapter {
    public final MiniPlayerManager manager;
    public final View view;
    public final boolean snapLeft;

    public MiniResizeListener(MiniPlayerManager manager, View view, boolean snapLeft) {
        this.manager = manager;
        this.view = view;
        this.snapLeft = snapLeft;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        manager.animating = false;
        manager.layoutMiniChildren(view, snapLeft);
    }
}
