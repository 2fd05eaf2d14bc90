// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of BackgroundTask that were removed from it because they cannot compile, kept verbatim and in their order.

import android.media.AudioTrack;

import android.view.SurfaceView;

import androidx.biometric.s_2;
import androidx.emoji2.text.m_2;

import j2.h0_2;

import java.util.concurrent.ThreadPoolExecutor;

import l1.r0_2;
import l1.v0_2;

import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.support.lastchange.EventedValue;

import wa.g0_2;
import wa.j0;
import wa.r1_2;

import x1.b0_2;
import x1.p0_2;
import x1.w0_2;

                return;
            }
            case 1: {
                s_2 loader = (s_2) this.first;
                com.bumptech.glide.e_2 callback = (com.bumptech.glide.e_2) this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                try {
                    androidx.emoji2.text.g_2 fontRequestEmojiCompatConfig = com.bumptech.glide.d.i(loader.a);
                    if (fontRequestEmojiCompatConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.k_2 emojiCompat = (androidx.emoji2.text.k_2) fontRequestEmojiCompatConfig.b;
                    androidx.emoji2.text.s_2 metadataRepoLoader = (androidx.emoji2.text.s_2) emojiCompat;
                    synchronized (metadataRepoLoader.d_2) {
                        metadataRepoLoader.f = executor;
                    }
                    ((androidx.emoji2.text.k_2) fontRequestEmojiCompatConfig.b).a(new m_2(callback, executor));
                } catch (Throwable io) {
                    callback.r(io);
                    executor.shutdown();
                }
                return;
            }
            case 2: {
                androidx.fragment.app.l_2 operation = (androidx.fragment.app.l_2) this.first;
                View view = (View) this.second;
                androidx.fragment.app.h animationInfo = (androidx.fragment.app.g_2) this.third;
                operation.a.endViewTransition(view);
                animationInfo.e();
                return;
            }
            case 3: {
                c2.l_2 listenerAndHandler = (c2.l_2) this.first;
                ((c2.m_2) this.second).M(listenerAndHandler.a, listenerAndHandler.b, (Exception) this.third);
                return;
            }
            case 4: {
                c2.l_2 listenerAndHandler = (c2.l_2) this.first;
                ((c2.m_2) this.second).s(listenerAndHandler.a, listenerAndHandler.b, (la.f_2) this.third);

                return;
            }
            case 11: {
                d6.i subscriptionCallback = (d6.i) this.first;
                GENASubscription sub = (GENASubscription) this.second;
                EventedValue value = (EventedValue) this.third;
                subscriptionCallback.k.b(sub.getSubscriptionId(), value);
                return;
            }
            case 12: {
                f4.a0_2.a((f4.a0_2) this.first, (SurfaceView) this.second, (androidx.activity.d) this.third);

                    }
                } else {
                    Activity activity = App.instance.activity;
                    if (activity != null && !activity.isFinishing()) {
                        try {
                            App app = App.instance;
                            spiderDebugFloatWindow.windowManager = (WindowManager) app.getSystemService("window");
                            float density = app.getResources().getDisplayMetrics().density;
                            spiderDebugFloatWindow.headerView = spiderDebugFloatWindow.createHeaderView(app, density);
                            spiderDebugFloatWindow.logListView = SpiderDebugFloatWindow.createLogListView(app, activity);
                            spiderDebugFloatWindow.rootView = spiderDebugFloatWindow.createRootView(app, density);
                            spiderDebugFloatWindow.layoutParams = SpiderDebugFloatWindow.createLayoutParams(activity);
                            spiderDebugFloatWindow.windowManager.addView(spiderDebugFloatWindow.rootView, spiderDebugFloatWindow.layoutParams);
                            spiderDebugFloatWindow.attached = true;
                            spiderDebugFloatWindow.visible = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    x9.b_2 dialogBuilder = new x9.b_2(labFragment.j0(), 0);

                }
                return;
            }
            case 18: {
                j2.f_2 spider = (j2.f_2) this.first;
                String id = (String) this.third;
                j2.e_2 task = (j2.e_2) this.second;
                j2.q_2 spiderHandler = (j2.q_2) spider.l.k;
                j2.s_2 taskInfo = spiderHandler.d;
                spiderHandler.c = id;
                h0_2 bitmap = task.r();
                if (bitmap != null) {
                    j2.n_2 images = taskInfo.m;
                    int pageIndex = task.b();
                    images.r.l.put(pageIndex, bitmap);
                    taskInfo.E = true;
                }
                taskInfo.l();
                return;
            }
            case 19: {
                j2.y_2 writer = (j2.y_2) this.first;
                byte[] bArr = (byte[]) this.second;
                writer.getClass();
                try {
                    writer.i.write(bArr);
                } catch (Exception ignored) {

                if (picsActivity.binding.downloadBar.getVisibility() == 0) {
                    picsActivity.updateDownloadBar();
                }

                    b7.e_2 target = new b7.e_2();
                    request.a0(target, target, request, f7.h.b);
                    Bitmap bitmap = (Bitmap) target.get();

            case 25: {
                p0_2 playerHolder = (p0_2) this.first;
                g0_2 queueBuilder = (g0_2) this.second;
                n2.g0_2 readingPeriod = (n2.g0_2) this.third;
                y1.e_2 collector = playerHolder.c;
                r1_2 queue = queueBuilder.f();
                r0_2 player = collector.p;
                g2.k_2 queueTracker = collector.m;
                player.getClass();
                queueTracker.getClass();
                queueTracker.b = j0.j(queue);
                if (!queue.isEmpty()) {
                    queueTracker.e = (n2.g0_2) queue.get(0);
                    readingPeriod.getClass();
                    queueTracker.f = readingPeriod;
                }
                if ((n2.g0_2) queueTracker.d == null) {
                    queueTracker.d = g2.k_2.f(player, (j0) queueTracker.b, (n2.g0_2) queueTracker.e, (v0_2) queueTracker.a);
                }
                queueTracker.q(((b0_2) player).I());

            }
            case 26: {
                w0_2 eventDispatcher = (w0_2) this.first;
                Pair<Integer, n2.g0_2> pair = (Pair<Integer, n2.g0_2>) this.second;
                la.f_2 loadData = (la.f_2) this.third;
                y1.e_2 collector = (y1.e_2) eventDispatcher.k.i;
                collector.s((Integer) pair.first, (n2.g0_2) pair.second, loadData);
                return;
            }
            case 27: {
                w0_2 eventDispatcher = (w0_2) this.first;
                Pair<Integer, n2.g0_2> pair = (Pair<Integer, n2.g0_2>) this.second;
                Exception error = (Exception) this.third;
                y1.e_2 collector = (y1.e_2) eventDispatcher.k.i;
                collector.M((Integer) pair.first, (n2.g0_2) pair.second, error);
                return;
            }
            default: {
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                o1.o_2 listener = (o1.o_2) this.third;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new x1.s_2(listener, 5));
                    }
                    synchronized (z1.z_2.r) {
                        int activeCount = z1.z_2.t - 1;
                        z1.z_2.t = activeCount;
                        if (activeCount == 0) {
                            ExecutorService executorService = z1.z_2.s;
                            executorService.getClass();
                            executorService.shutdown();
                            z1.z_2.s = null;
                        }
                    }
                }
            }
