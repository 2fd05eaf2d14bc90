/*
 * Runs one tick of one of several repeating UI loops, chosen by an integer kind, and then usually
 * posts itself again so the loop continues. The loops cover video lyric sync, the audio screen's
 * progress bars, the service's lyric index, the mini player, per-frame lyric redraw, a home screen
 * refresh and picture auto-scroll. Each branch casts the shared target to the type that loop needs
 * and reads or writes that object's fields. The mini player keeps its cached lyric text, offsets
 * and animator on the manager between ticks. The same instance is reposted each time, so each loop
 * exists once per instance, and its delay is chosen inside its branch.
 */
package androidx.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayer;
import app.audio.EqualizerView;
import app.audio.LyricLine;
import app.audio.LyricParser;
import app.audio.MiniPlayerManager;
import app.audio.ProgressRingView;
import app.binding.PlayerBinding;
import app.ui.setting.HomeFragment;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.MultiAnimatorUpdateListener;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.android.tv.ui.custom.LrcView;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.vodplus.R;
import pics.PicItem;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch run() executes; it is fixed at construction, so one instance always drives
     * the same loop.
     */
    public final int kind;
    /**
     * Cast to the type the branch expects on every run, so a target of the wrong type for the kind
     * fails with ClassCastException on the first tick.
     */
    public final Object target;

    /**
     * Kinds 11 to 14, 17 and 18 have their own branch. Any other value falls to the default
     * branch, which needs a PicsActivity target.
     */
    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Each branch does one tick and then either reposts this same instance or returns without
        // reposting, which ends that loop.
        switch (this.kind) {
            case 11: {
                VideoActivity videoActivity = (VideoActivity) this.target;
                // With no player the tick does nothing, but the reschedule below still runs, so
                // polling continues every 100 ms.
                if (videoActivity.player != null) {
                    View lrcView = videoActivity.binding.lrcView;
                    // Lyric time is pushed only while the lyric view is shown, which saves work
                    // when it is hidden.
                    if (lrcView != null && lrcView.getVisibility() == View.VISIBLE) {
                        videoActivity.binding.lrcView.updateTime(videoActivity.player.getPosition());
                    }
                }
                App.postDelayed(this, 100L);
                return;
            }
            case 12: {
                AudioActivity audioActivity = (AudioActivity) this.target;
                // While keepChecked is set, the bars and labels are left alone; the inner isReady
                // check repeats the outer one.
                if (AudioService.isReady() && !audioActivity.keepChecked) {
                    if (AudioService.isReady()) {
                        ExoPlayer player = AudioService.instance.player;
                        long position = player != null ? player.getCurrentPosition() : 0L;
                        long duration = AudioService.instance.getDuration();
                        // The duration guard avoids division by zero. Progress is on a 0 to 1000
                        // scale, computed in long arithmetic: position 30000 and duration 120000
                        // give 250.
                        if (duration > 0) {
                            int progress = (int) ((position * 1000) / duration);
                            audioActivity.seekBar.setProgress(progress);
                            audioActivity.currentTimeText.setText(AudioActivity.formatTime(position));
                            audioActivity.totalTimeText.setText(AudioActivity.formatTime(duration));
                            audioActivity.lrcSeekBar.setProgress(progress);
                            audioActivity.lrcCurrentTimeText.setText(AudioActivity.formatTime(position));
                            audioActivity.lrcTotalTimeText.setText(AudioActivity.formatTime(duration));
                            audioActivity.lrcPreview.updateTime(position);
                            audioActivity.lrcFullView.updateTime(position);
                        }
                    }
                }
                // The loop lives only while progressUpdater is non-null, so clearing that field
                // stops it at the next tick.
                if (audioActivity.progressUpdater != null) {
                    audioActivity.currentTimeText.postDelayed(this, 200L);
                    return;
                }
                return;
            }
            case 13: {
                AudioService audioService = (AudioService) this.target;
                // postValue allows the update from any thread. The index is published only when a
                // player exists and the lyric list is non-empty, yet polling repeats every 100 ms
                // either way.
                if (audioService.player != null && !audioService.lyrics.isEmpty()) {
                    ((AudioService) this.target).lyricIndex.postValue(LyricParser.findLyricIndex(((AudioService) this.target).player.getCurrentPosition(), ((AudioService) this.target).lyrics));
                }
                App.postDelayed(this, 100L);
                return;
            }
            case 14: {
                MiniPlayerManager miniPlayerManager = (MiniPlayerManager) this.target;
                Reference activityRef = miniPlayerManager.activityRef;
                // The activity is held weakly. A cleared reference or a dead activity leaves
                // miniPlayer null, so the tick skips all work but still reschedules at the end.
                Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
                View miniPlayer;
                if (MiniPlayerManager.isActivityAlive(activity)) {
                    try {
                        // Any exception from the decor-view lookup is treated the same as a
                        // missing mini player.
                        miniPlayer = ((ViewGroup) activity.getWindow().getDecorView()).findViewWithTag(R.id.mini_player_tag);
                    } catch (Exception e) {
                        miniPlayer = null;
                    }
                } else {
                    miniPlayer = null;
                }
                if (miniPlayer != null && AudioService.isReady()) {
                    AudioService service = AudioService.instance;
                    boolean isPlaying = service.player != null && service.player.isPlaying();
                    View equalizerView = miniPlayer.findViewById(R.id.mini_equalizer);
                    if (equalizerView instanceof EqualizerView) {
                        ((EqualizerView) equalizerView).setPlaying(isPlaying);
                    }
                    long duration = service.getDuration();
                    ExoPlayer player = service.player;
                    long position = player != null ? player.getCurrentPosition() : 0L;
                    // Fraction from 0 to 1, for example 45000 / 180000 = 0.25; an unknown or zero
                    // duration shows 0.
                    float progress = duration > 0 ? ((float) position) / ((float) duration) : 0.0f;
                    View progressView = miniPlayer.findViewById(R.id.mini_progress);
                    View progressBgView = miniPlayer.findViewById(R.id.mini_progress_bg);
                    if (progressView != null && progressBgView != null) {
                        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
                        // The bar width is the background width times the fraction, with at least
                        // 1 pixel: 400 × 0.25 gives 100.
                        layoutParams.width = Math.max(1, (int) (progressBgView.getWidth() * progress));
                        progressView.setLayoutParams(layoutParams);
                    }
                    View circleProgress = miniPlayer.findViewById(R.id.mini_circle_progress);
                    if (circleProgress instanceof ProgressRingView) {
                        ((ProgressRingView) circleProgress).setProgress(progress);
                    }
                    Reference<TextView> reference = miniPlayerManager.lyricViewRef;
                    // The lyric view is looked up again whenever the weak reference is missing or
                    // has been cleared.
                    if (reference == null || reference.get() == null) {
                        miniPlayerManager.lyricViewRef = new WeakReference<>((TextView) miniPlayer.findViewById(R.id.mini_lrc));
                    }
                    TextView textView = miniPlayerManager.lyricViewRef.get();
                    if (textView != null) {
                        ArrayList<LyricLine> lyrics = (ArrayList<LyricLine>) service.lyrics;
                        if (lyrics != null && !lyrics.isEmpty()) {
                            // Rebuild the single-line lyric text only when the lyric list changes
                            int identityHashCode = System.identityHashCode(lyrics);
                            if (identityHashCode != miniPlayerManager.lyricsHash) {
                                miniPlayerManager.lyricsHash = identityHashCode;
                                StringBuilder sb = new StringBuilder();
                                miniPlayerManager.lyricCount = lyrics.size();
                                // lyricOffsets[i] is the pixel x at which line i starts in the
                                // joined string, measured with the view's own paint so it matches
                                // what is drawn.
                                miniPlayerManager.lyricOffsets = new float[miniPlayerManager.lyricCount];
                                Paint paint = textView.getPaint();
                                float measureText = paint.measureText("  ·  ");
                                float offset = 0.0f;
                                for (int i = 0; i < miniPlayerManager.lyricCount; i++) {
                                    if (i > 0) {
                                        sb.append("  ·  ");
                                        offset += measureText;
                                    }
                                    miniPlayerManager.lyricOffsets[i] = offset;
                                    String str = lyrics.get(i).text;
                                    sb.append(str);
                                    offset += paint.measureText(str);
                                }
                                int width = textView.getWidth();
                                if (width > 0) {
                                    // Trailing padding so the last line can scroll to the start
                                    int spaces = (int) Math.ceil(width / paint.measureText(" ")) + 2;
                                    for (int i = 0; i < spaces; i++) {
                                        sb.append(' ');
                                    }
                                }
                                String text = sb.toString();
                                miniPlayerManager.lrcText = text;
                                textView.setText(text);
                                textView.scrollTo(0, 0);
                                // Layer type 2 is View.LAYER_TYPE_HARDWARE, which backs the long
                                // scrolling text with a hardware layer.
                                textView.setLayerType(2, null);
                            }
                            if (miniPlayerManager.lrcText != null && miniPlayerManager.lyricOffsets != null && miniPlayerManager.lyricCount != 0) {
                                ExoPlayer currentPlayer = service.player;
                                long currentPosition = currentPlayer != null ? currentPlayer.getCurrentPosition() : 0L;
                                int lyricIndex = LyricParser.findLyricIndex(currentPosition, lyrics);
                                if (lyricIndex >= 0 && lyricIndex < miniPlayerManager.lyricCount) {
                                    int viewWidth = textView.getWidth();
                                    if (viewWidth > 0) {
                                        float[] offsets = miniPlayerManager.lyricOffsets;
                                        float startOffset = offsets[lyricIndex];
                                        int nextIndex = lyricIndex + 1;
                                        float endOffset = nextIndex < miniPlayerManager.lyricCount ? offsets[nextIndex] : startOffset;
                                        long startTime = lyrics.get(lyricIndex).time;
                                        // The last line has no successor, so it is given 5000 ms;
                                        // its end offset equals its start, so the scroll holds at
                                        // that line.
                                        long endTime = nextIndex < lyrics.size() ? lyrics.get(nextIndex).time : startTime + 5000;
                                        // Progress through the current line: start 10000, end
                                        // 14000 and position 11000 give 0.25; with offsets 0 and
                                        // 200 it is clamped and interpolated to 50 px.
                                        float ratio = endTime > startTime ? ((float) (currentPosition - startTime)) / ((float) (endTime - startTime)) : 0.0f;
                                        int interpolated = (int) ((endOffset - startOffset) * Math.max(0.0f, Math.min(1.0f, ratio)) + startOffset);
                                        // The current point is kept a quarter of the view width
                                        // from the left edge: 50 minus 400/4 gives -100, clamped
                                        // to 0.
                                        int targetScroll = Math.max(0, interpolated - viewWidth / 4);
                                        int scrollX = textView.getScrollX();
                                        int distance = Math.abs(targetScroll - scrollX);
                                        if (distance >= 1) {
                                            ValueAnimator valueAnimator = miniPlayerManager.scrollAnimator;
                                            // A running animation is cancelled first so that two
                                            // animators never drive the scroll at once.
                                            if (valueAnimator != null && valueAnimator.isRunning()) {
                                                miniPlayerManager.scrollAnimator.cancel();
                                            }
                                            // Jumps over 300 px use a shorter decelerating
                                            // animation; small steps move linearly over 220 ms,
                                            // close to the 200 ms tick.
                                            if (distance > 300) {
                                                ValueAnimator animator = ValueAnimator.ofInt(scrollX, targetScroll);
                                                miniPlayerManager.scrollAnimator = animator;
                                                animator.setDuration(180L);
                                                miniPlayerManager.scrollAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
                                            } else {
                                                ValueAnimator animator = ValueAnimator.ofInt(scrollX, targetScroll);
                                                miniPlayerManager.scrollAnimator = animator;
                                                animator.setDuration(220L);
                                                miniPlayerManager.scrollAnimator.setInterpolator(new LinearInterpolator());
                                            }
                                            miniPlayerManager.scrollAnimator.addUpdateListener(new MultiAnimatorUpdateListener(textView, 1));
                                            miniPlayerManager.scrollAnimator.start();
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no lyrics the text is cleared and lyricsHash is reset to 0, so
                            // the next non-empty list is rebuilt.
                            textView.setText("");
                            miniPlayerManager.lyricsHash = 0;
                        }
                    }
                    String title = service.getTitle();
                    // Title and related info are rebound only when the title string changes, not
                    // on every tick.
                    if (title != null && !title.equals(miniPlayerManager.titleText)) {
                        miniPlayerManager.titleText = title;
                        miniPlayerManager.bindPlaybackInfo(miniPlayer, service);
                    }
                }
                // Reschedules every 200 ms whether or not a mini player was found.
                miniPlayerManager.handler.postDelayed(this, 200L);
                return;
            }
            case 17: {
                LrcView lrcView = (LrcView) this.target;
                // The loop ends while dragging, with no lyrics, or when playback time has not been
                // stamped in the last 300 ms. Clearing scrollRunnable records that no loop is
                // running.
                if (lrcView.dragging || lrcView.lyrics.isEmpty() || SystemClock.elapsedRealtime() - lrcView.playbackTimeStamp > 300) {
                    lrcView.scrollRunnable = null;
                } else {
                    // Before the halfway point of the transition the previous line is still the
                    // one drawn, so its word timing decides.
                    int index = lrcView.progress >= 0.5f ? lrcView.currentLine : lrcView.fromLine;
                    if (index >= 0 && index < lrcView.lyrics.size() && lrcView.lyrics.get(index).hasWords()) {
                        lrcView.invalidate();
                        // Redraws every animation frame only while the chosen line has word-level
                        // timing; otherwise the loop stops.
                        lrcView.postOnAnimation(this);
                    } else {
                        lrcView.scrollRunnable = null;
                    }
                }
                return;
            }
            case 18: {
                HomeFragment homeFragment = (HomeFragment) this.target;
                homeFragment.refresh();
                // Refreshes every 3 seconds for as long as the runnable stays posted on the root
                // view.
                homeFragment.rootView.postDelayed(this, 3000L);
                return;
            }
            default: {
                PicsActivity picsActivity = (PicsActivity) this.target;
                if (picsActivity.autoScrolling) {
                    PlayerBinding binding = picsActivity.binding;
                    if (binding != null) {
                        // Scrolls speed/5 px per frame with a minimum of 1, so speed 12 moves 2
                        // px. A speed of 0 scrolls nothing but keeps the loop running.
                        int speed = picsActivity.settings.scrollSpeed;
                        if (speed > 0) {
                            binding.recyclerView.scrollBy(0, Math.max(1, speed / 5));
                        }
                        // canScrollVertically(1) being false means the list is at its bottom.
                        if (!picsActivity.binding.recyclerView.canScrollVertically(1)) {
                            // Chapter of the last loaded item that belongs to a chapter
                            int chapterIndex = -1;
                            // Scans backward for the last loaded item with a chapter index above
                            // -1; items without one are skipped.
                            for (int index = picsActivity.listAdapter.items.size() - 1; index >= 0; index--) {
                                PicItem item = picsActivity.listAdapter.itemAt(index);
                                int itemChapter = item != null ? item.index : -1;
                                if (itemChapter > -1) {
                                    chapterIndex = itemChapter;
                                    break;
                                }
                            }
                            // Stops with a toast only at the last chapter with no next load in
                            // progress; otherwise the loop keeps running while more content loads.
                            if (chapterIndex >= picsActivity.chapterList.size() - 1 && !picsActivity.loadingNext) {
                                picsActivity.stopAutoScroll();
                                Toast.makeText(picsActivity, "已是最后一章", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Continues on the next animation frame, one small step per frame.
                        picsActivity.binding.recyclerView.postOnAnimation(this);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
