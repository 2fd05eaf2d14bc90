/*
 * Frame container for the mini player that tells taps, drags and quick vertical swipes apart.
 * onInterceptTouchEvent records the press and picks the gesture. A fast vertical swipe over the
 * title area skips a track at once. Any other move past a 12-pixel slop becomes a drag, and the
 * children are cancelled. onTouchEvent then moves the view inside the parent and, on release,
 * hands over to the panel: it flings to an edge, or only records the view and parent size while an
 * animation runs. Dragging only takes effect once panel is set.
 */
package app.audio;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.vodplus.R;

import toast.ToastUtil;

/**
 * 可拖动的迷你播放器容器。
 *
 * <p>拖动时移动位置，松手后交给 MiniPlayerManager 处理；
 * 在标题区域快速上下滑动时切换下一首 / 上一首。</p>
 */
public final class DraggableMiniView extends FrameLayout {

    public MiniPlayerManager panel;
    /**
     * downX/downY are the raw screen coordinates of the press. offsetX/offsetY are the view
     * position minus that point, added to later raw points so the finger keeps its grip spot.
     */
    public float downX, downY;
    public float offsetX, offsetY;
    public boolean dragging;
    /**
     * Both flags are reset on every ACTION_DOWN, and at most one of them becomes true per gesture.
     */
    public boolean swiping; 
    public boolean overTextArea; 
    public long downTime;

    public DraggableMiniView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                offsetX = getX() - ev.getRawX();
                offsetY = getY() - ev.getRawY();
                downTime = System.currentTimeMillis();
                dragging = false;
                swiping = false;
                overTextArea = isOverTextArea(ev.getRawX(), ev.getRawY());
                
                // Returning false lets children receive the press, so taps on their buttons still
                // work.
                return false;  

            case MotionEvent.ACTION_MOVE: {
                // After a swipe has fired, the rest of the gesture is consumed so it cannot skip
                // again or start a drag.
                if (swiping) return true;
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = Math.abs(ev.getRawY() - downY);

                if (dragging) return true;
                if (dx > 12 || dy > 12) {
                    long elapsed = System.currentTimeMillis() - downTime;
                    
                    // A swipe needs the slop crossed within 80 ms of the press, a start on the
                    // title text, and more vertical than horizontal motion. Example: dy 20 and dx
                    // 5 at 50 ms is a candidate. If dy passes 30 before 80 ms it skips. If the
                    // next move comes at 90 ms, it falls through to a drag.
                    if (elapsed < 80 && overTextArea && dy > dx) {
                        if (dy > 30 && AudioService.isReady()) {
                            swiping = true;
                            float dir = ev.getRawY() - downY;
                            // Moving up (negative y) plays the next track; moving down plays the
                            // previous one.
                            if (dir < 0) {
                                AudioService.instance.playNext();
                            } else {
                                AudioService.instance.playPrevious();
                            }
                            performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                            String t = AudioService.instance.vodName;
                            if (t != null && !t.isEmpty()) {
                                ToastUtil.show(dir < 0 ? "下一首: " + t : "上一首: " + t);
                            }
                            return true;
                        }
                        // Still under 30 px: the event is not intercepted yet, and a later move
                        // can fire the swipe or, after 80 ms, become a drag.
                        return false;
                    }
                    
                    dragging = true;
                    // A copy of the event with ACTION_CANCEL is dispatched so a pressed child does
                    // not click when the finger lifts after the drag; the copy is then recycled.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                return dragging;
            }
        }
        return false;
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a panel the view behaves like a plain FrameLayout.
        if (panel == null) return super.onTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (swiping) return true;  // 手势模式
                // Moves that are not yet a swipe or a drag are consumed without moving the view.
                if (!dragging) return true;  
                // Dragging an expanded player that is not animating clears paused and calls
                // animatePress on this view before moving it.
                if (!panel.collapsed && !panel.animating) {
                    panel.paused = false;  
                    panel.animatePress(this);
                }
                ViewGroup parent = (ViewGroup) getParent();
                if (parent == null) return true;

                float targetX = ev.getRawX() + offsetX;
                float targetY = ev.getRawY() + offsetY;
                // Clamping keeps the view fully inside the parent. For a parent 1080 wide and a
                // view 200 wide, X stays in 0..880. If the view is wider than the parent, max is
                // negative and X becomes 0.
                int maxX = parent.getWidth() - getWidth();
                int maxY = parent.getHeight() - getHeight();

                float clampedX = Math.max(0, Math.min(targetX, maxX));
                float clampedY = Math.max(0, Math.min(targetY, maxY));

                setX(clampedX);
                setY(clampedY);
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (swiping) { swiping = false; return true; }
                
                if (dragging) {
                    dragging = false;
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        // While the panel is animating no fling starts; only this view and the
                        // parent size are stored on the panel.
                        if (panel.animating) {
                            
                            panel.miniPlayer = this;
                            panel.lastWidth = parent.getWidth();
                            panel.lastHeight = parent.getHeight();
                            
                        } else {
                            panel.flingToEdge(this, parent.getWidth(), parent.getHeight());
                        }
                    }
                    return true;
                }
                break;
            }
        }
        // A plain tap, with no drag or swipe, falls through to normal FrameLayout handling.
        return super.onTouchEvent(ev);
    }

    /**
     * 判断按下点是否位于标题文字区域内（区域几乎透明时视为不在）。
     */
    private boolean isOverTextArea(float rawX, float rawY) {
        View textArea = findViewById(R.id.mini_text_area);
        // A title area with alpha below 0.1 counts as absent, so swipes are off while it is faded
        // out.
        if (textArea != null && textArea.getAlpha() < 0.1f) return false;
        if (textArea == null) return false;
        int[] loc = new int[2];
        textArea.getLocationOnScreen(loc);
        // Bounds are in screen coordinates, to match getRawX/getRawY, and include all four edges.
        return rawX >= loc[0] && rawX <= loc[0] + textArea.getWidth()
            && rawY >= loc[1] && rawY <= loc[1] + textArea.getHeight();
    }
}
