/*
 * Posted work that plays the chosen episode. It then places both video views at the given vertical
 * offset and animates them back to zero over 280 ms with the supplied interpolator. The sign of
 * translation sets the direction the new episode slides in from.
 */
package tellato;

import android.view.animation.DecelerateInterpolator;

import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.tellato.TellaToActivity;

// Switches to an episode and slides both video views back into place
public final class TellaToSlideTask implements Runnable {
    public final TellaToActivity activity;
    public final int position;
    public final float translation;
    public final DecelerateInterpolator interpolator;

    public TellaToSlideTask(TellaToActivity activity, int position, float translation, DecelerateInterpolator interpolator) {
        this.activity = activity;
        this.position = position;
        this.translation = translation;
        this.interpolator = interpolator;
    }

    @Override
    public final void run() {
        Vod s = TellaToActivity.sharedVod;
        TellaToActivity activity = this.activity;
        int i = this.position;
        activity.playEpisode(i);
        // Both views get the same start offset and animation, so they move together during the
        // slide.
        activity.playerView.setTranslationY(this.translation);
        activity.ijkView.setTranslationY(this.translation);
        activity.playerView.animate().translationY(0).setDuration(280).setInterpolator(this.interpolator).start();
        activity.ijkView.animate().translationY(0).setDuration(280).setInterpolator(this.interpolator).start();
    }
}
