/*
 * Sizes a side panel as a fraction of its container's width and shifts it sideways by factor panel
 * widths, either at once or with a 280ms overshoot animation. Mode 0 uses a fifth, mode 1 a half,
 * and any other mode a third, including 2, which the four-argument constructor sets. While the
 * container width is still zero nothing happens, so it takes effect only after the container has
 * been measured.
 */
package app.novel.reader;

import android.view.View;

public final class ReaderPanelRunnable implements Runnable {

	public final int mode;
	public final View container;
	public final int factor;
	public final View panel;
	public final boolean animate;

	public ReaderPanelRunnable(View container, int factor, View panel, boolean animate, int mode) {
		this.mode = mode;
		this.container = container;
		this.factor = factor;
		this.panel = panel;
		this.animate = animate;
	}

	/**
	 * Takes factor last, unlike the other constructor, and always sets mode 2.
	 */
	public ReaderPanelRunnable(View container, View panel, boolean animate, int factor) {
		this.mode = 2;
		this.container = container;
		this.panel = panel;
		this.animate = animate;
		this.factor = factor;
	}

	@Override
	public final void run() {
		View cgroup = container;
		switch (mode) {
			default: {
				int containerWidth = cgroup.getWidth();
				if (containerWidth > 0) {
					// Integer division: a 1080px container gives a 360px panel, and factor -1
					// places it at -360px, one panel width to the left.
					int panelWidth = containerWidth / 3;
					panel.getLayoutParams().width = panelWidth;
					panel.setLayoutParams(panel.getLayoutParams());
					// Only the translation is animated; the new width is applied at once either
					// way.
					if (animate) {
						panel.animate().translationX(factor * panelWidth).setDuration(280)
							.setInterpolator(new android.view.animation.OvershootInterpolator(0.8f)).start();
					} else {
						panel.setTranslationX(factor * panelWidth);
					}
				}
				break;
			}
			case 0: {
				int containerWidth = cgroup.getWidth();
				if (containerWidth > 0) {
					int panelWidth = containerWidth / 5;
					int offset = factor * panelWidth;
					panel.getLayoutParams().width = panelWidth;
					panel.setLayoutParams(panel.getLayoutParams());
					if (animate) {
						panel.animate().translationX(offset).setDuration(280)
							.setInterpolator(new android.view.animation.OvershootInterpolator(0.8f)).start();
					} else {
						panel.setTranslationX(offset);
					}
				}
				break;
			}
			case 1: {
				int containerWidth = cgroup.getWidth();
				if (containerWidth > 0) {
					int panelWidth = containerWidth / 2;
					int offset = factor * panelWidth;
					panel.getLayoutParams().width = panelWidth;
					panel.setLayoutParams(panel.getLayoutParams());
					if (animate) {
						panel.animate().translationX(offset).setDuration(280)
							.setInterpolator(new android.view.animation.OvershootInterpolator(0.8f)).start();
					} else {
						panel.setTranslationX(offset);
					}
				}
				break;
			}
		}
	}
}
