package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tornerix.android.tv.ui.custom.LrcView;

/**
 * End of an LrcView line scroll (kind 3): the target line becomes the line scrolled from.
 */
public final class ScrollEndListener extends AnimatorListenerAdapter {
    public final LrcView view;
    public final int kind;

    public ScrollEndListener(LrcView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.fromLine = view.currentLine;
        view.progress = 1f;
        view.invalidate();
    }
}
