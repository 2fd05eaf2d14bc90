package androidx.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.e0_2;
import androidx.fragment.app.q0_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

import g.j0;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import m.q1_2;

import master.flame.danmaku.ui.widget.DanmakuView;

import pics.PicItem;

/**
 * Runs one of several unrelated tasks chosen by kind. Target is cast to the type that branch
 * expects, so a kind paired with the wrong target throws ClassCastException when run.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Kinds 0 to 28 have their own branch. Any other value falls to the default branch, which
     * needs a PicsActivity target.
     */
    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Handles the endpoint until B() reports true. Every exception except ClosedChannelException
     * closes the endpoint before the loop checks B() again.
     */
    private final void runEndpointLoop() {
        qe.g_2 endpoint = (qe.g_2) this.target;
        boolean notHandled = true;
        try {
            while (notHandled) {
                try {
                    // Let the connection handle input until it stops replacing itself
                    while (true) {
                        qe.a_2 current = (qe.a_2) endpoint.y.a();
                        // Identity comparison: the inner loop ends only when a() hands back the
                        // same instance it was called on.
                        if (current == endpoint.y) {
                            break;
                        }
                        ((xe.e_2) qe.g_2.I).d("{} replaced {}", new Object[]{current, endpoint.y});
                        endpoint.y = current;
                        endpoint.u.getClass();
                    }
                } catch (ClosedChannelException ex) {
                    ((xe.e_2) qe.g_2.I).k(ex);
                } catch (oe.o_2 eof) {
                    ((xe.e_2) qe.g_2.I).c("EOF", eof);
                    try {
                        endpoint.close();
                    } catch (IOException io) {
                        ((xe.e_2) qe.g_2.I).k(io);
                    }
                } catch (IOException ex) {
                    ((xe.e_2) qe.g_2.I).o(ex.toString(), new Object[0]);
                    try {
                        endpoint.close();
                    } catch (IOException io) {
                        ((xe.e_2) qe.g_2.I).k(io);
                    }
                } catch (Throwable t) {
                    ((xe.e_2) qe.g_2.I).n("handle failed", t);
                    try {
                        endpoint.close();
                    } catch (IOException io) {
                        ((xe.e_2) qe.g_2.I).k(io);
                    }
                } finally {
                    // Notify the connection once when the input side has been shut down
                    if (!endpoint.H && endpoint.l() && endpoint.i.isOpen()) {
                        // H is set before d() is called, so d() runs at most once even if it
                        // throws.
                        endpoint.H = true;
                        try {
                            endpoint.y.d();
                        } catch (Throwable t2) {
                            ((xe.e_2) qe.g_2.I).n("onInputShutdown failed", t2);
                            try {
                                endpoint.close();
                            } catch (IOException io) {
                                ((xe.e_2) qe.g_2.I).k(io);
                            }
                        } finally {
                            // C() runs whether d() succeeded or failed.
                            endpoint.C();
                        }
                    }
                    // The outer loop repeats for as long as B() returns false.
                    notHandled = !endpoint.B();
                }
            }
        } finally {
            // If an exception escaped before B() returned true, B() is retried until it does, with
            // a log line for each failed attempt. This can spin.
            if (notHandled) {
                for (boolean ok = endpoint.B(); !ok; ok = endpoint.B()) {
                    ((xe.e_2) qe.g_2.I).o("SCEP.run() finally DISPATCHED", new Object[0]);
                }
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    n_2.E((n_2) this.target);
                    return;
                } catch (IllegalStateException e) {
                    // Only this exact message is swallowed. Any other IllegalStateException, or a
                    // change in wording, is rethrown.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException e2) {
                    // Same rule as above: only this exact NullPointerException text is ignored.
                    if (!TextUtils.equals(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e2;
                    }
                    return;
                }
            case 1: {
                e0_2 fingerprintFragment = (e0_2) this.target;
                Context context = fingerprintFragment.A();
                // With no context the dialog is left as it is, because the prompt string can't be
                // loaded.
                if (context == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
                    return;
                }
                fingerprintFragment.y0.f(1);
                fingerprintFragment.y0.e(context.getString(R.string.fingerprint_dialog_touch_sensor));
                return;
            }
            case 2: {
                androidx.fragment.app.p_2 dialogFragment = (androidx.fragment.app.p_2) this.target;
                dialogFragment.j0_2.onDismiss(dialogFragment.r0);
                return;
            }
            case 3: {
                androidx.fragment.app.y_2 fragment = (androidx.fragment.app.y_2) this.target;
                if (fragment.R != null) {
                    fragment.x().getClass();
                    return;
                }
                return;
            }
            case 4:
                ((q0_2) this.target).z(true);
                return;
            case 5: {
                Object pendingData;
                // The pending value is read and reset to the sentinel k under lock a, so each
                // posted value is taken once. h() runs outside the lock.
                synchronized (((androidx.lifecycle.y_2) this.target).a) {
                    pendingData = ((androidx.lifecycle.y_2) this.target).f;
                    ((androidx.lifecycle.y_2) this.target).f = androidx.lifecycle.y_2.k;
                }
                ((androidx.lifecycle.y_2) this.target).h(pendingData);
                return;
            }
            case 6: {
                androidx.viewpager2.adapter.d adapter = (androidx.viewpager2.adapter.d) this.target;
                // k is cleared before q() runs, so q() sees it as false.
                adapter.k = false;
                adapter.q();
                return;
            }
            case 7: {
                bd.t_2 handler = (bd.t_2) ((bd.h) this.target).e.l;
                if (handler.d && handler.l) {
                    // Removing message 12 first keeps at most one pending. Repeated runs push it
                    // back to 100 ms from the latest run.
                    handler.removeMessages(12);
                    handler.sendEmptyMessageDelayed(12, 100L);
                    return;
                }
                return;
            }
            case 8: {
                bd.t_2 handler = (bd.t_2) this.target;
                // c and f are reset before the callback is posted, so the posted work sees the
                // reset state.
                handler.c = 0L;
                handler.f = true;
                bd.r_2 callback = handler.g;
                if (callback != null) {
                    App.post(new v7.a_2((a2.b_2) callback, 0));
                }
                return;
            }
            case 9: {
                bf.b_2 threadPool = (bf.b_2) this.target;
                AtomicLong lastShrink = threadPool.l;
                int maxIdleTime = threadPool.q;
                AtomicInteger idleThreads = threadPool.k;
                we.c_2 threads = threadPool.m;
                AtomicInteger startedThreads = threadPool.i;
                boolean shrink = false;
                try {
                    // The first task is taken without blocking. Queued tasks then run back to back
                    // until the queue is empty or the pool stops.
                    Runnable runnable = (Runnable) ((Queue) threadPool.o).poll();
                    while (threadPool.isRunning()) {
                        while (runnable != null && threadPool.isRunning()) {
                            runnable.run();
                            runnable = (Runnable) ((Queue) threadPool.o).poll();
                        }
                        try {
                            // The idle count covers only the time spent waiting. The finally block
                            // lowers it again even on interrupt or return.
                            idleThreads.incrementAndGet();
                            while (threadPool.isRunning() && runnable == null) {
                                if (maxIdleTime <= 0) {
                                    // With no idle limit the worker blocks until a task arrives.
                                    // Only interruption or an exception ends it.
                                    runnable = (Runnable) ((BlockingQueue) threadPool.o).take();
                                } else {
                                    // Let one idle thread exit per idle period while above the minimum
                                    int started = startedThreads.get();
                                    // Shrinking applies only while more threads are started than
                                    // s.
                                    if (started > threadPool.s) {
                                        long last = lastShrink.get();
                                        long now = System.currentTimeMillis();
                                        if (last == 0L || now - last > maxIdleTime) {
                                            // The first CAS claims the current idle period, so at
                                            // most one thread exits per period. If the second CAS
                                            // then fails, the period is still used up and the
                                            // thread keeps waiting. Example: limit 60000, s = 2, 5
                                            // started: one thread may leave per minute until 2
                                            // remain.
                                            shrink = lastShrink.compareAndSet(last, now)
                                                    && startedThreads.compareAndSet(started, started - 1);
                                            if (shrink) {
                                                return;
                                            }
                                        }
                                    }
                                    // Returns null after the timeout, which sends the loop back to
                                    // the shrink check.
                                    runnable = (Runnable) ((BlockingQueue) threadPool.o).poll(maxIdleTime, TimeUnit.MILLISECONDS);
                                }
                            }
                        } finally {
                            idleThreads.decrementAndGet();
                        }
                    }
                } catch (InterruptedException e) {
                    ((xe.e_2) bf.b_2.y).k(e);
                } catch (Exception e) {
                    ((xe.e_2) bf.b_2.y).p(e);
                } finally {
                    // A thread that left by shrinking already lowered the count through the CAS,
                    // so it must not lower it again.
                    if (!shrink) {
                        startedThreads.decrementAndGet();
                    }
                    // Every exit path takes the thread out of the set.
                    threads.remove(Thread.currentThread());
                }
                return;
            }
            case 10: {
                com.bumptech.glide.q_2 requestManager = (com.bumptech.glide.q_2) this.target;
                requestManager.l.e(requestManager);
                return;
            }
            case 11: {
                VideoActivity videoActivity = (VideoActivity) this.target;
                if (videoActivity.player != null) {
                    View lrcView = videoActivity.binding.lrcView;
                    if (lrcView != null && lrcView.getVisibility() == 0) {
                        videoActivity.binding.lrcView.updateTime(videoActivity.player.getPosition());
                    }
                }
                // Reposts every 100 ms whether or not a player exists. It runs until removed from
                // the queue.
                App.postDelayed(this, 100L);
                return;
            }
            case 12: {
                AudioActivity audioActivity = (AudioActivity) this.target;
                // While keepChecked is true the UI is left unchanged, but polling continues.
                if (AudioService.isReady() && !audioActivity.keepChecked) {
                    if (AudioService.isReady()) {
                        x1.b0_2 player = AudioService.instance.player;
                        long position = player != null ? player.G() : 0L;
                        long duration = AudioService.instance.getDuration();
                        if (duration > 0) {
                            // Progress runs from 0 to 1000 and is computed in long to avoid
                            // overflow. The duration > 0 check prevents division by zero. Example:
                            // position 90000 of 180000 gives 500.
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
                // Reschedules every 200 ms only while progressUpdater is set.
                if (audioActivity.progressUpdater != null) {
                    audioActivity.currentTimeText.postDelayed(this, 200L);
                    return;
                }
                return;
            }
            case 13: {
                AudioService audioService = (AudioService) this.target;
                // The lyric index is updated only with a player and at least one lyric line. The
                // task still reposts every 100 ms either way.
                if (audioService.player != null && !audioService.lyrics.isEmpty()) {
                    ((AudioService) this.target).lyricIndex.f(LyricParser.findLyricIndex(((AudioService) this.target).player.G(), ((AudioService) this.target).lyrics));
                }
                App.postDelayed(this, 100L);
                return;
            }
            case 14: {
                MiniPlayerManager miniPlayerManager = (MiniPlayerManager) this.target;
                Reference activityRef = miniPlayerManager.activityRef;
                Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
                View miniPlayer;
                // The activity is held weakly. A cleared or invalid activity, or a failed lookup,
                // leaves no view, so this run only reschedules.
                if (MiniPlayerManager.isActivityValid(activity)) {
                    try {
                        miniPlayer = ((ViewGroup) activity.getWindow().getDecorView()).findViewWithTag(R.id.mini_player_tag);
                    } catch (Exception e) {
                        miniPlayer = null;
                    }
                } else {
                    miniPlayer = null;
                }
                if (miniPlayer != null && AudioService.isReady()) {
                    AudioService service = AudioService.instance;
                    Object playingValue = service.playingState.e;
                    // The sentinel k means no value has been set yet, and it counts as not
                    // playing.
                    if (playingValue == androidx.lifecycle.y_2.k) {
                        playingValue = null;
                    }
                    Boolean bool = (Boolean) playingValue;
                    boolean isPlaying = bool != null ? bool : false;
                    View equalizerView = miniPlayer.findViewById(R.id.mini_equalizer);
                    if (equalizerView instanceof EqualizerView) {
                        ((EqualizerView) equalizerView).setPlaying(isPlaying);
                    }
                    long duration = service.getDuration();
                    x1.b0_2 player = service.player;
                    long position = player != null ? player.G() : 0L;
                    // Fraction of the track played, or 0 when the duration is unknown. It is not
                    // clamped above 1.
                    float progress = duration > 0 ? ((float) position) / ((float) duration) : 0.0f;
                    View progressView = miniPlayer.findViewById(R.id.mini_progress);
                    View progressBgView = miniPlayer.findViewById(R.id.mini_progress_bg);
                    if (progressView != null && progressBgView != null) {
                        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
                        // At least 1 px wide. Example: background 400 px at 0.25 gives 100 px.
                        layoutParams.width = Math.max(1, (int) (progressBgView.getWidth() * progress));
                        progressView.setLayoutParams(layoutParams);
                    }
                    View circleProgress = miniPlayer.findViewById(R.id.mini_circle_progress);
                    if (circleProgress instanceof ProgressRingView) {
                        ((ProgressRingView) circleProgress).setProgress(progress);
                    }
                    Reference<TextView> reference = miniPlayerManager.lyricViewRef;
                    // The weak reference is refreshed when it is missing or has been cleared.
                    if (reference == null || reference.get() == null) {
                        miniPlayerManager.lyricViewRef = new WeakReference<>((TextView) miniPlayer.findViewById(R.id.mini_lrc));
                    }
                    TextView textView = (TextView) miniPlayerManager.lyricViewRef.get();
                    if (textView != null) {
                        ArrayList<LyricLine> lyrics = service.lyrics;
                        if (lyrics != null && !lyrics.isEmpty()) {
                            // Rebuild the single-line lyric text only when the lyric list changes
                            int identityHashCode = System.identityHashCode(lyrics);
                            if (identityHashCode != miniPlayerManager.lyricsHash) {
                                miniPlayerManager.lyricsHash = identityHashCode;
                                StringBuilder sb = new StringBuilder();
                                miniPlayerManager.lyricCount = lyrics.size();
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
                                miniPlayerManager.lyricText = text;
                                textView.setText(text);
                                textView.scrollTo(0, 0);
                                // 2 is View.LAYER_TYPE_HARDWARE, so scrolling redraws from a
                                // cached layer.
                                textView.setLayerType(2, null);
                            }
                            if (miniPlayerManager.lyricText != null && miniPlayerManager.lyricOffsets != null && miniPlayerManager.lyricCount != 0) {
                                x1.b0_2 currentPlayer = service.player;
                                long currentPosition = currentPlayer != null ? currentPlayer.G() : 0L;
                                int lyricIndex = LyricParser.findLyricIndex(currentPosition, lyrics);
                                if (lyricIndex >= 0 && lyricIndex < miniPlayerManager.lyricCount) {
                                    int viewWidth = textView.getWidth();
                                    if (viewWidth > 0) {
                                        float[] offsets = miniPlayerManager.lyricOffsets;
                                        float startOffset = offsets[lyricIndex];
                                        int nextIndex = lyricIndex + 1;
                                        // For the last line, end equals start, so the target stays
                                        // fixed on that line.
                                        float endOffset = nextIndex < miniPlayerManager.lyricCount ? offsets[nextIndex] : startOffset;
                                        long startTime = lyrics.get(lyricIndex).time;
                                        // The last line is given a 5000 span past its start time.
                                        long endTime = nextIndex < lyrics.size() ? lyrics.get(nextIndex).time : startTime + 5000;
                                        // The ratio is clamped to 0..1 below, so positions outside
                                        // the line's time range stay between the two offsets.
                                        float ratio = endTime > startTime ? ((float) (currentPosition - startTime)) / ((float) (endTime - startTime)) : 0.0f;
                                        int interpolated = (int) rb.a_2.a(endOffset, startOffset, Math.max(0.0f, Math.min(1.0f, ratio)), startOffset);
                                        // Keeps the current point a quarter of the view width from
                                        // the left edge, never below 0. Example: 500 with a 400 px
                                        // view gives 100.
                                        int targetScroll = Math.max(0, interpolated - viewWidth / 4);
                                        int scrollX = textView.getScrollX();
                                        int distance = Math.abs(targetScroll - scrollX);
                                        // Moves of under 1 px are skipped so no animation starts.
                                        if (distance >= 1) {
                                            ValueAnimator valueAnimator = miniPlayerManager.scrollAnimator;
                                            if (valueAnimator != null && valueAnimator.isRunning()) {
                                                miniPlayerManager.scrollAnimator.cancel();
                                            }
                                            // Jumps over 300 px use a shorter decelerating
                                            // animation. Smaller moves use 220 ms linear.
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
                            // Resetting lyricsHash to 0 forces a rebuild when lyrics next appear.
                            textView.setText("");
                            miniPlayerManager.lyricsHash = 0;
                        }
                    }
                    String title = service.currentTitle;
                    // updateInfo runs only when a non-null title differs from the last one shown.
                    if (title != null && !title.equals(miniPlayerManager.lastTitle)) {
                        miniPlayerManager.lastTitle = title;
                        miniPlayerManager.updateInfo(miniPlayer, service);
                    }
                }
                // Reschedules every 200 ms even when no mini player view was found.
                miniPlayerManager.handler.postDelayed(this, 200L);
                return;
            }
            case 15: {
                f5.i pager = (f5.i) this.target;
                pager.setScrollState(0);
                pager.p();
                return;
            }
            case 16: {
                j0 actionBar = (j0) this.target;
                Window.Callback callback = actionBar.b;
                Menu menu = actionBar.m0();
                l.m_2 supportMenu = menu instanceof l.m_2 ? (l.m_2) menu : null;
                if (supportMenu != null) {
                    supportMenu.w();
                }
                // The finally block always pairs v() with the earlier w() call, even if the
                // callbacks throw.
                try {
                    menu.clear();
                    // If creating or preparing the menu is refused, the menu is cleared so no
                    // half-built menu remains.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (supportMenu != null) {
                        supportMenu.v();
                    }
                }
            }
            case 17: {
                LrcView lrcView = (LrcView) this.target;
                // Highlighting stops while the user touches the view, when there are no lines, or
                // after 300 ms without a time update. Clearing highlightTask marks that no frame
                // loop is running.
                if (lrcView.isTouching || lrcView.lines.isEmpty() || SystemClock.elapsedRealtime() - lrcView.lastUpdateTime > 300) {
                    lrcView.highlightTask = null;
                } else {
                    // Once past the middle of the current line, the next line is the one animated.
                    int index = lrcView.lineProgress >= 0.5f ? lrcView.nextLine : lrcView.currentLine;
                    if (index >= 0 && index < lrcView.lines.size() && ((LyricLine) lrcView.lines.get(index)).hasWords()) {
                        lrcView.invalidate();
                        // Redraws every frame only while the chosen line has word timing.
                        lrcView.postOnAnimation(this);
                    } else {
                        lrcView.highlightTask = null;
                    }
                }
                return;
            }
            case 18: {
                HomeFragment homeFragment = (HomeFragment) this.target;
                homeFragment.refresh();
                // Refreshes every 3000 ms for as long as it stays posted.
                homeFragment.rootView.postDelayed(this, 3000L);
                return;
            }
            case 19: {
                k4.s_2 scroller = (k4.s_2) this.target;
                ValueAnimator valueAnimator = scroller.z;
                int state = scroller.A;
                // Acts only in states 1 and 2. State 1 cancels the running animation first. Both
                // then move to state 3 and animate from the current value down to 0 over 500 ms.
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                scroller.A = 3;
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            }
            case 20:
                ((StaggeredGridLayoutManager) this.target).K0();
                return;
            case 21: {
                Handler handler = ((DanmakuView) this.target).l;
                if (handler != null) {
                    DanmakuView danmakuView = (DanmakuView) this.target;
                    // Retries with growing delays of 100, 200, 300 and 400 ms. After the fourth
                    // retry, or once a() returns true, message 7 is dropped and message 3 is sent.
                    if (++danmakuView.w <= 4 && !DanmakuView.a(danmakuView)) {
                        handler.postDelayed(this, ((DanmakuView) this.target).w * 100);
                        return;
                    }
                    handler.removeMessages(7);
                    handler.sendEmptyMessage(3);
                    return;
                }
                return;
            }
            case 22: {
                q1_2 view = (q1_2) this.target;
                view.u = null;
                view.drawableStateChanged();
                return;
            }
            case 23: {
                SearchView$SearchAutoComplete searchText = (SearchView$SearchAutoComplete) this.target;
                // The keyboard is requested once per pending flag, and the flag is cleared after
                // the request.
                if (searchText.o) {
                    ((InputMethodManager) searchText.getContext().getSystemService("input_method")).showSoftInput(searchText, 0);
                    searchText.o = false;
                    return;
                }
                return;
            }
            case 24:
                ((Toolbar) this.target).u();
                return;
            case 25:
                // 10 is THREAD_PRIORITY_BACKGROUND. It stays in effect for the thread after the
                // target finishes.
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 26: {
                a2.b_2 cleaner = (a2.b_2) this.target;
                cleaner.getClass();
                // Never returns. remove() blocks until a reference is enqueued, then hands it to
                // l().
                while (true) {
                    try {
                        cleaner.l((m6.a_2) ((ReferenceQueue) cleaner.m).remove());
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            case 27:
                runEndpointLoop();
                return;
            case 28:
                ((r2.k_2) this.target).d();
                return;
            default: {
                PicsActivity picsActivity = (PicsActivity) this.target;
                if (picsActivity.autoScrolling) {
                    PlayerBinding binding = picsActivity.binding;
                    if (binding != null) {
                        int speed = picsActivity.settings.speed;
                        if (speed > 0) {
                            // Scrolls speed/5 px per frame, at least 1. Example: speed 12 gives 2.
                            // With speed 0 the list stays still but the task keeps reposting.
                            binding.gridList.scrollBy(0, Math.max(1, speed / 5));
                        }
                        if (!picsActivity.binding.gridList.canScrollVertically(1)) {
                            // Chapter of the last loaded item that belongs to a chapter
                            int chapterIndex = -1;
                            // Scans from the end and stops at the first item that has a chapter.
                            for (int index = picsActivity.listAdapter.items.size() - 1; index >= 0; index--) {
                                PicItem item = picsActivity.listAdapter.getItem(index);
                                int itemChapter = item != null ? item.chapterIndex : -1;
                                if (itemChapter > -1) {
                                    chapterIndex = itemChapter;
                                    break;
                                }
                            }
                            // Stops only when the last chapter is reached and no next load is
                            // pending. Otherwise it keeps waiting at the bottom.
                            if (chapterIndex >= picsActivity.chapterList.size() - 1 && !picsActivity.loadingNext) {
                                picsActivity.stopAutoScroll();
                                Toast.makeText(picsActivity, "已是最后一章", 0).show();
                                return;
                            }
                        }
                        // Repeats every animation frame while auto scrolling is on.
                        picsActivity.binding.gridList.postOnAnimation(this);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
