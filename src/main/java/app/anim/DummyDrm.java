/*
 * Collects stub and fixed behaviour for several interfaces in one class: a DRM access that opens
 * no session and throws IllegalStateException from its key and crypto calls, a parser that reads
 * one line, a console logger, and a factory that picks a request manager by type. It also holds
 * static helpers that delete span-covered text around a cursor and build a straight Path, plus a
 * base addArc that ArcShape overrides. The type passed at construction is read only by
 * createGlideRequest.
 */
package app.anim;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Path;
import android.media.MediaDrmException;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;

import androidx.fragment.app.s0_2;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.q0_2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import crypto.SessionCrypto;

import datasource.SourceInputStream;

import drm.DrmKeyRequest;
import drm.DrmProvisionRequest;
import drm.MediaDrmAccess;

import emoji.BatchEditConnection;

import events.EventSink;

import launcher.CustomRequestManager;

import logging.LogSink;

import media.MediaParseException;

import mediautil.MediaUtil;

import parser.StreamParser;

import touch.TouchHost;

public class DummyDrm implements
        StreamParser,
        q0_2,
        MediaDrmAccess,
        LogSink,
        com.bumptech.glide.manager.h,
        com.bumptech.glide.manager.g_2 {

    public static DummyDrm instance;

    public final int type;

    public DummyDrm(int t) {
        this.type = t;
    }

    public boolean isEmptyText(CharSequence text) {
        return false;
    }

    public boolean isArcShape() {
        return this instanceof ArcShape;
    }

    /**
     * The base shape adds one segment by calling path.lineTo(x_0, 0); y_0 and radius_0 are ignored
     * here, and ArcShape replaces this with its two-segment peak.
     */
    public void addArc(float x_0, float y_0, float radius_0, FlagVodListener path) {

        path.lineTo(x_0, 0.0F);
    }

    /**
     * Deletes beforeLength and afterLength units around a collapsed cursor, widened to whole
     * androidx.emoji2 y_2 spans, inside a batch edit; inCodePoints counts code points instead of
     * chars. Returns false and leaves the text alone on null text, negative lengths, no cursor or
     * a selected range, an unpaired surrogate in the walked range, or when no y_2 span overlaps
     * it.
     */
    public static boolean deleteEmojiAtCursor(
            BatchEditConnection inputConnection,
            Editable editable,
            int beforeLength,
            int afterLength,
            boolean inCodePoints
    ) {
        int start, end, index;

        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        start = Selection.getSelectionStart(editable);
        end = Selection.getSelectionEnd(editable);

        // getSelectionStart returns -1 when there is no selection, and start != end means a range
        // is selected.
        if (start == -1 || end == -1 || start != end) {
            return false;
        }

        if (inCodePoints) {
            // Step back over beforeLength code points; an unpaired surrogate makes the range invalid.
            int remainingToTrimInI = Math.max(beforeLength, 0);
            int length = editable.length();
            if (start >= 0 && length >= start && remainingToTrimInI >= 0) {
                int i2 = start;
                boolean waitingForHigh = false;
                while (true) {
                    if (remainingToTrimInI == 0) {
                        index = i2;
                        break;
                    }
                    i2--;
                    if (i2 < 0) {
                        // Ran past the text start: clamp to 0, unless a low surrogate still waits
                        // for its high half. Example: "a" plus one surrogate pair, cursor 3,
                        // beforeLength 1: char 2 is low so waitingForHigh is set, char 1 is high
                        // so the count drops to 0, and index ends at 1, taking in the whole pair.
                        index = waitingForHigh ? -1 : 0;
                        break;
                    }
                    char charAt = editable.charAt(i2);
                    if (waitingForHigh) {
                        if (!Character.isHighSurrogate(charAt)) {
                            index = -1;
                            break;
                        }
                        remainingToTrimInI--;
                        waitingForHigh = false;
                    } else if (!Character.isSurrogate(charAt)) {
                        remainingToTrimInI--;
                    } else if (Character.isHighSurrogate(charAt)) {
                        index = -1;
                        break;
                    } else {
                        waitingForHigh = true;
                    }
                }
            } else {
                index = -1;
            }
            // Step forward over afterLength code points in the same way.
            int remainingToTrimInI2 = Math.max(afterLength, 0);
            int length2 = editable.length();
            if (end >= 0 && length2 >= end && remainingToTrimInI2 >= 0) {
                int i3 = end;
                boolean waitingForLow = false;
                while (true) {
                    if (remainingToTrimInI2 == 0) {
                        end = i3;
                        break;
                    }
                    if (i3 >= length2) {
                        // Hitting the text end clamps to its length, unless a high surrogate still
                        // waits for its low half.
                        end = waitingForLow ? -1 : length2;
                        break;
                    }
                    char charAt3 = editable.charAt(i3);
                    if (waitingForLow) {
                        if (!Character.isLowSurrogate(charAt3)) {
                            end = -1;
                            break;
                        }
                        remainingToTrimInI2--;
                        i3++;
                        waitingForLow = false;
                    } else if (!Character.isSurrogate(charAt3)) {
                        remainingToTrimInI2--;
                        i3++;
                    } else if (Character.isLowSurrogate(charAt3)) {
                        end = -1;
                        break;
                    } else {
                        i3++;
                        waitingForLow = true;
                    }
                }
            } else {
                end = -1;
            }
            if (index == -1 || end == -1) {
                return false;
            }
        } else {
            // Char mode only clamps and never checks surrogates: cursor 5, beforeLength 10,
            // afterLength 2 on 6 chars gives 0..6.
            index = Math.max(start - beforeLength, 0);
            end = Math.min(end + afterLength, editable.length());
        }
        // getSpans returns the spans overlapping index..end; if there are none, nothing is deleted
        // even when units were counted.
        androidx.emoji2.text.y_2[] emojiSpans = editable.getSpans(
                index, end, androidx.emoji2.text.y_2.class);

        if (emojiSpans == null) {
            return false;
        }
        if (emojiSpans.length <= 0) {
            return false;
        }
        // Grow the range to take in every found span whole: a range of 4..5 with a span at 2..6
        // becomes 2..6.
        for (androidx.emoji2.text.y_2 emojiSpan : emojiSpans) {
            int spanStart = editable.getSpanStart(emojiSpan);
            int spanEnd = editable.getSpanEnd(emojiSpan);
            index = Math.min(spanStart, index);
            end = Math.max(spanEnd, end);
        }

        // Clamp again so the delete stays within the text.
        index = Math.max(index, 0);
        end = Math.min(end, editable.length());
        // Bracketing the delete with beginBatchEdit and endBatchEdit groups it as one batch on the
        // connection.
        inputConnection.beginBatchEdit();
        editable.delete(index, end);
        inputConnection.endBatchEdit();
        return true;
    }

    @Override
    public void log(Level level, String message) {
        // Writes "[LEVEL] message" to standard output; the three-argument log also adds the stack
        // trace.
        System.out.println("[" + level + "] " + message);
    }

    @Override
    public void e(com.bumptech.glide.manager.i listener) {
        // Calls listener.n() straight away; the matching i method does nothing.
        listener.n();
    }

    @Override
    public void data(TouchHost handler) {

    }

    @Override
    public n0_2 g(Class modelClass) {
        // Returns a new s0_2 built with true on each call; modelClass is not consulted.
        return new s0_2(true);
    }

    @Override
    public void i(com.bumptech.glide.manager.i listener) {

    }

    @Override
    public void setEventSink(EventSink sink) {

    }

    @Override
    public Object parse(Uri uri, SourceInputStream inputStream) throws MediaParseException {
        try {
            // Reads only the first line, decoded with the platform default charset, and passes it
            // to MediaUtil.parse; an empty stream passes null. Any failure, checked or not, is
            // rethrown unchanged through sneakyThrow.
            return MediaUtil.parse(new BufferedReader(new InputStreamReader(inputStream)).readLine());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public byte[] openSession() throws MediaDrmException {
        // No session can exist, so the session, key, provisioning and crypto calls below throw
        // IllegalStateException, while closeSession and release do nothing.
        throw new MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.");
    }

    @Override
    public void closeSession(byte[] sessionId) {
        // Do nothing.
    }

    @Override
    public Map queryKeyStatus(byte[] sessionId) {
        throw new IllegalStateException();
    }

    @Override
    public DrmProvisionRequest getProvisionRequest() {
        throw new IllegalStateException();
    }

    @Override
    public void provideProvisionResponse(byte[] response) {
        throw new IllegalStateException();
    }

    @Override
    public DrmKeyRequest getKeyRequest(byte[] scope, List schemeDatas, int keyType, HashMap optionalParameters) {
        throw new IllegalStateException();
    }

    @Override
    public int getCryptoType() {
        return 1;
    }

    @Override
    public void release() {
        // Do nothing.
    }

    @Override
    public void log(Level level, String message, Throwable throwable) {
        System.out.println("[" + level + "] " + message);
        // printStackTrace also writes to System.out, keeping the trace next to the message line.
        throwable.printStackTrace(System.out);
    }

    @Override
    public SessionCrypto createCrypto(byte[] sessionId) {
        throw new IllegalStateException();
    }

    @Override
    public boolean requiresSecureDecoder(String mimeType, byte[] sessionId) {
        throw new IllegalStateException();
    }

    @Override
    public void restoreKeys(byte[] sessionId, byte[] keySetId) {
        throw new IllegalStateException();
    }

    @Override
    public byte[] provideKeyResponse(byte[] scope, byte[] response) {
        throw new IllegalStateException();
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // GET_SIGNATURES is needed for signatures to be filled in; an unknown packageName throws
        // NameNotFoundException.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    public static Path createLine(float startPointX, float startPointY,
                                  float endPointX, float endPointY) {
        // Builds a new Path on each call holding one segment from start to end.
        Path path = new Path();
        path.moveTo(startPointX, startPointY);
        path.lineTo(endPointX, endPointY);
        return path;
    }

    public com.bumptech.glide.q_2 createGlideRequest(com.bumptech.glide.b_2 glide, com.bumptech.glide.manager.h lifecycle, DummyDrm request, Context context) {
        // Only type 20 gives a CustomRequestManager; every other type, including the 27 set by the
        // third constructor, gives the plain q_2. Both receive the same four arguments.
        switch (this.type) {
            default:
                return new com.bumptech.glide.q_2(glide, lifecycle, request, context);
            case 20:
                return new CustomRequestManager(glide, lifecycle, request, context);
        }
    }

    /**
     * owner is not stored; only t is kept.
     */
    public DummyDrm(Object owner, int t) {
        this.type = t;
    }

    public DummyDrm(com.bumptech.glide.manager.k_2 node, androidx.fragment.app.q0_2 fragmentManager) {
        this.type = 27;
    }

    // Rethrows checked exceptions that the parse signature does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
