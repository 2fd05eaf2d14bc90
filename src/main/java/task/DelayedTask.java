package task;

import app.pics.PicsPageListener;

/** Runs after the pager lands on a chapter card: the card becomes the current page. */
public final class DelayedTask implements Runnable {
    public final PicsPageListener listener;
    public final int position;
    public final int kind;

    public DelayedTask(PicsPageListener listener, int position, int kind) {
        this.listener = listener;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (listener.activity.binding == null) return;
        listener.activity.pageIndex = position;
        listener.activity.updateProgress();
    }
}
