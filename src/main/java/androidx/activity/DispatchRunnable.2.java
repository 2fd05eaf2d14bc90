// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of DispatchRunnable that were removed from it because they cannot compile, kept verbatim and in their order.

import android.content.Context;

import android.os.Handler;

import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;

import android.view.Window;

import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.e0_2;
import androidx.fragment.app.q0_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import g.j0;

import java.io.IOException;

import java.lang.ref.ReferenceQueue;

import java.nio.channels.ClosedChannelException;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import m.q1_2;

import master.flame.danmaku.ui.widget.DanmakuView;

import pics.PicItem;

    /**
     * Runs passes until endpoint.B() returns true. In each pass, end-of-input, I/O and any other
     * failure are logged and then the endpoint is closed. A failing close is only logged. A
     * ClosedChannelException is logged without closing.
     */
    private final void runEndpointLoop() {
        qe.g_2 endpoint = (qe.g_2) this.target;
        boolean notHandled = true;
        try {
            while (notHandled) {
                try {
                    // Let the connection handle input until it stops replacing itself
                    while (true) {
                        // The inner loop ends when a() returns the current y itself. Any other
                        // result is logged and stored in y, and the new object is asked next, so a
                        // chain of replacements is followed to its end within one pass.
                        qe.a_2 current = (qe.a_2) endpoint.y.a();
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
                        // H is set before d() is called, so neither a later pass nor a d() that
                        // throws can trigger the notification a second time.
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
                            // C() runs whether d() returned or threw, and in the throwing case it
                            // runs after the close attempt.
                            endpoint.C();
                        }
                    }
                    // A true result from B() ends the outer loop. A false result starts another
                    // pass.
                    notHandled = !endpoint.B();
                }
            }
        } finally {
            // notHandled can still be true here only when an exception left the loop before B()
            // returned true. B() is then retried until it succeeds, with each failed attempt
            // logged.
            if (notHandled) {
                for (boolean ok = endpoint.B(); !ok; ok = endpoint.B()) {
                    ((xe.e_2) qe.g_2.I).o("SCEP.run() finally DISPATCHED", new Object[0]);
                }
            }
        }
    }

            case 0:
                try {
                    n_2.E((n_2) this.target);
                    return;
                } catch (IllegalStateException e) {
                    // Only these two exact messages are swallowed. Any other IllegalStateException
                    // or NullPointerException is rethrown unchanged.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException e2) {
                    if (!TextUtils.equals(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e2;
                    }
                    return;
                }
            case 1: {
                e0_2 fingerprintFragment = (e0_2) this.target;
                Context context = fingerprintFragment.A();
                // Without a context the string resource cannot be loaded, so the reset is skipped
                // and only a warning is logged.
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
                // The pending value is taken and the field reset to the marker k while holding
                // lock a. A value stored concurrently is therefore kept for a later run. h() is
                // called outside the lock.
                synchronized (((androidx.lifecycle.y_2) this.target).a) {
                    pendingData = ((androidx.lifecycle.y_2) this.target).f;
                    ((androidx.lifecycle.y_2) this.target).f = androidx.lifecycle.y_2.k;
                }
                ((androidx.lifecycle.y_2) this.target).h(pendingData);
                return;
            }
            case 6: {
                androidx.viewpager2.adapter.d adapter = (androidx.viewpager2.adapter.d) this.target;
                adapter.k = false;
                adapter.q();
                return;
            }
            case 7: {
                bd.t_2 handler = (bd.t_2) ((bd.h) this.target).e.l;
                if (handler.d && handler.l) {
                    // Removing message 12 first keeps at most one of them queued. Repeated runs
                    // within 100 ms push its delivery back instead of stacking messages.
                    handler.removeMessages(12);
                    handler.sendEmptyMessageDelayed(12, 100L);
                    return;
                }
                return;
            }
            case 8: {
                bd.t_2 handler = (bd.t_2) this.target;
                handler.c = 0L;
                handler.f = true;
                bd.r_2 callback = handler.g;
                // c and f are updated on every run. The task is posted to App only when g is set.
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
                    // A worker first runs queued tasks until the queue is empty or the pool stops.
                    // It then counts itself idle while waiting, and the finally block lowers the
                    // idle count even on interrupt.
                    Runnable runnable = (Runnable) ((Queue) threadPool.o).poll();
                    while (threadPool.isRunning()) {
                        while (runnable != null && threadPool.isRunning()) {
                            runnable.run();
                            runnable = (Runnable) ((Queue) threadPool.o).poll();
                        }
                        try {
                            idleThreads.incrementAndGet();
                            while (threadPool.isRunning() && runnable == null) {
                                // A non-positive idle time means take() waits without limit, so
                                // this branch never lets a thread exit for being idle.
                                if (maxIdleTime <= 0) {
                                    runnable = (Runnable) ((BlockingQueue) threadPool.o).take();
                                } else {
                                    // Let one idle thread exit per idle period while above the minimum
                                    int started = startedThreads.get();
                                    // Threads exit for idleness only while the started count is
                                    // above s.
                                    if (started > threadPool.s) {
                                        long last = lastShrink.get();
                                        long now = System.currentTimeMillis();
                                        // Example: with maxIdleTime 60000 and 5 started threads
                                        // above s = 2, a waiting thread may exit if the last
                                        // shrink was more than 60000 ms ago or never happened
                                        // (last = 0). Both compareAndSet calls must succeed, so
                                        // among threads racing on the same values only one leaves.
                                        if (last == 0L || now - last > maxIdleTime) {
                                            shrink = lastShrink.compareAndSet(last, now)
                                                    && startedThreads.compareAndSet(started, started - 1);
                                            if (shrink) {
                                                return;
                                            }
                                        }
                                    }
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
                    // A shrinking thread already lowered the started count through its
                    // compareAndSet. The count is decremented here only for the other ways out.
                    if (!shrink) {
                        startedThreads.decrementAndGet();
                    }
                    // Every way out, including a shrink, removes the current thread from m.
                    threads.remove(Thread.currentThread());
                }
                return;
            }
            case 10: {
                com.bumptech.glide.q_2 requestManager = (com.bumptech.glide.q_2) this.target;
                requestManager.l.e(requestManager);
                return;
            }

                    Object playingValue = service.playingState.e;
                    /**
                     * The marker k means no value has been set yet. It is read as null, and the
                     * playing flag then falls back to false.
                     */
                    if (playingValue == androidx.lifecycle.y_2.k) {
                        playingValue = null;
                    }
                    Boolean bool = (Boolean) playingValue;
                    boolean isPlaying = bool != null ? bool : false;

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
                    // w() here and v() in the finally block bracket the rebuild, so v() still runs
                    // if a callback throws.
                    supportMenu.w();
                }
                try {
                    menu.clear();
                    // If either callback returns false, the partly built menu is cleared again and
                    // left empty.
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

            case 19: {
                k4.s_2 scroller = (k4.s_2) this.target;
                ValueAnimator valueAnimator = scroller.z;
                int state = scroller.A;
                // State 1 cancels the running animation first. State 2 animates on from where it
                // stands. Any other state leaves the animator untouched.
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                scroller.A = 3;
                // Animates from the current value down to 0 over 500 ms, after the state has been
                // set to 3.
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
                    // w counts runs and is not reset here. The task reposts itself after 100, 200,
                    // 300 and 400 ms. On the fifth run, or as soon as a() returns true, message 7
                    // is dropped and message 3 is sent.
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
                // u is cleared before drawableStateChanged(), so the refresh already sees the
                // cleared value.
                view.u = null;
                view.drawableStateChanged();
                return;
            }
            case 23: {
                SearchView$SearchAutoComplete searchText = (SearchView$SearchAutoComplete) this.target;
                // o is cleared after the keyboard is requested. Later runs do nothing until
                // something sets o again.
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
                /**
                 * Priority 10 is Android's background thread priority. It is set on whichever
                 * thread runs this task, before the wrapped runnable starts, and is not restored
                 * afterwards.
                 */
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 26: {
                a2.b_2 cleaner = (a2.b_2) this.target;
                cleaner.getClass();
                // Returns only when interrupted. remove() blocks until a reference is enqueued, then hands it to
                // l().
                while (true) {
                    try {
                        // Each reference taken from queue m is cast and handed to l() in the order
                        // it was enqueued.
                        cleaner.l((m6.a_2) ((ReferenceQueue) cleaner.m).remove());
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored before returning so that the thread's
                        // owner can still see the interrupt.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 27:
                runEndpointLoop();
                return;
            case 28:
                ((r2.k_2) this.target).d();
                return;
