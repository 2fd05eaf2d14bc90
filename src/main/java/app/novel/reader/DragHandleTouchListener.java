/*
 * Turns vertical drags on a handle into height changes of a chapter panel, in one of two host
 * activities chosen by mode. A down event records the start point and current height, each move
 * resizes the panel directly within bounds, and release either collapses, snaps to normal height,
 * expands to full height or hides the controls. The expanded state lives in the host
 * (continueAsked or expanded), so the next drag starts from what the last one left.
 */
package app.novel.reader;

import androidx.appcompat.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.android.tv.ui.pics.PicsActivity;


public final class DragHandleTouchListener implements View.OnTouchListener {
		public final int mode;
		public final AppCompatActivity host;
		/**
		 * Single-element arrays supplied by the caller, carrying the touch start Y and the panel
		 * height from the down event to later move and release events.
		 */
		public final float[] startY;
		public final int[] startHeight;

		public DragHandleTouchListener(AppCompatActivity host, float[] startY, int[] startHeight, int mode) {
			this.mode = mode;
			this.host = host;
			this.startY = startY;
			this.startHeight = startHeight;
		}

		@Override
		public final boolean onTouch(View v, MotionEvent e) {
			// Mode 0 casts the host to ReaderActivity; any other value casts it to PicsActivity,
			// so a mismatched host throws ClassCastException.
			switch (mode) {
			case 0: {
				ReaderActivity a = (ReaderActivity) host;
				switch (e.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						startY[0] = e.getRawY();
						startHeight[0] = a.views.chapterPanel.getLayoutParams().height;
						return true;
					case MotionEvent.ACTION_MOVE:
						// Positive when the finger has moved up, so dragging up grows the panel.
						float rawDy = startY[0] - e.getRawY();
						int moveTarget = (int) (startHeight[0] + rawDy);
						int maxHeight = a.getWindow().getDecorView().getHeight() - a.statusBarHeight - a.navBarHeight - a.dpToPx(12);
						// The height is held between 200dp and the window height minus both system
						// bars and 12dp. For example, a 2000px window with 80px and 120px bars and
						// 12dp at 36px gives a 1764px cap.
						moveTarget = Math.max(a.dpToPx(200), Math.min(moveTarget, maxHeight));
						a.views.chapterPanel.getLayoutParams().height = moveTarget;
						a.views.chapterPanel.setLayoutParams(a.views.chapterPanel.getLayoutParams());
						return true;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						float dragDy = startY[0] - e.getRawY();
						int currentH = a.views.chapterPanel.getLayoutParams().height;
						int maxH2 = a.getWindow().getDecorView().getHeight() - a.statusBarHeight - a.navBarHeight - a.dpToPx(12);
						// When the panel is already expanded, a downward drag of more than 40dp
						// returns it to panelWidthPx and clears the flag, and anything less snaps
						// it back to full height.
						if (a.continueAsked) {
							if (dragDy < -a.dpToPx(40)) {
								a.animateContainerHeight(a.panelWidthPx);
								a.continueAsked = false;
							} else {
								a.animateContainerHeight(maxH2);
							}
						} else {
							// When the panel is not expanded, a downward drag over 80dp hides the
							// controls, an upward one over 80dp expands the panel and sets the
							// flag, and a shorter drag restores panelWidthPx.
							if (dragDy < -a.dpToPx(80)) {
								a.hideControls();
							} else if (dragDy > a.dpToPx(80)) {
								a.animateContainerHeight(maxH2);
								a.continueAsked = true;
							} else {
								a.animateContainerHeight(a.panelWidthPx);
							}
						}
						return true;
				}
				return false;
			}
			// Same gesture rules for PicsActivity, through its binding, dp(), panelHeight,
			// expanded flag and hideTopPanel.
			default: {
				PicsActivity a = (PicsActivity) host;
				switch (e.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						startY[0] = e.getRawY();
						startHeight[0] = a.binding.chapterPanel.getLayoutParams().height;
						return true;
					case MotionEvent.ACTION_MOVE:
						float rawDy = startY[0] - e.getRawY();
						int newHeight = (int) (startHeight[0] + rawDy);
						int maxHeight = a.getWindow().getDecorView().getHeight() - a.statusBarHeight - a.navBarHeight - a.dp(12);
						newHeight = Math.max(a.dp(200), Math.min(newHeight, maxHeight));
						a.binding.chapterPanel.getLayoutParams().height = newHeight;
						a.binding.chapterPanel.setLayoutParams(a.binding.chapterPanel.getLayoutParams());
						return true;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						float dragDy = startY[0] - e.getRawY();
						int maxH = a.getWindow().getDecorView().getHeight() - a.statusBarHeight - a.navBarHeight - a.dp(12);
						if (a.expanded) {
							if (dragDy < -a.dp(40)) {
								a.animatePanelHeight(a.panelHeight);
								a.expanded = false;
							} else {
								a.animatePanelHeight(maxH);
							}
						} else {
							if (dragDy < -a.dp(80)) {
								a.hideTopPanel();
							} else if (dragDy > a.dp(80)) {
								a.animatePanelHeight(maxH);
								a.expanded = true;
							} else {
								a.animatePanelHeight(a.panelHeight);
							}
						}
						return true;
				}
				return false;
			}
		}
		}
}
