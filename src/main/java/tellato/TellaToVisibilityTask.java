/*
 * Delayed UI task for the player screen whose action code picks the element to change. Action 0
 * hides the error text and cancels a queued hideControlsTask. Action 1 hides the pause button. The
 * remaining actions restore the right buttons, bottom info or time row, but keep them hidden while
 * a gesture is active. Every action except 0 does nothing once the activity is finishing.
 */
package tellato;

import android.view.View;

import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.tellato.TellaToActivity;

public final class TellaToVisibilityTask implements Runnable {
    public final int action;
    public final TellaToActivity activity;

    public TellaToVisibilityTask(TellaToActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        TellaToActivity activity = this.activity;
        switch (action) {
            case 0:
                Vod s = TellaToActivity.sharedVod;
                activity.errorText.setVisibility(View.GONE);
                // Cancels any hideControlsTask run still queued after the error text is hidden.
                activity.handler.removeCallbacks(activity.hideControlsTask);
                break;
            case 1:
                Vod s2 = TellaToActivity.sharedVod;
                if (!activity.isFinishing()) activity.pauseBtn.setVisibility(View.GONE);
                break;
            case 2:
                Vod s3 = TellaToActivity.sharedVod;
                if (!activity.isFinishing()) {
                    // While gestureActive is set the element is hidden instead of shown, so
                    // restoring controls mid-gesture keeps them out of view.
                    int vis = activity.gestureActive ? View.GONE : View.VISIBLE;
                    activity.rightButtons.setVisibility(vis);
                }
                break;
            case 3:
                Vod s4 = TellaToActivity.sharedVod;
                if (!activity.isFinishing()) {
                    int vis2 = activity.gestureActive ? View.GONE : View.VISIBLE;
                    activity.bottomInfo.setVisibility(vis2);
                }
                break;
            default:
                Vod s5 = TellaToActivity.sharedVod;
                if (!activity.isFinishing()) {
                    int vis3 = activity.gestureActive ? View.GONE : View.VISIBLE;
                    activity.timeRow.setVisibility(vis3);
                }
                break;
        }
    }
}
