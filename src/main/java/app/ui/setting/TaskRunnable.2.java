// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of TaskRunnable that were removed from it because they cannot compile, kept verbatim and in their order.

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import java.io.File;
import java.util.Iterator;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l1.k1_2;

import m.s2_2;

import n2.y0_2;

import wa.r1_2;
import wa.w1_2;

        // Any kind outside 0 to 28, including negative values, falls to the default branch and
        // casts target to t2.n0_2.

            case 5:
                onHistoryGo((SearchFragment) target, (String) arg);
                break;
            case 6:
                onMessageReceived((db.b_2) target, (wa.j0) arg);
                break;
            case 7:
                onTransformerCancelled((Runnable) target, (g.o_2) arg);
                break;
            case 8:
                onFragmentStart((Context) target, (o1.f_2) arg);
                break;
            case 9:
                onRestored((File) target, (m4.a_2) arg);
                break;
            case 10:
                ((o1.g_2) target).accept(arg);
                break;
            case 11:
                ((y0_2) target).E((v2.a0_2) arg);
                break;
            case 12:
                updateState((gg.a_2) target, (x1.q_2) arg);
                break;
            case 13:
                registerConnectivityReceiver((o1.s_2) target, (Context) arg);
                break;
            case 14:
                onReceiveStarted((d0.b_2) target, (Context) arg);
                break;
            case 15:
                scheduleWakeLockRelease((t7.a_2) target, (AtomicBoolean) arg);
                break;
            case 16:
                releaseWakeLock((l7.f_2) target, (AtomicBoolean) arg);
                break;

            case 22:
                onPageDownloadFailed();
                break;

                break;
            case 24:
                onDownloadSaved();

            case 28:
                dispatchEvent();
                break;
            default:
                ((t2.n0_2) target).a((k1_2) arg);
                break;

        DialogHolder holder = fragment.history;
        List histories = (List) holder.items;
        histories.remove(item);
        histories.add(0, item);
        // The history keeps at most 10 entries. The item is removed first, so a repeat moves to
        // the front instead of appearing twice. An 11th entry drops the oldest, at index 10.
        if (histories.size() > 10) histories.remove(10);
        holder.d();
        ((SearchFragment) holder.listener).updateCount(histories.size());
        // The whole list is written as JSON after every change.
        we.j_2.X(App.instance.gson.toJson(histories), "keyword");

    private void onMessageReceived(db.b_2 loader, wa.j0 lines) {
        j2.n_2 client = (j2.n_2) loader.l;

        a2.p_2 message = client.p;
        SparseArray pendingRequests = client.o;
        Pattern responsePattern = j2.a0_2.b;

        // A first line that matches the response pattern is handled as a reply to one of our
        // requests. Any other line is handled as a request from the server.
        if (responsePattern.matcher((CharSequence) lines.get(0)).matches()) {
            // A fresh matcher is needed to read the groups, because the one above was only used
            // for the test.
            Matcher matcher = responsePattern.matcher((CharSequence) lines.get(0));
            we.j_2.j(matcher.matches());
            String statusCodeString = matcher.group(1);
            Objects.requireNonNull(statusCodeString);
            int statusCode = Integer.parseInt(statusCodeString);
            int headerEndIndex = lines.indexOf("");
            we.j_2.j(headerEndIndex > 0);
            List headerList = lines.subList(1, headerEndIndex);
            w5.d builder = new w5.d(21);
            builder.u(headerList);
            j2.o_2 headers = new j2.o_2(builder);
            l4.v_2 codec = new l4.v_2(j2.a0_2.h);
            String msgBody = codec.w(lines.subList(headerEndIndex + 1, lines.size()));
            String cseqStr = headers.b("CSeq");
            Objects.requireNonNull(cseqStr);
            int cSeq = Integer.parseInt(cseqStr);
            a2.k_2 logger = client.i;
            j2.b0_2 request = (j2.b0_2) pendingRequests.get(cSeq);
            // A reply whose CSeq matches no pending request is dropped. Removing the request after
            // the lookup means each request is answered at most once.
            if (request == null) return;
            pendingRequests.remove(cSeq);
            int method = request.b;

            try {
                switch (statusCode) {
                    case 200:
                        switch (method) {
                            case 1:
                            case 3:
                            case 7:
                            case 8:
                            case 9:
                            case 11:
                            case 12:
                                break;
                            case 2:
                                loader.C(new db.b_2(headers, j2.g0_2.a(msgBody), 16));
                                break;
                            case 4:
                                wa.j0 publicMethods =
                                        wa.j0.j(j2.a0_2.b(headers.b("Public")));
                                // Once the keep-alive runnable exists, this reply starts no
                                // further request.
                                if (client.v != null) {
                                    return;
                                }
                                // An empty or missing Public list is treated as allowing the
                                // follow-up request.
                                if (publicMethods.isEmpty() || publicMethods.contains(2)) {
                                    message.C(message.l(2, client.t, w1_2.b(1, new Object[]{"Accept", "application/sdp"}, null), client.q));
                                } else {
                                    logger.e("DESCRIBE not supported.", null);
                                }
                                break;
                            case 5:
                                loader.E();
                                break;
                            case 6:
                                String rangeHeader = headers.b("Range");
                                j2.c0_2 range =
                                        rangeHeader == null
                                                ? j2.c0_2.c
                                                : j2.c0_2.a(rangeHeader);
                                r1_2 rtpInfos;
                                try {
                                    String rtpInfoHeader = headers.b("RTP-Info");
                                    rtpInfos =
                                            rtpInfoHeader == null
                                                    ? r1_2.n
                                                    : j2.d0_2.a(client.q, rtpInfoHeader);
                                } catch (l1.k0_2 e) {
                                    // An RTP-Info header that cannot be parsed falls back to the
                                    // empty list, so playback continues without track info.
                                    rtpInfos = r1_2.n;
                                }
                                wa.j0 trackInfos = wa.j0.j(rtpInfos);
                                // The state must be 1 or 2 before it moves to 2.
                                we.j_2.s(client.x == 1 || client.x == 2);
                                client.x = 2;
                                // The keep-alive runnable is created and posted only once. Later
                                // replies reuse it.
                                if (client.v == null) {
                                    // The keep-alive runs at half of client.u. For example, a
                                    // value of 60 gives an interval of 30.
                                    long interval = client.u / 2L;
                                    j2.m_2 keepAliveRunnable =
                                            new j2.m_2(client, interval);
                                    client.v = keepAliveRunnable;
                                    if (!keepAliveRunnable.l) {
                                        keepAliveRunnable.l = true;
                                        keepAliveRunnable.i.postDelayed(
                                                keepAliveRunnable, interval);
                                    }
                                }
                                client.B = -9223372036854775807L;
                                client.k.d(o1.g0_2.Q(range.a), trackInfos);
                                break;
                            case 10:
                                String sessionHeader = headers.b("Session");
                                String transportHeader = headers.b("Transport");
                                if (sessionHeader == null || transportHeader == null) {
                                    throw l1.k0_2.b(
                                            "Missing mandatory session or transport header", null);
                                }
                                a2.n_2 sessionInfo =
                                        j2.a0_2.c(
                                                sessionHeader);
                                // The state must not be -1 before it moves to 1. The session id
                                // and value u are taken from the Session header.
                                we.j_2.s(client.x != -1);
                                client.x = 1;
                                client.t = (String) sessionInfo.l;
                                client.u = sessionInfo.k;
                                client.j();
                                break;
                            default:
                                // This exception is not caught by the handler below, so it escapes
                                // the method.
                                throw new IllegalStateException();
                        }
                        break;
                    case 301:
                    case 302:
                        // A redirect resets the state to 0 unless it is already -1.
                        if (client.x != -1) {
                            client.x = 0;
                        }
                        String locationHeader = headers.b("Location");
                        if (locationHeader == null) {
                            logger.e("Redirection without new location.", null);
                        } else {
                            // The new location replaces the request URI. Stored credentials are
                            // replaced only when the new URI carries its own.
                            client.q = Uri.parse(locationHeader);
                            b2.u_2 userInfo =
                                    j2.a0_2.d(client.q);
                            if (userInfo != null) {
                                client.s = userInfo;
                            }
                            message.C(message.l(2, client.t, w1_2.b(1, new Object[]{"Accept", "application/sdp"}, null), client.q));
                        }
                        break;
                    case 401:
                        // Authentication is retried only once. When there are no credentials, or
                        // after z is set, a 401 is reported as an error.
                        if (client.s != null && !client.z) {
                            wa.j0 authenticateHeaders =
                                    headers.a.get(j2.o_2.a("WWW-Authenticate"));
                            if (!authenticateHeaders.isEmpty()) {
                                for (int i = 0; i < authenticateHeaders.size(); i++) {
                                    String header = (String) authenticateHeaders.get(i);
                                    client.w =
                                            j2.a0_2.e(header);
                                    // The scan stops at the first header whose parsed b equals 2.
                                    // Otherwise the last parsed header is kept.
                                    if (client.w.b == 2) {
                                        break;
                                    }
                                }
                                message.B();
                                client.z = true;
                            } else {
                                throw l1.k0_2.b(
                                        "Missing WWW-Authenticate header in a 401 response.", null);
                            }
                        } else {
                            a2.c_2 rtspPe =
                                    new a2.c_2(j2.a0_2.g(method) + " " + statusCode);
                            j2.n_2.a(client, rtspPe);
                        }
                        break;
                    case 461:
                        String methodName = j2.a0_2.g(method) + " " + statusCode;
                        String transportHeader2 = request.c.b("Transport");
                        Objects.requireNonNull(transportHeader2);
                        // This case reports a distinct exception type, j2.u_2, from the a2.c_2
                        // used for every other 461.
                        if (method == 10 && !transportHeader2.contains("TCP")) {
                            j2.u_2 rtspPe2 = new j2.u_2(methodName);
                            j2.n_2.a(client, rtspPe2);
                        } else {
                            a2.c_2 rtspPe3 = new a2.c_2(methodName);
                            j2.n_2.a(client, rtspPe3);
                        }
                        break;
                    default:
                        a2.c_2 rtspPe4 =
                                new a2.c_2(j2.a0_2.g(method) + " " + statusCode);
                        j2.n_2.a(client, rtspPe4);
                }
            } catch (l1.k0_2 | IllegalArgumentException e) {
                a2.c_2 rtspPe5 = new a2.c_2(e);
                j2.n_2.a(client, rtspPe5);
            }
        } else {
            // A first line that matches neither pattern fails this check.
            Matcher matcher = j2.a0_2.a.matcher((CharSequence) lines.get(0));
            we.j_2.j(matcher.matches());
            String methodStr = matcher.group(1);
            Objects.requireNonNull(methodStr);
            j2.a0_2.a(methodStr);
            String uriStr = matcher.group(2);
            Objects.requireNonNull(uriStr);
            Uri.parse(uriStr);
            int headerEndIndex = lines.indexOf("");
            we.j_2.j(headerEndIndex > 0);
            List headerList = lines.subList(1, headerEndIndex);
            w5.d builder = new w5.d(21);
            builder.u(headerList);
            j2.o_2 headers = new j2.o_2(builder);
            // The body is parsed only for its checks. Its value is not used.
            new l4.v_2(j2.a0_2.h).w(lines.subList(headerEndIndex + 1, lines.size()));
            String cSeqStr = headers.b("CSeq");
            Objects.requireNonNull(cSeqStr);
            int cSeq = Integer.parseInt(cSeqStr);

            // Requests sent by the server are answered with 405 Method Not Allowed.
            j2.n_2 handler = (j2.n_2) message.l;
            w5.d newBuilder = new w5.d(handler.l, handler.t, cSeq);
            j2.o_2 responseHeaders = new j2.o_2(newBuilder);
            a2.p_2 response = new a2.p_2();
            response.i = 405;
            response.k = responseHeaders;
            response.l = "";
            j2.o_2 respHeader = (j2.o_2) response.k;
            int resCode = response.i;
            // A response must carry a CSeq header.
            we.j_2.j(respHeader.b("CSeq") != null);
            wa.g0_2 debugInfo = new wa.g0_2(4);
            String description;
            // Only these status codes have a reason phrase, and any other code throws. Here the
            // code is always 405.
            switch (resCode) {
                case 200:
                    description = "OK";
                    break;
                case 301:
                    description = "Move Permanently";
                    break;
                case 302:
                    description = "Move Temporarily";
                    break;
                case 400:
                    description = "Bad Request";
                    break;
                case 401:
                    description = "Unauthorized";
                    break;
                case 404:
                    description = "Not Found";
                    break;
                case 405:
                    description = "Method Not Allowed";
                    break;
                case 454:
                    description = "Session Not Found";
                    break;
                case 455:
                    description = "Method Not Valid In This State";
                    break;
                case 456:
                    description = "Header Field Not Valid";
                    break;
                case 457:
                    description = "Invalid Range";
                    break;
                case 461:
                    description = "Unsupported Transport";
                    break;
                case 500:
                    description = "Internal Server Error";
                    break;
                case 505:
                    description = "RTSP Version Not Supported";
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            // The output is the status line, then one "key: value" line per header value, then an
            // empty line, then the body.
            debugInfo.c("RTSP/1.0 " + resCode + " " + description);
            wa.k0_2 headerSet = respHeader.a;
            Iterator iterator = headerSet.n.keySet().g_3();
            while (iterator.hasNext()) {
                String key1 = (String) iterator.next();
                wa.j0 values = headerSet.get(key1);
                int valueIndex = 0;
                while (valueIndex < values.size()) {
                    debugInfo.c(
                            String.format(
                                    Locale.US,
                                    "%s: %s",
                                    key1,
                                    values.get(valueIndex)));
                    valueIndex++;
                }
            }

            debugInfo.c("");
            debugInfo.c((String) response.l);
            r1_2 content = debugInfo.f();

            handler.r.j(content);

            // The next outgoing CSeq is kept above any number the server used. For example, if i
            // is 3 and the server sends CSeq 7, i becomes 8.
            message.i = Math.max(message.i, cSeq + 1);
        }
    }

    private void onTransformerCancelled(Runnable runnable, g.o_2 releaser) {
        // The releaser runs even if the runnable throws.
        try { runnable.run(); } finally { releaser.a(); }
    }

    private static void onFragmentStart(Context context, o1.f_2 listener) {
        // The static field is set before listener.c() runs, so the listener can read it.
        m1.h.a = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        listener.c();
    }

    private void onRestored(File file, m4.a_2 callback) {
        File temp = new File(w1.a_2.j(), "restore");
        v8.s_2.f(file, temp);
        Backup backup = Backup.objectFrom(w1.a_2.Y(temp));

        // An empty config does not restore, and the callback gets code 6. Only a non-empty config
        // restores, calls w1.a_2.k on the temporary file and reports code 0.
        if (backup.getConfig().isEmpty()) App.post(new j7.b_2(callback, 6));
        else {
            backup.restore();
            w1.a_2.k(temp);
            App.post(new j7.b_2(callback, 0));
        }
    }

    private void updateState(gg.a_2 handler, x1.q_2 function) {
        // The new state is stored before the update is built, so the update carries the value just
        // computed.
        Object state = handler.f_3 = function.apply(handler.f_3);
        o1.c_2 update = new o1.c_2(handler, state, 1);
        o1.e0_2 wrapper = (o1.e0_2) handler.c;
        // Only post while the target thread is still running.
        if (wrapper.a.getLooper().getThread().isAlive()) {
            wrapper.c(update);
        }
    }

    private void registerConnectivityReceiver(o1.s_2 observer, Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new d0.b_2(observer, 2), filter);
    }

    private void onReceiveStarted(d0.b_2 receiver, Context context) {
        o1.s_2 observer = (o1.s_2) receiver.b;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The type stays 0 when there is no ConnectivityManager or when a SecurityException is
        // thrown.
        int networkType = 0;

        if (manager != null) {
            try {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // No active network, or one that is not connected, is reported as 1.
                if (info == null || !info.isConnected()) networkType = 1;
                else {
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            networkType = 2;
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                        case ConnectivityManager.TYPE_MOBILE_DUN:
                        case ConnectivityManager.TYPE_MOBILE_HIPRI:
                            switch (info.getSubtype()) {
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                    networkType = 3;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                    networkType = 4;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    networkType = 5;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_IWLAN:
                                    // IWLAN is reported with the same code as Wi-Fi.
                                    networkType = 2;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_NR:
                                    // NR maps to 9 only on API 29 and above, and to 0 below it.
                                    if (Build.VERSION.SDK_INT >= 29) networkType = 9;
                                    else networkType = 0;
                                    break;
                                default:
                                    // Mobile subtypes not listed here map to 6.
                                    networkType = 6;
                                    break;
                            }
                            break;
                        case ConnectivityManager.TYPE_WIMAX:
                            networkType = 5;
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            networkType = 7;
                            break;
                        default:
                            networkType = 8;
                            break;
                    }
                }
            } catch (SecurityException ignored) {
            }
        }

        // On API 31 and above, code 5 (LTE or WiMAX) is handed to o1.q_2.a instead of being
        // reported directly.
        if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
            o1.q_2.a(context, observer);
        } else {
            observer.c(networkType);
        }
    }

    private void scheduleWakeLockRelease(t7.a_2 holder, AtomicBoolean flag) {
        l7.f_2 manager = (l7.f_2) holder.c;
        if (flag.get()) {
            // The release runs on its own thread. The flag is checked again there because it can
            // change before that thread runs.
            new Thread(new TaskRunnable(manager, flag, 16), "ExoPlayer:WakeLockManager").start();
        }
    }

    private void releaseWakeLock(l7.f_2 manager, AtomicBoolean flag) {
        // The flag check and the release happen under the manager's lock, so they cannot
        // interleave with other code that locks the manager.
        synchronized (manager) {
            if (flag.get()) {
                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) manager.l;
                if (wakeLock != null) {
                    wakeLock.release();
                }
            }
        }
    }

        p8.r_2 player = (p8.r_2) holder.k;

    }

        p8.r_2 player = (p8.r_2) holder.k;

    }

    private void onPageDownloadFailed() {
        s2_2 holder = (s2_2) target;
        String error = (String) arg;

        PicsActivity activity = (PicsActivity) holder.i;
        // The button is restored and the toast shown only while the activity is alive.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.binding.downloadPageButton.setText("下载本页所有");
            activity.binding.downloadPageButton.setEnabled(true);
            Toast.makeText(activity, "下载失败: " + error, Toast.LENGTH_SHORT).show();
        }
    }

    private void onDownloadSaved() {
        l4.v_2 holder = (l4.v_2) target;
        File file = (File) arg;

        file.getAbsolutePath();
        PicsActivity activity = (PicsActivity) holder.k;
        // The follow-up runs on the activity's UI thread.
        activity.runOnUiThread(new e0.m_2(holder, 1, 8));

    private void dispatchEvent() {
        k1_2 event = (k1_2) arg;
        s.d holder = (s.d) target;
        ((t2.c_2) holder.l).h.a(event);

}
