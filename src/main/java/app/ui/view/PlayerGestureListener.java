/*
 * Serves as one gesture listener for several unrelated screens: kind selects the behaviour and
 * target is cast to the type that kind expects. Kind and target must therefore match, or the cast
 * fails at the first gesture. Many kinds follow one pattern: onDown resets per-gesture flags on
 * the target, the first onScroll locks a direction, later scrolls act on that direction, and
 * onFling or a tap commits the action. Any kind a callback does not handle falls back to the
 * default SimpleOnGestureListener result.
 */
package app.ui.view;

import app.ui.setting.LabFragment;
import android.graphics.RectF;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Flag;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.android.tv.ui.custom.LrcView;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.android.tv.ui.tellato.TellaToActivity;
import com.tornerix.vodplus.R;


import app.audio.LyricLine;
import app.config.TimeoutDefaults;
import app.ui.setting.LivePortraitFragment;
import launcher.DateFormats;
import player.PlayState;
import tellato.TellaToSlideTask;
import tellato.TellaToVisibilityTask;
import toast.ToastUtil;

/**
 * 多个视图共用的手势监听，按 kind 分派到对应的目标对象。
 * <ul>
 *   <li>KIND_LYRIC = 0：歌词 view 的拖动选行 / 点击跳转</li>
 *   <li>KIND_SWIPE = 1：左右滑动切换</li>
 *   <li>KIND_LIVE_PORTRAIT = 2：直播竖屏的亮度 / 音量调节与控制栏</li>
 *   <li>KIND_LONG_CLICK = 3：长按转发给长按监听</li>
 *   <li>KIND_DANMAKU = 4：弹幕点击</li>
 *   <li>KIND_PICS = 5：图片页的控制栏与自动滚动</li>
 *   <li>KIND_SHORT_DRAMA = 6：短剧手势/点击/双击/上下滑动</li>
 * </ul>
 */
public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Callers pass these values to the constructor; the numbers have to stay in step with those
     * call sites.
     */
    private static final int KIND_LYRIC = 0;
    private static final int KIND_SWIPE = 1;
    private static final int KIND_LIVE_PORTRAIT = 2;
    private static final int KIND_LONG_CLICK = 3;
    private static final int KIND_DANMAKU = 4;
    private static final int KIND_PICS = 5;
    private static final int KIND_SHORT_DRAMA = 6;

    public final int kind;
    /**
     * Held as Object and cast in each callback, so one instance serves only the single screen type
     * its kind implies.
     */
    public final Object target;

    public PlayerGestureListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        switch (kind) {
            case KIND_LYRIC -> {
                return true;
            }
            case KIND_SWIPE -> {
                ((LabFragment) target).flung = false;
                return true;
            }
            case KIND_SHORT_DRAMA -> {
                final TellaToActivity outer = (TellaToActivity) target;
                /* 重置手势方向状态，等 onScroll 判断后再决定 */
                outer.gestureSeeking = false;
                // These flags carry state between callbacks: onScroll locks a direction only while
                // gestureSeeking is false, and onFling refuses to act while seeking is set, so
                // each new touch must start from cleared flags.
                outer.seeking = false;
                outer.volumeVisible = false;
                outer.speedBoosted = false;
                outer.seekStartPosition = 0;
                return true;
            }
            // isVolumeGesture set to true means no direction is locked yet; the first onScroll
            // clears it and picks brightness or volume.
            case KIND_LIVE_PORTRAIT -> {
                /* 锁方向状态字段 */
                ((LivePortraitFragment) target).isVolumeGesture = true;
                ((LivePortraitFragment) target).isSwiping = false;
                ((LivePortraitFragment) target).isSeeking = false;
                /* 读取屏幕亮度 */
                float cur = DateFormats.getBrightness(((LivePortraitFragment) target).requireActivity());
                ((LivePortraitFragment) target).brightnessStart = (cur < 0 || cur > 1) ? 0.5f : cur;
                /* 读取音量 */
                ((LivePortraitFragment) target).volumeStart = ((LivePortraitFragment) target).audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Brightness and volume are saved at touch-down so that onScroll computes the
                // absolute value from the total drag rather than adding up per-event steps. A
                // brightness reading outside 0..1 falls back to 0.5.
                return true;
            }
            default -> {
                return super.onDown(e);
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (kind) {
            case KIND_LYRIC -> {
                /* 歌词 view 拖动中点击指示器：跳转到选中行 */
                final LrcView outer = (LrcView) target;
                // A tap selects a line only in mode 11 while a drag is in progress. The test
                // dx²+dy² ≤ 4·hitR² accepts a circle twice indicatorHitSize in radius; with
                // hitR=20 a tap up to 40 px from the indicator counts.
                if (outer.mode == 11 && outer.dragging) {
                    float dx = e.getX() - outer.indicatorX;
                    float dy = e.getY() - outer.indicatorY;
                    float hitR = outer.indicatorHitSize;
                    if (dy * dy + dx * dx <= hitR * hitR * 4) {
                        // The seek happens only if selectedLine is a valid index, a seekListener
                        // is set, and the audio service is ready and has a player.
                        if (outer.selectedLine >= 0 && outer.selectedLine < outer.lyrics.size() && outer.seekListener != null) {
                            long jumpTo = outer.lyrics.get(outer.selectedLine).time;
                            if (AudioService.isReady() && AudioService.instance.player != null) {
                                AudioService.instance.player.seekTo(jumpTo);
                            }
                        }
                        outer.dragging = false;
                        if (outer.hideIndicatorRunnable != null) {
                            outer.removeCallbacks(outer.hideIndicatorRunnable);
                            outer.hideIndicatorRunnable = null;
                        }
                        // The selected line becomes both current and start line, and progress 1
                        // draws it as fully reached without an animated transition.
                        outer.currentLine = outer.fromLine = outer.selectedLine;
                        outer.progress = 1f;
                        outer.invalidate();
                        return true;
                    }
                }
                // While dragging, a tap off the indicator is consumed and not passed on to
                // tapListener.
                if (outer.dragging) {
                    return true;
                }
                if (outer.tapListener != null) {
                    outer.tapListener.onClick(outer);
                }
                return true;
            }
            default -> {
                return super.onSingleTapUp(e);
            }
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        switch (kind) {
            // The confirmed single tap fires only when no second tap follows, so a double tap that
            // hands off to LiveActivity does not also toggle the controls.
            case KIND_LIVE_PORTRAIT -> {
                final LivePortraitFragment outer = (LivePortraitFragment) target;
                // A tap on visible controls hides them; otherwise they are shown with an entry
                // animation.
                if (outer.binding.controlOverlay.getVisibility() == View.VISIBLE) {
                    outer.animateHideControls();
                } else {
                    outer.binding.controlOverlay.setVisibility(View.VISIBLE);
                    outer.updatePlayIcon();
                    OvershootInterpolator overshoot = new OvershootInterpolator(0.8f);
                    DecelerateInterpolator decel = new DecelerateInterpolator(1.5f);
                    /* 顶栏从上方滑入，中间按钮放大淡入 */
                    View top = outer.binding.topBar;
                    // Offsetting by the bar's own height plus 50 px puts the top bar fully above
                    // its final position before it slides down to 0.
                    top.setTranslationY(-top.getHeight() - 50);
                    outer.binding.topBar.setAlpha(0f);
                    outer.binding.topBar.animate().translationY(0f).alpha(1f).setDuration(250).setInterpolator(decel).start();
                    outer.binding.playBtn.setAlpha(0f);
                    outer.binding.playBtn.setScaleX(0.5f);
                    outer.binding.playBtn.setScaleY(0.5f);
                    outer.binding.playBtn.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(250).setInterpolator(overshoot).start();
                    // Controls shown here hide again after hideDelay through hideControlsRunnable.
                    App.post(outer.hideControlsRunnable, TimeoutDefaults.hideDelay);
                }
                return true;
            }
            case KIND_SHORT_DRAMA -> {
                final TellaToActivity outer = (TellaToActivity) target;
                /* 单击切换播放 / 暂停 */
                if (outer.player != null) {
                    // The button state follows the new playback state: pausing slides the controls
                    // in and passes false to the PiP actions, and playing hides the pause button
                    // and passes true.
                    if (outer.player.isPlaying()) {
                        outer.player.pause();
                        outer.slideControlsIn();
                        outer.updatePipActions(false);
                    } else {
                        outer.player.play();
                        outer.hidePauseButton();
                        outer.updatePipActions(true);
                    }
                }
                return true;
            }
            case KIND_PICS -> {
                final PicsActivity activity = (PicsActivity) target;
                // panelShown picks hiding or showing, so each confirmed tap toggles the panel.
                if (activity.panelShown) {
                    activity.hideControls();
                } else {
                    activity.showTopPanel();
                }
                return true;
            }
            default -> {
                return super.onSingleTapConfirmed(e);
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (kind) {
            case KIND_SHORT_DRAMA -> {
                final TellaToActivity outer = (TellaToActivity) target;
                // A fling is ignored during a long-press speed boost or a horizontal seek, so a
                // fast seek drag does not also change the episode.
                if (e1 == null || e2 == null || outer.longPressSpeed || outer.seeking) {
                    return false;
                }
                // dy is positive when the finger moved up.
                float dy = e1.getY() - e2.getY();
                float dx = Math.abs(e1.getX() - e2.getX());
                /* 检测垂直滑动 -> 切换上/下一个视频 */
                if (Math.abs(dy) > 120 && Math.abs(velocityY) > 200 && Math.abs(dy) > dx) {
                    outer.speedBoosted = true;
                    boolean isNext = dy > 0; /* 向上滑 = 下一个，向下滑 = 上一个 */
                    // While an episode is loading, when there is no current flag, or when the
                    // target index falls outside the episode list, the gesture only brings the
                    // controls back. The out-of-range case also shows an error toast; for example,
                    // swiping down on episode 0 targets -1.
                    if (outer.episodeLoading) {
                        outer.slideControlsIn();
                        return true;
                    }
                    Flag currentFlag = outer.getCurrentFlag();
                    if (currentFlag == null) {
                        outer.slideControlsIn();
                        return true;
                    }
                    int targetIdx = isNext ? outer.episodeIndex + 1 : outer.episodeIndex - 1;
                    if (targetIdx < 0 || targetIdx >= currentFlag.getEpisodes().size()) {
                        outer.slideControlsIn();
                        ToastUtil.show(isNext ? R.string.error_play_next : R.string.error_play_prev);
                        return true;
                    }
                    // Both player views leave the screen by a full screen height in 180 ms. The
                    // slide task is posted at 190 ms so it runs after that exit, and the new
                    // episode enters from a third of the screen on the opposite side: with
                    // screenH=1920, going to the next episode exits to -1920 and enters from 640.
                    int screenH = outer.getResources().getDisplayMetrics().heightPixels;
                    float outDir = isNext ? -screenH : screenH;
                    float inDir = isNext ? screenH / 3f : -screenH / 3f;
                    AccelerateInterpolator accel = new AccelerateInterpolator(1.5f);
                    DecelerateInterpolator decel = new DecelerateInterpolator(2f);
                    outer.playerView.animate().translationY(outDir).setDuration(180).setInterpolator(accel).start();
                    outer.ijkView.animate().translationY(outDir).setDuration(180).setInterpolator(accel).start();
                    outer.handler.postDelayed(new TellaToSlideTask(outer, targetIdx, inDir, decel), 190);
                    return true;
                }
                return false;
            }
            case KIND_SWIPE -> {
                /* 水平快速滑动：右滑上一个，左滑下一个 */
                if (e1 == null || e2 == null) {
                    return false;
                }
                float sw = e2.getX() - e1.getX();
                float sh = e2.getY() - e1.getY();
                // Horizontal travel must exceed 1.2 times vertical travel and 60 px, and
                // horizontal speed must exceed 60 px/s. For sw=-100 and sh=50 the swipe is
                // accepted and moves to the next item; a positive sw moves to the previous one.
                if (Math.abs(sw) > Math.abs(sh) * 1.2f && Math.abs(sw) > 60 && Math.abs(velocityX) > 60) {
                    final LabFragment outer = (LabFragment) target;
                    outer.flung = true;
                    if (sw > 0) {
                        LabFragment.slideContent(outer, false);
                    } else {
                        LabFragment.slideContent(outer, true);
                    }
                    return true;
                }
                return false;
            }
            // This kind reports every fling as unhandled.
            case KIND_LONG_CLICK -> {
                return false;
            }
            default -> {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (kind) {
            case KIND_SHORT_DRAMA -> {
                final TellaToActivity outer = (TellaToActivity) target;
                // During a long-press boost the scroll is consumed but has no effect.
                if (e1 == null || e2 == null || outer.longPressSpeed) {
                    return true;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                /* 检测滑动方向 */
                if (!outer.gestureSeeking) {
                    // The first scroll event fixes the mode for the rest of the gesture:
                    // horizontal-dominant means seek and vertical-dominant means the slide
                    // preview. onDown clears the lock on the next touch.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        outer.seeking = true;
                    } else {
                        outer.volumeVisible = true;
                    }
                    outer.gestureSeeking = true;
                }
                /* 水平拖动 -> 快进 / 快退 */
                if (outer.seeking && outer.player != null) {
                    // The offset comes from the total horizontal travel from the start of the
                    // gesture, times 50, so dx=120 gives 6000 and dx=-120 gives -6000 with the
                    // rewind icon.
                    outer.seekStartPosition = (long) (dx * 50);
                    outer.gestureSeekIcon.setImageResource(outer.seekStartPosition > 0 ? R.drawable.ic_widget_forward : R.drawable.ic_widget_rewind);
                    outer.gestureSeekTime.setText(outer.player.formatTime(outer.seekStartPosition));
                    outer.gestureSeekLayout.setVisibility(View.VISIBLE);
                }
                /* 垂直拖动 -> 只做视觉预览，实际换集在 onFling 提交 */
                if (outer.volumeVisible) {
                    // The views follow the finger at 40% of vertical travel, so dy=-200 moves them
                    // up by 80.
                    float offset = dy * 0.4f;
                    outer.playerView.setTranslationY(offset);
                    outer.ijkView.setTranslationY(offset);
                }
                return true;
            }
            case KIND_LIVE_PORTRAIT -> {
                final LivePortraitFragment outer = (LivePortraitFragment) target;
                if (e1 == null || e2 == null) {
                    return true;
                }
                float moveY = e1.getY() - e2.getY();
                /* 锁定第一个超过阈值的方向 */
                if (outer.isVolumeGesture) {
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        /* 水平手势 - 不参与上下调节 */
                        outer.isVolumeGesture = false;
                    } else {
                        /* 垂直手势 - 锁定左/右 */
                        int halfWidth = outer.binding.video.getWidth() / 2;
                        if (e2.getX() > halfWidth) {
                            outer.isSeeking = true;
                        } else {
                            outer.isSwiping = true;
                        }
                        outer.isVolumeGesture = false;
                    }
                }
                /* 根据锁定方向分别执行亮度 / 音量调节 */
                if (outer.isSwiping) {
                    int playerHeight = outer.binding.video.getMeasuredHeight();
                    // Brightness is the start value plus 1.5 times the upward travel over the
                    // player height, falling back to 1000 if the height is unknown. With height
                    // 600 and moveY 200 it rises by 0.5; the result is clamped to 0..1 and applied
                    // to this activity's window only.
                    float screenBrightness = moveY * 1.5f / (playerHeight <= 0 ? 1000 : playerHeight) + outer.brightnessStart;
                    if (screenBrightness < 0f) screenBrightness = 0f;
                    if (screenBrightness > 1f) screenBrightness = 1f;
                    WindowManager.LayoutParams lp = outer.requireActivity().getWindow().getAttributes();
                    lp.screenBrightness = screenBrightness;
                    outer.requireActivity().getWindow().setAttributes(lp);
                    // The percentage drives both the progress bar and the icon: below 35 shows
                    // low, 35–69 shows medium, and 70 or more shows high.
                    int currentBrightness = (int) (screenBrightness * 100);
                    outer.binding.brightLayout.setVisibility(View.VISIBLE);
                    outer.binding.brightProgress.setProgress(currentBrightness);
                    /* 三档亮度图标 */
                    if(currentBrightness<35)outer.binding.brightIcon.setImageResource(R.drawable.ic_widget_bright_low);
                    else if(currentBrightness<70 && currentBrightness>=35)outer.binding.brightIcon.setImageResource(R.drawable.ic_widget_bright_medium);
                    else outer.binding.brightIcon.setImageResource(R.drawable.ic_widget_bright_high);
                }
                if (outer.isSeeking) {
                    int playerHeight = outer.binding.video.getMeasuredHeight();
                    int maxTouchDistance = playerHeight > 0 ? playerHeight : 1000;
                    float maxVolume = outer.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Volume changes by 1.5 times the upward travel over the height, scaled to the
                    // stream's maximum. With max 15, height 600, moveY 100 and start 5, the result
                    // is 8.75: the stream is set to 8 by truncation, and the bar shows 58%, the
                    // medium icon. Flags 0 set the volume without the system volume UI.
                    float volumeDelta = moveY * 1.5f / maxTouchDistance * maxVolume;
                    float volume = outer.volumeStart + volumeDelta;
                    if (volume > maxVolume) volume = maxVolume;
                    if (volume < 0f) volume = 0f;
                    outer.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
                    int currentVolume = (int) (volume / maxVolume * 100);
                    outer.binding.volumeLayout.setVisibility(View.VISIBLE);
                    outer.binding.volumeProgress.setProgress(currentVolume);
                    /* 三档音量图标 */
                    if(currentVolume<35)outer.binding.volumeIcon.setImageResource(R.drawable.ic_widget_volume_low);
                    else if(currentVolume<70 && currentVolume>=35)outer.binding.volumeIcon.setImageResource(R.drawable.ic_widget_volume_medium);
                    else outer.binding.volumeIcon.setImageResource(R.drawable.ic_widget_volume_high);
                }
                return true;
            }
            case KIND_LYRIC -> {
                /* LrcView 拖动更新 scrollOffset */
                final LrcView outer = (LrcView) target;
                // Dragging applies only in mode 11 with loaded lyrics; otherwise the scroll is not
                // consumed.
                if (outer.mode != 11 || outer.lyrics.isEmpty()) {
                    return false;
                }
                /* 首次拖动：从当前行开始选行，取消隐藏指示器的任务 */
                if (!outer.dragging) {
                    outer.dragging = true;
                    outer.scrollOffset = 0f;
                    outer.selectedLine = (outer.currentLine >= 0) ? outer.currentLine : outer.fromLine;
                    if (outer.hideIndicatorRunnable != null) {
                        outer.removeCallbacks(outer.hideIndicatorRunnable);
                        outer.hideIndicatorRunnable = null;
                    }
                    // Stops parent views from intercepting the rest of this gesture, so a
                    // scrolling parent does not take over the lyric drag.
                    outer.getParent().requestDisallowInterceptTouchEvent(true);
                }
                outer.scrollOffset += distanceY;
                float lh = LrcView.lineHeightForMode(outer);
                while (outer.scrollOffset > lh && outer.selectedLine < outer.lyrics.size() - 1) {
                    outer.scrollOffset -= lh;
                    outer.selectedLine++;
                }
                while (outer.scrollOffset < -lh && outer.selectedLine > 0) {
                    outer.scrollOffset += lh;
                    outer.selectedLine--;
                }
                outer.invalidate();
                return true;
            }
            default -> {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (kind) {
            case KIND_SHORT_DRAMA -> {
                final TellaToActivity outer = (TellaToActivity) target;
                /* 长按 3 倍速播放 */
                if (outer.player != null && outer.player.isPlaying()) {
                    outer.longPressSpeed = true;
                    outer.playbackSpeed = outer.player.getSpeed();
                    outer.player.setSpeed(3.0f);
                    outer.gestureSpeedIcon.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(App.instance, R.anim.forward);
                    outer.gestureSpeedIcon.startAnimation(anim);
                }
            }
            default -> {
                super.onLongPress(e);
            }
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        switch (kind) {
            case KIND_SHORT_DRAMA -> {
                final TellaToActivity outer = (TellaToActivity) target;
                /* 切换短剧 UI 控则按钮 */
                boolean showing = outer.gestureActive;
                outer.gestureActive = !outer.gestureActive;
                float alpha = showing ? 1f : 0f;
                outer.rightButtons.animate().alpha(alpha).setDuration(250).withEndAction(new TellaToVisibilityTask(outer, 2)).start();
                outer.bottomInfo.animate().alpha(alpha).setDuration(250).withEndAction(new TellaToVisibilityTask(outer, 3)).start();
                outer.timeRow.animate().alpha(alpha).setDuration(250).withEndAction(new TellaToVisibilityTask(outer, 4)).start();
                /* 隐藏音量滑条 */
                if (outer.gestureActive) outer.volumeSlider.setVisibility(View.GONE);
                if (outer.gestureActive) ToastUtil.show("\u53cc\u51fb\u5c4f\u5e55\u6062\u590d\u63a7\u4ef6");
                return true;
            }
            case KIND_LIVE_PORTRAIT -> {
                /* 双击把当前频道交给 LiveActivity 继续播放 */
                final LivePortraitFragment outer = (LivePortraitFragment) target;
                // With a channel loaded, its channel, group and result are stored in PlayState
                // with the handoff and restore flags cleared. This player is stopped, detached and
                // cleared, and its pending runnable removed. LiveActivity starts whether or not a
                // channel was loaded.
                if (outer.currentChannel != null) {
                    outer.player.stop();
                    outer.player.isPlaying();
                    PlayState state = PlayState.get();
                    state.channel = outer.currentChannel;
                    state.group = outer.currentGroup;
                    state.result = outer.currentResult;
                    PlayState flags = PlayState.get();
                    flags.handoff = false;
                    flags.restore = false;
                    outer.player.detach();
                    outer.player.clear();
                    App.removeCallbacks(outer.player.pendingRunnable);
                }
                LiveActivity.start(outer.requireActivity());
                return true;
            }
            case KIND_PICS -> {
                /* 双击切换自动滚动 */
                final PicsActivity activity = (PicsActivity) target;
                // Each double tap flips auto-scrolling on the activity.
                activity.toggleAutoScroll();
                // autoScrolling is read after toggling, so the toast reports the new state.
                Toast.makeText(activity,
                        activity.autoScrolling ? "\u81ea\u52a8\u6eda\u52a8\u5df2\u5f00\u542f"
                        : "\u81ea\u52a8\u6eda\u52a8\u5df2\u6682\u505c", Toast.LENGTH_SHORT).show();
                return true;
            }
            default -> {
                return super.onDoubleTap(e);
            }
        }
    }
}
