/*
 * Places the mini player view inside its parent once the parent has a size, then lays out its
 * children either in the compact circle form or through the manager's normal layout. It reads
 * lastY, snapLeft, accentColor and paused from MiniPlayerManager, and it ends by resetting the
 * manager's progress to 0.
 */
package app.audio;

import android.view.View;
import android.view.ViewGroup;

import com.tornerix.vodplus.R;

import launcher.DisplayUtil;

public final class MiniPlayerLayoutTask implements Runnable {
    public final boolean animated;
    public final int offset;
    public final MiniPlayerManager player;
    public final ViewGroup parent;
    public final DraggableMiniView view;

    public MiniPlayerLayoutTask(MiniPlayerManager miniPlayerManager, ViewGroup viewGroup, DraggableMiniView draggableMiniView, int offset, boolean animated) {
        this.player = miniPlayerManager;
        this.parent = viewGroup;
        this.view = draggableMiniView;
        this.offset = offset;
        this.animated = animated;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int width = this.parent.getWidth();
        int height = this.parent.getHeight();
        MiniPlayerManager miniPlayerManager = this.player;
        float y = miniPlayerManager.lastY;
        // The negated test also catches NaN, so a negative or NaN saved y falls back to 60% of the
        // parent height.
        if (!(y >= 0.0f)) {
            y = height * 0.6f;
        }
        DraggableMiniView draggableMiniView = this.view;
        // x is either 0 or the parent width minus the view width, chosen by snapLeft.
        draggableMiniView.setX(miniPlayerManager.snapLeft ? width - draggableMiniView.getWidth() : 0.0f);
        // y is capped to stay offset plus 20 dp above the bottom. Example: height 1000, offset 100
        // and 40 px for 20 dp give a cap of 860, so the default 600 is kept.
        this.view.setY(Math.min(y, height - this.offset - DisplayUtil.dp2px(20)));
        // The circle form fades the text, close button and bar progress to 0, and centers the
        // cover, the equalizer and the circular progress, which is made visible if present.
        if (this.animated) {
            MiniPlayerManager.applyCircleBackground(this.view, miniPlayerManager.accentColor);
            MiniPlayerManager.fadeViews(0.0f, 0, this.view.findViewById(R.id.mini_text_area), this.view.findViewById(R.id.mini_close), this.view.findViewById(R.id.mini_progress_bg), this.view.findViewById(R.id.mini_progress));
            MiniPlayerManager.centerView(this.view.findViewById(R.id.mini_cover));
            MiniPlayerManager.centerView(this.view.findViewById(R.id.mini_equalizer));
            View findViewById = this.view.findViewById(R.id.mini_circle_progress);
            if (findViewById != null) {
                findViewById.setVisibility(View.VISIBLE);
                MiniPlayerManager.centerView(findViewById);
            }
            if (miniPlayerManager.paused) {
                miniPlayerManager.startRotation(this.view.findViewById(R.id.mini_cover));
            }
        } else {
            miniPlayerManager.layoutMiniChildren(this.view, miniPlayerManager.snapLeft);
        }
        miniPlayerManager.progress = 0;
    }
}
