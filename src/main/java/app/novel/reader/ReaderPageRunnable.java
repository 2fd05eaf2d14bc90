/*
 * Seeks the read view to the stored progress value, then refreshes page state. Every mode value
 * takes the same steps, so mode does not change the result.
 */
package app.novel.reader;

import com.tornerix.android.tv.ui.novel.ReaderActivity;

public final class ReaderPageRunnable implements Runnable {

	public final int mode;
	public final ReaderActivity activity;
	public final int page;

	public ReaderPageRunnable(ReaderActivity activity, int page, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.page = page;
	}

	@Override
	public final void run() {
		ReaderActivity a = activity;
		switch (mode) {
			default:
				a.views.readView.seekToProgress(page);
				a.refreshPageState();
				return;
			case 0:
				a.views.readView.seekToProgress(page);
				a.refreshPageState();
				return;
		}
	}
}
