/*
 * Click handler for the draggable mini player that reads and writes shared state on
 * MiniPlayerManager: animating, collapsed, paused and moveAnimator. Every click is ignored while
 * the panel is animating. A collapsed panel is snapped back to an edge. An expanded one either
 * toggles playback (mode 0) or is marked paused and plays a press animation (other modes).
 */
package app.audio;

import android.view.View;
import android.view.ViewGroup;

import com.tornerix.android.tv.ui.audio.AudioService;

public final class PanelClickListener implements View.OnClickListener {
    public final MiniPlayerManager panel;
    public final DraggableMiniView item;

    public final int mode;

    public PanelClickListener(MiniPlayerManager panel, DraggableMiniView item, int mode) {
        this.mode = mode; this.panel = panel; this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                if (panel.animating) return;
                if (panel.collapsed) {
                    // The running move animator, such as the shake started by
                    // ShakeAnimationRunner, and the view's property animations are cancelled
                    // first, so they do not keep moving the view during the snap.
                    if (panel.moveAnimator != null) {
                        panel.moveAnimator.cancel();
                        panel.moveAnimator = null;
                    }
                    item.animate().cancel();
                    panel.paused = false;
                    ViewGroup parent = (ViewGroup) item.getParent();
                    // A view with no parent is not snapped, because there are no bounds to snap
                    // within.
                    if (parent != null) panel.snapToEdge(item, parent.getWidth(), parent.getHeight());
                    return;
                }
                if (AudioService.isReady()) {
                    AudioService.instance.togglePlayPause();
                }
                break;
            default:
                if (panel.animating) return;
                if (!panel.collapsed) {
                    panel.paused = true;
                    panel.animatePress(item);
                } else {
                    if (panel.moveAnimator != null) {
                        panel.moveAnimator.cancel();
                        panel.moveAnimator = null;
                    }
                    item.animate().cancel();
                    panel.paused = false;
                    ViewGroup parent = (ViewGroup) item.getParent();
                    if (parent != null) panel.snapToEdge(item, parent.getWidth(), parent.getHeight());
                }
                break;
        }
    }

}
