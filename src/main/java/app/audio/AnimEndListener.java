/*
 * Finishes a mini-player move animation. It drops the host's reference to the animator, pins the
 * view at the final X, then expands the player if it is neither paused nor already expanded.
 */
package app.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 迷你播放器移动动画结束监听器：固定最终 X 坐标，未暂停且仍收起时展开。
 */
public final class AnimEndListener extends AnimatorListenerAdapter {
    public final MiniPlayerManager host;
    public final View view;
    public final float endX;

    public final boolean flag;

    public AnimEndListener(float endX, View view, MiniPlayerManager host, boolean flag) {
        this.host = host;
        this.view = view;
        this.endX = endX;

        this.flag = flag;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The reference is cleared only when it is this same animator, so a newer move that
        // started since is kept.
        if (host.moveAnimator == animation) host.moveAnimator = null;
        view.setX(endX);
        if (!host.paused && host.collapsed) {
            host.expand(view, flag);
        }
    }
}
