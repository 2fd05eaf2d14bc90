/*
 * Opens the activity's status overlay for one page on a long press. The position and path are
 * fixed when the listener is built, and the callbacks come from the PhotoHolder's adapter. Without
 * callbacks it returns false, which leaves the long click unconsumed.
 */
package pics;

import android.view.View;

import com.tornerix.android.tv.ui.pics.PicsActivity;

import app.pics.PicsCallbacks;

public final class PageLongClickListener implements View.OnLongClickListener {
    public final PhotoHolder holder;
    public final int position;
    public final String path;

    public PageLongClickListener(PhotoHolder photoHolder, int position, String path) {
        this.holder = photoHolder;
        this.position = position;
        this.path = path;
    }

    @Override
    public final boolean onLongClick(View view) {
        PicsCallbacks callbacks = this.holder.adapter.listener;
        if (callbacks != null) {
            PicsActivity activity = callbacks.activity;
            activity.showStatusOverlay(this.position, this.path);
            return true;
        }
        return false;
    }
}
