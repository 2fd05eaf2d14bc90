/*
 * Applies each frame of an integer ValueAnimator to a view size: mode 0 sets the width of the
 * auto-flip progress bar, and any other mode sets the height of the chapter panel. Setting the
 * layout params again is what makes the view take the new size.
 */
package app.novel.reader;

import android.animation.ValueAnimator;

import com.tornerix.android.tv.ui.novel.ReaderActivity;

public final class ReaderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	public final int mode;
	public final ReaderActivity activity;

	public ReaderAnimatorListener(ReaderActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		ReaderActivity a = activity;
		switch (mode) {
			case 0: {
				// The animator must produce Integer values, or this cast throws.
				int w = (int) animation.getAnimatedValue();
				a.views.autoFlipProgress.getLayoutParams().width = w;
				a.views.autoFlipProgress.setLayoutParams(a.views.autoFlipProgress.getLayoutParams());
				break;
			}
			default:
				a.views.chapterPanel.getLayoutParams().height = (int) animation.getAnimatedValue();
				a.views.chapterPanel.setLayoutParams(a.views.chapterPanel.getLayoutParams());
				break;
		}
	}
}
