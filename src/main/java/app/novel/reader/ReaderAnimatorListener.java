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
			// Mode 0 animates the side panel width, any other mode the slide panel height.
			case 0: {
				int w = (int) animation.getAnimatedValue();
				a.views.sidePanel.getLayoutParams().width = w;
				a.views.sidePanel.setLayoutParams(a.views.sidePanel.getLayoutParams());
				break;
			}
			default:
				a.views.slidePanel.getLayoutParams().height = (int) animation.getAnimatedValue();
				a.views.slidePanel.setLayoutParams(a.views.slidePanel.getLayoutParams());
				break;
		}
	}
}
