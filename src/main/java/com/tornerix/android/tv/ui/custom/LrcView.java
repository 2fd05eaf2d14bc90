/*
 * Draws timed lyric lines on a canvas and animates the move from one current line to the next.
 * Callers load lines with setLrc or setLrcAndScroll and pass the playback position to updateTime.
 * updateTime looks up the matching index with LyricParser and calls scrollToLine, whose 400 ms
 * animation moves progress from 0 to 1 between fromLine and currentLine. onDraw reads that shared
 * state to lay rows out in one of several layouts, chosen by mode and a stored position
 * preference; lines with word timings get a clipped karaoke fill from drawKaraokeText. In mode 11,
 * touches go to a GestureDetector, and while dragging is set onDraw shows a browsable list around
 * selectedLine with a time label and a play marker.
 */
package com.tornerix.android.tv.ui.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.activity.d;
import androidx.activity.DispatchRunnable;

import anim.ScrollEndListener;

import app.ui.view.LrcAnimatorListener;
import app.ui.view.PlayerGestureListener;
import listener.SeekListener;

import app.audio.LyricLine;
import app.audio.LyricParser;
import app.audio.LyricWord;

import prefs.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LrcView extends View {

    /**
     * This is the list object handed to setLrc, not a copy, so reset's clear() empties the
     * caller's list. setLrc replaces null with an empty list, so this field is never null.
     */
    public List<LyricLine> lyrics = new ArrayList<>();
    /**
     * Index the scroll animation starts from. A value of -1 means nothing has been shown yet, and
     * then the next scrollToLine jumps without animating.
     */
    public int fromLine = -1;
    public int currentLine = -1;
    /**
     * Fraction of the current scroll, from 0 to 1. Every layout moves the highlight from fromLine
     * to currentLine once this reaches 0.5.
     */
    public float progress = 1f;
    /**
     * Values 10 and 11 set audioMode and pick their own layouts in onDraw; any other value uses
     * the layout from the lrc_position preference.
     */
    public int mode = 0;
    public boolean audioMode;

    public SeekListener seekListener;
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint normalPaint;
    public final Paint strokePaint;
    public final Paint timePaint;
    public final GestureDetector gestureDetector;
    public boolean dragging;
    /**
     * Row centred in the mode 11 dragging layout; onDraw clamps it into the list range and writes
     * the clamped value back.
     */
    public int selectedLine = -1;
    /**
     * Pixel shift subtracted from every row's y in the mode 11 dragging layout.
     */
    public float scrollOffset;
    /**
     * Centre and hit size of the play marker, rewritten on each dragging draw, so they always
     * describe the last drawn position.
     */
    public float indicatorX, indicatorY, indicatorHitSize;
    /**
     * Posted 3 s after a drag ends; a new post first removes the pending one, and detaching
     * removes it too.
     */
    public d hideIndicatorRunnable;
    public View.OnClickListener tapListener;

    /**
     * Last position given to updateTime; playbackTimeStamp records the elapsedRealtime of its last
     * change so drawKaraokeText can extrapolate between updates.
     */
    public long playbackTime;
    public long playbackTimeStamp;
    public ValueAnimator scrollAnimator;
    public ValueAnimator pulseAnimator;
    /**
     * Read by the loading placeholder in onDraw to scale and brighten the text.
     */
    public float loadingProgress;
    public boolean pulsing;
    /**
     * updateTime posts this only while it is null, so at most one is pending; setLrc, reset and
     * onDetachedFromWindow remove it and set it back to null.
     */
    public DispatchRunnable scrollRunnable;

    public static final int DEFAULT_STATE = 0;

    /**
     * The fill paints centre their text, and the stroke paint draws outlines. applyStyle runs last
     * so the sizes and colours from preferences are in place before the first draw.
     */
    public LrcView(Context c, AttributeSet attrs) {
        super(c, attrs,0);
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG); normalPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG); strokePaint.setTextAlign(Paint.Align.CENTER); strokePaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(0x80FFFFFF); timePaint.setTextSize(12f * getResources().getDisplayMetrics().density);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG); bgPaint.setColor(0xCCFFFFFF); bgPaint.setStyle(Paint.Style.FILL);
        gestureDetector = new GestureDetector(c, new PlayerGestureListener(this, 0));
        applyStyle();
    }

    /**
     * In mode 10 this is a fixed 15 dp times 1.8; otherwise it is 1.6 times the highlight text
     * size.
     */
    public static float lineHeightForMode(LrcView view) { return view.getLineHeightForMode(); }

    /**
     * A preference of 0 gives 13, 2 gives 19 and any other value gives 16, in dp; applyStyle
     * multiplies by density.
     */
    private float getBaseFontSize() { int sz = audioMode ? Preferences.getInt("audio_lrc_font_size", 1) : Preferences.getInt("lrc_font_size", 1); return sz == 0 ? 13 : sz == 2 ? 19 : 16; }
    /**
     * With base 16 dp at density 2, highlight size is 32 × 1.15 = 36.8 px, so a line is 58.88 px
     * high.
     */
    private float getLineHeight() { return highlightPaint.getTextSize() * 1.6f; }
    private float getLineHeightForMode() {
        if (mode == 10) return 15f * getResources().getDisplayMetrics().density * 1.8f;
        return highlightPaint.getTextSize() * 1.6f;
    }
    /**
     * Returns the text unchanged when it fits. Otherwise it drops one character at a time from the
     * end, appending "...", until a candidate fits, and returns "..." alone when none does. A
     * one-character text that does not fit skips the loop and gives "...".
     */
    public static String ellipsize(String text, Paint paint, float maxWidth) {
        if (paint.measureText(text) <= maxWidth) return text;
        for (int i = text.length() - 1; i > 0; i--) {
            String sub = text.substring(0, i) + "...";
            if (paint.measureText(sub) <= maxWidth) return sub;
        }
        return "...";
    }

    /**
     * Reads the audio_ preference keys when audioMode is set and the plain keys otherwise. setMode
     * only invalidates, so the paints keep the previous audioMode's styles until this runs again.
     */
    public final void applyStyle() {
        float d = getResources().getDisplayMetrics().density;
        float base = getBaseFontSize() * d;
        int h = audioMode ? Preferences.getInt("audio_lrc_highlight", 0) : Preferences.getInt("lrc_highlight", 0);
        int hColor = h == 1 ? 0xFFFFE082 : h == 2 ? 0xFF80D8FF : h == 3 ? 0xFFFF80AB : h == 4 ? 0xFFFFFFFF : 0xFFB2FF59;
        int n = audioMode ? Preferences.getInt("audio_lrc_normal", 0) : Preferences.getInt("lrc_normal", 0);
        int nColor = n == 1 ? 0xA6B2DFDB : n == 2 ? 0xA6D7CCC8 : 0xB3B0BEC5;
        // Stroke defaults differ: level 0 (off) for audio, level 1 otherwise.
        int strokeLevel = audioMode ? Preferences.getInt("audio_lrc_stroke_v2", 0) : Preferences.getInt("lrc_stroke_v2", 1);
        boolean sEnabled = strokeLevel > 0;
        int strokeIdx = audioMode ? Preferences.getInt("audio_lrc_stroke_v2", 0) : Preferences.getInt("lrc_stroke_v2", 1);
        // Level 0 or any unlisted level gives a transparent stroke colour, and the stroke width
        // below is then 0 as well when the level is not positive.
        int strokeColor = strokeIdx == 1 ? 0xCC000000 : strokeIdx == 2 ? 0xCC424242 : strokeIdx == 3 ? 0xCC0D47A1 : strokeIdx == 4 ? 0xCC4A148C : 0x00000000;

        // Highlight text is 1.15 times the base size and bold, so it stays readable when the row
        // fades; the stroke width is 8% of the base size.
        highlightPaint.setColor(hColor); highlightPaint.setTextSize(base * 1.15f); highlightPaint.setFakeBoldText(true);
        normalPaint.setColor(nColor); normalPaint.setTextSize(base); normalPaint.setFakeBoldText(false);
        strokePaint.setColor(strokeColor); strokePaint.setStrokeWidth(sEnabled ? base * 0.08f : 0);
        invalidate();
    }

    public final void scrollToLine(int newLine) {
        cancelScrollAnimation();
        if (fromLine < 0) { fromLine = newLine; currentLine = newLine; progress = 1f; invalidate(); return; }
        currentLine = newLine;
        progress = 0f;
        scrollAnimator = ValueAnimator.ofFloat(0f, 1f);
        scrollAnimator.setDuration(400);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new LrcAnimatorListener(this, 0));
        scrollAnimator.addListener(new ScrollEndListener(this, 3));
        scrollAnimator.start();
    }

    /**
     * Only a running animator is cancelled; fromLine and progress are then set as if that scroll
     * had finished.
     */
    public final void cancelScrollAnimation() { if (scrollAnimator != null && scrollAnimator.isRunning()) { scrollAnimator.cancel(); fromLine = currentLine; progress = 1f; } }

    /**
     * pulsing is set before the animator is built, so onDraw shows the placeholder even before the
     * first update. The animator runs 0 to 1 and back every 1.5 s indefinitely.
     */
    public final void startPulse() {
        pulsing = true; cancelPulse();
        pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
        pulseAnimator.setDuration(1500); pulseAnimator.setRepeatCount(ValueAnimator.INFINITE); pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.addUpdateListener(new LrcAnimatorListener(this, 1));
        pulseAnimator.start();
        invalidate();
    }
    /**
     * The field is cleared even when the animator was not running, so a later startPulse always
     * builds a fresh one.
     */
    public final void cancelPulse() { if (pulseAnimator != null && pulseAnimator.isRunning()) pulseAnimator.cancel(); pulseAnimator = null; }

    public void setOnSeekListener(SeekListener l) { this.seekListener = l; }
    public void setOnTapListener(View.OnClickListener listener) { this.tapListener = listener; }
    public void setMode(int mode) { this.mode = mode; this.audioMode = (mode == 10 || mode == 11); invalidate(); }

    public void setLrc(List<LyricLine> newLyrics) {
        pulsing = false; cancelPulse(); invalidate();
        if (scrollRunnable != null) { removeCallbacks(scrollRunnable); scrollRunnable = null; }
        lyrics = (newLyrics != null) ? newLyrics : new ArrayList<>();
        fromLine = -1; currentLine = -1; progress = 1f; dragging = false; selectedLine = -1;
        cancelScrollAnimation(); invalidate();
    }

    /**
     * Compares by reference, so passing the same list object keeps the current scroll state. A
     * negative index, or the line already current, does not scroll.
     */
    public final void setLrcAndScroll(int newLine, ArrayList<LyricLine> newLyrics) {
        if (newLyrics != lyrics) setLrc(newLyrics);
        if (newLine >= 0 && newLine != currentLine) scrollToLine(newLine);
    }

    /**
     * The timestamp changes only when the position does, so repeated equal positions let elapsed
     * time grow past the 300 ms extrapolation window. While dragging or with no lines, the view
     * stops following playback. When the displayed line has word timings, scrollRunnable is posted
     * for the next animation frame.
     */
    public final void updateTime(long position) { if (position != playbackTime) playbackTimeStamp = SystemClock.elapsedRealtime(); playbackTime = position; if (lyrics.isEmpty() || dragging) return; int newIndex = LyricParser.findLyricIndex(position, lyrics); if (newIndex != currentLine) scrollToLine(newIndex); int drawIdx = (progress >= 0.5f) ? currentLine : fromLine; if (drawIdx >= 0 && drawIdx < lyrics.size() && lyrics.get(drawIdx).hasWords() && scrollRunnable == null) postOnAnimation(scrollRunnable = new DispatchRunnable(this, 17)); }

    /**
     * Works like setLrc, except that it clears the existing list in place and leaves selectedLine
     * unchanged.
     */
    public final void reset() { pulsing = false; cancelPulse(); invalidate(); if (scrollRunnable != null) { removeCallbacks(scrollRunnable); scrollRunnable = null; } lyrics.clear(); fromLine = -1; currentLine = -1; progress = 1f; dragging = false; cancelScrollAnimation(); invalidate(); }

    /**
     * Stops both animators and removes both pending runnables, so nothing is posted to a view that
     * has left its window.
     */
    @Override public final void onDetachedFromWindow() { super.onDetachedFromWindow(); cancelScrollAnimation(); if (hideIndicatorRunnable != null) { removeCallbacks(hideIndicatorRunnable); hideIndicatorRunnable = null; } if (scrollRunnable != null) { removeCallbacks(scrollRunnable); scrollRunnable = null; } cancelPulse(); }

    /**
     * Checks run in order: the loading placeholder, an early return when nothing can be shown, the
     * mode 10 layout, the mode 11 layout, then the preference-driven layouts.
     */
    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Builds the colour from the highlight RGB with its own alpha. With loadingProgress 0.5,
        // brightness is 0.65, the faint layer is 4% larger with alpha 26, and the main text has
        // alpha 165.
        if (pulsing && lyrics.isEmpty()) {
            int w = getWidth(), h = getHeight();
            float density = getResources().getDisplayMetrics().density;
            float baseSz = 14 * density;
            float brightness = 0.3f + loadingProgress * 0.7f;
            int hColor = highlightPaint.getColor();
            int hr = (hColor >> 16) & 0xFF, hg = (hColor >> 8) & 0xFF, hb = hColor & 0xFF;

            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG); p.setTextSize(baseSz); p.setTextAlign(Paint.Align.CENTER); p.setFakeBoldText(true);
            float cx = w / 2f, cy = h / 2f;
            // Subtracting half of descent plus ascent (ascent is negative) puts the glyphs'
            // vertical middle at cy.
            float ty = cy - (p.descent() + p.ascent()) / 2f;

            float scaleFactor = 1f + loadingProgress * 0.08f;
            p.setTextSize(baseSz * scaleFactor);
            int alpha1 = (int)(brightness * 40);
            p.setColor((alpha1 << 24) | (hr << 16) | (hg << 8) | hb);
            float ty1 = cy - (p.descent() + p.ascent()) / 2f;
            canvas.drawText("歌词加载中...", cx, ty1, p);

            p.setTextSize(baseSz);
            int midAlpha = (int)(brightness * 255);
            p.setColor((midAlpha << 24) | (hr << 16) | (hg << 8) | hb);
            canvas.drawText("歌词加载中...", cx, ty, p);

            return;
        }
        // Returns when there are no lines, or when no line has been placed and none is selected.
        if (lyrics.isEmpty() || (fromLine < 0 && selectedLine < 0)) return;

        int w = getWidth(), h = getHeight();

        // Compact layout: text is left-aligned at 20 dp, 15 dp high, and the active row is 1.1
        // times larger, independent of the size preference.
        if (mode == 10) {
            float d = getResources().getDisplayMetrics().density;
            float mTextSize = 15f * d;
            float mLineHeight = mTextSize * 1.8f;
            float mPadX = 20 * d;
            float mMaxW = w - mPadX * 2;
            if (fromLine >= 0) {
                float mCenterY = h / 2f;
                float mOffset = (currentLine - fromLine) * mLineHeight * progress;
                // The loop covers the rows passed over in either direction plus margin; a distance
                // of 2 gives i from -4 to 4.
                int mRangeEnd = Math.abs(currentLine - fromLine) + 2;
                int mRangeStart = -1 - (Math.abs(currentLine - fromLine) + 1);
                Paint drawP;
                int drawIdx;
                for (int i = mRangeStart; i <= mRangeEnd; i++) {
                    drawIdx = fromLine + i;
                    if (drawIdx < 0 || drawIdx >= lyrics.size()) continue;
                    float ty = mCenterY + i * mLineHeight - mOffset;
                    if (ty < -mLineHeight || ty > h + mLineHeight) continue;
                    boolean active = drawIdx == currentLine && progress >= 0.5f || drawIdx == fromLine && progress < 0.5f;
                    if (active) drawP = highlightPaint; else drawP = normalPaint;
                    // The shared paints are changed for this layout, so their state is saved here
                    // and restored after each row; the other layouts then still see applyStyle's
                    // values.
                    float origSz = drawP.getTextSize(); int origCol = drawP.getColor(); int origAlpha = drawP.getAlpha();
                    Paint.Align origAlign = drawP.getTextAlign(); boolean origBold = drawP.isFakeBoldText();
                    drawP.setTextSize(active ? mTextSize * 1.1f : mTextSize);
                    drawP.setColor(0xFFFFFFFF);
                    float dist = Math.abs(ty - mCenterY);
                    // Inactive rows fade from 140 with distance: at one line height the alpha is
                    // 140 × (1 - 1/3) ≈ 93, and it reaches 0 at three line heights.
                    drawP.setAlpha(active ? 255 : (int)(140 * Math.max(0, 1f - dist / (mLineHeight * 1.5f) * 0.5f)));
                    drawP.setTextAlign(Paint.Align.LEFT);
                    drawP.setFakeBoldText(active);
                    LyricLine lyric = lyrics.get(drawIdx);
                    String text = ellipsize(lyric.text, drawP, mMaxW);
                    float ty2 = ty - (drawP.descent() + drawP.ascent()) / 2f;
                    // Passing LEFT alignment makes drawKaraokeText start its clip at mPadX itself.
                    if (active && lyric.hasWords()) drawKaraokeText(canvas, text, mPadX, ty2, drawP, lyric, drawP.getTextAlign());
                    else canvas.drawText(text, mPadX, ty2, drawP);
                    drawP.setTextSize(origSz); drawP.setColor(origCol); drawP.setAlpha(origAlpha);
                    drawP.setTextAlign(origAlign); drawP.setFakeBoldText(origBold);
                }
            }
            return;
        }

        if (mode == 11) {
            // Browsing layout: up to seven rows on each side of selectedLine, with the centre row
            // at 40% of the height and no scroll animation, only scrollOffset.
            if (dragging) {
                float density = getResources().getDisplayMetrics().density;
                float lineH = getLineHeight();
                float padX = 24 * density;
                float maxW = w - padX * 2;
                float centerY = h * 0.4f;
                float centerX = w / 2f;

                if (selectedLine < 0) selectedLine = 0;
                if (selectedLine >= lyrics.size()) selectedLine = lyrics.size() - 1;

                for (int i = -7; i <= 7; i++) {
                    int idx = selectedLine + i;
                    if (idx < 0 || idx >= lyrics.size()) continue;
                    float y = centerY + i * lineH - scrollOffset;
                    if (y < -lineH || y > h + lineH) continue;
                    float dist = Math.abs(y - centerY);
                    // Alpha falls linearly with distance from the centre row: at 0.45 of the
                    // height it is 255 × 0.15 ≈ 38, and it is 0 beyond about 0.53 of the height.
                    int alpha = (int) (255 * Math.max(0f, 1f - dist / (h * 0.45f) * 0.85f));
                    boolean isSelected = (idx == selectedLine);

                    Paint p;
                    if (isSelected) {
                        p = highlightPaint;
                        highlightPaint.setAlpha(Math.max(alpha, 220));
                    } else {
                        p = normalPaint;
                        normalPaint.setAlpha(alpha);
                    }
                    LyricLine drawLyric = isSelected ? lyrics.get(idx) : null;
                    drawFittedText(canvas, lyrics.get(idx).text, centerX, y, p, maxW, drawLyric, isSelected);
                }

                // The marker row sits half a line above the selected row's centre.
                float markerY = centerY - lineH * 0.5f;
                String timeStr2 = "";
                if (selectedLine >= 0 && selectedLine < lyrics.size()) {
                    long selTime = lyrics.get(selectedLine).time;
                    // Minutes are not wrapped: 125000 ms shows 02:05, and 3725 s shows 62:05; a
                    // non-positive time shows 00:00.
                    if (selTime > 0) {
                        long totalSec = selTime / 1000;
                        timeStr2 = String.format(Locale.getDefault(), "%02d:%02d", totalSec / 60, totalSec % 60);
                    } else timeStr2 = "00:00";
                }
                timePaint.setTextAlign(Paint.Align.LEFT);
                timePaint.setTextSize(10f * density);
                timePaint.setColor(0x88FFFFFF);
                timePaint.setStyle(Paint.Style.FILL);
                float timeW = timePaint.measureText(timeStr2);
                float timeX = 24f * density * 0.6f;
                float timeY = markerY - (timePaint.descent() + timePaint.ascent()) / 2f;
                canvas.drawText(timeStr2, timeX, timeY, timePaint);

                // The circle sits 14.4 dp in from the right edge. Its centre and diameter are
                // stored so touch handling can test hits against the last drawn position.
                float dotRadius = 10f * density;
                float dotX = w - 24f * density * 0.6f - dotRadius;
                indicatorX = dotX;
                indicatorY = markerY;
                indicatorHitSize = dotRadius * 2f;
                timePaint.setStyle(Paint.Style.STROKE);
                timePaint.setStrokeWidth(0.8f * density);
                timePaint.setColor(0x88FFFFFF);
                canvas.drawCircle(dotX, markerY, dotRadius, timePaint);
                timePaint.setStyle(Paint.Style.FILL);
                timePaint.setColor(0x88FFFFFF);
                float triSz = dotRadius * 0.5f;
                // The play triangle is slightly narrower than it is tall
                float triW = 0.85f * triSz;
                float triX = dotX + 0.8f * density;
                Path tri = new Path();
                // Three points form a right-pointing triangle whose tip sits to the right of the
                // circle's centre.
                tri.moveTo(triX - triW * 0.45f, markerY - triSz);
                tri.lineTo(triX + triW * 0.75f, markerY);
                tri.lineTo(triX - triW * 0.45f, markerY + triSz);
                tri.close();
                canvas.drawPath(tri, timePaint);

                // The separator runs between the time label and the circle, with a 6 dp gap on
                // each side, and is skipped when the view is too narrow for it.
                float lineStartX = timeX + timeW + 6f * density;
                float lineEndX = dotX - dotRadius - 6f * density;
                if (lineEndX > lineStartX) {
                    float lineY = markerY;
                    timePaint.setStyle(Paint.Style.STROKE);
                    timePaint.setStrokeWidth(0.5f * density);
                    timePaint.setColor(0x55FFFFFF);
                    canvas.drawLine(lineStartX, lineY, lineEndX, lineY, timePaint);
                }
                timePaint.setStyle(Paint.Style.FILL);
            } else {
                // Same animated scroll as the default block, but the centre row is at 40% of the
                // height, text is ellipsized to the padded width, and the range is eight rows plus
                // the jump distance.
                float density = getResources().getDisplayMetrics().density;
                float lineH = getLineHeight();
                float padX = 24 * density;
                float textW = w - padX * 2;
                float centerX = w / 2f;
                float centerY = h * 0.4f;
                int range = 8;
                int dragRangeEnd = Math.abs(currentLine - fromLine) + range;
                int dragRangeStart = -7 - Math.abs(currentLine - fromLine) - 1;
                float offset = (currentLine - fromLine) * lineH * progress;
                for (int i = dragRangeStart; i <= dragRangeEnd; i++) {
                    int idx = fromLine + i;
                    if (idx < 0 || idx >= lyrics.size()) continue;
                    float y = centerY + i * lineH - offset;
                    if (y < -lineH || y > h + lineH) continue;
                float dist = Math.abs(y - centerY);
                int alpha = (int) (255 * Math.max(0f, 1f - dist / (h * 0.45f) * 0.85f));
                boolean isCur = (idx == currentLine && progress >= 0.5f) || (idx == fromLine && progress < 0.5f);
                Paint p = isCur ? highlightPaint : normalPaint;
                // The highlighted row keeps an alpha of at least 200, so it stays visible even
                // when the jump has not centred it yet.
                if (isCur) highlightPaint.setAlpha(Math.max(alpha, 200));
                else normalPaint.setAlpha(alpha);
                LyricLine drawLyric = isCur ? lyrics.get(idx) : null;
                drawFittedText(canvas, lyrics.get(idx).text, centerX, y, p, textW, drawLyric, isCur);
                }
            }
            return;
        }

        // This local copy hides the field for the rest of the method.
        Paint normalPaint = this.normalPaint;
        // This reads the plain key even in audio modes. A value of 0 selects the two-line bottom
        // layout; any other value selects the seven-line block.
        int position = Preferences.getInt("lrc_position", 0);
        float lineHeight = getLineHeight();
        float padH = 16 * getResources().getDisplayMetrics().density;
        float padV = 12 * getResources().getDisplayMetrics().density;

        // The current line is drawn left-aligned one line height above the bottom padding, and the
        // next line right-aligned at the bottom. Both alignments go back to CENTER because
        // drawTextWithStroke, used by the block layout, keeps the paint's alignment.
        if (position == 0) {
            float y = getLineHeight();
            int drawIdx = (progress >= 0.5f) ? currentLine : fromLine;
            if (drawIdx >= 0 && drawIdx < lyrics.size()) {
                highlightPaint.setAlpha(255);
                highlightPaint.setTextAlign(Paint.Align.LEFT);
                drawTextWithStroke(canvas, lyrics.get(drawIdx).text, padH, h - padV - y, highlightPaint, lyrics.get(drawIdx), true);
                int ni = drawIdx + 1;
                if (ni < lyrics.size()) {
                    normalPaint.setAlpha(180);
                    normalPaint.setTextAlign(Paint.Align.RIGHT);
                    drawTextWithStroke(canvas, lyrics.get(ni).text, w - padH, h - padV, normalPaint, null, false);
                }
                highlightPaint.setTextAlign(Paint.Align.CENTER);
                normalPaint.setTextAlign(Paint.Align.CENTER);
            }
            return;
        }

        // Scrolling display of a seven-line block centred in the view
        float blockHeight = lineHeight * 7;
        float top = (h - blockHeight) / 2f;
        float maxDist = blockHeight / 2f;
        float centerY = top + maxDist;
        float centerX = w / 2f;
        // At the block's edge (dist = maxDist), alpha is 255 × 0.2 = 51.
        float[] alphaDecay = {0.8f};
        int range = 4;

        int dragRangeEnd = Math.abs(currentLine - fromLine) + range;
        // A jump of 2 covers i from -6 to 6, so rows that enter or leave during the scroll are
        // still drawn.
        int dragRangeStart = -3 - Math.abs(currentLine - fromLine) - 1;
        float offset = (currentLine - fromLine) * lineHeight * progress;

        for (int i = dragRangeStart; i <= dragRangeEnd; i++) {
            int idx = fromLine + i;
            if (idx < 0 || idx >= lyrics.size()) continue;
            float y = centerY + i * lineHeight - offset;
            // Rows more than one line outside the block are culled.
            if (y < top - lineHeight || y > top + blockHeight + lineHeight) continue;
            float dist = Math.abs(y - centerY);
            int alpha = (int) (255 * Math.max(0, 1f - dist / maxDist * alphaDecay[0]));
            boolean isCur = (idx == currentLine && progress >= 0.5f) || (idx == fromLine && progress < 0.5f);
            Paint p = isCur ? highlightPaint : normalPaint;
            if (isCur) { highlightPaint.setAlpha(Math.max(alpha, 200)); }
            else { normalPaint.setAlpha(alpha); }
            LyricLine drawLyric = isCur ? lyrics.get(idx) : null;
            drawTextWithStroke(canvas, lyrics.get(idx).text, centerX, y, p, drawLyric, isCur);
        }
    }

    /**
     * Forces CENTER alignment only for this call and ellipsizes to maxW, drawing the stroke first
     * so the fill sits on top. The stroke is skipped in mode 10.
     */
    public final void drawFittedText(Canvas c, String text, float x, float y, Paint p, float maxW, LyricLine lyric, boolean useKaraoke) {
        Paint.Align oldAlign = p.getTextAlign();
        p.setTextAlign(Paint.Align.CENTER);
        String t = ellipsize(text, p, maxW);
        float ty = y - (p.descent() + p.ascent()) / 2f;

        boolean sEnabled = (audioMode ? Preferences.getInt("audio_lrc_stroke_v2", 0) : Preferences.getInt("lrc_stroke_v2", 1)) > 0;
        if (sEnabled && strokePaint.getStrokeWidth() > 0 && mode != 10) {
            strokePaint.setTextSize(p.getTextSize());
            strokePaint.setTextAlign(Paint.Align.CENTER);
            strokePaint.setFakeBoldText(p.isFakeBoldText());
            strokePaint.setAlpha(p.getAlpha());
            c.drawText(t, x, ty, strokePaint);
        }
        if (useKaraoke && lyric != null && lyric.hasWords()) {
            drawKaraokeText(c, t, x, ty, p, lyric, Paint.Align.CENTER);
        } else {
            c.drawText(t, x, ty, p);
        }
        p.setTextAlign(oldAlign);
    }

    /**
     * Keeps the caller's alignment and does not ellipsize; the outline is drawn before the fill so
     * the fill covers its inner half.
     */
    public final void drawTextWithStroke(Canvas c, String text, float x, float y, Paint p,
                                    LyricLine lyric, boolean useKaraoke) {
        float ty = y - (p.descent() + p.ascent()) / 2f;

        boolean sEnabled = (audioMode ? Preferences.getInt("audio_lrc_stroke_v2", 0) : Preferences.getInt("lrc_stroke_v2", 1)) > 0;
        if (sEnabled && strokePaint.getStrokeWidth() > 0) {
            strokePaint.setTextSize(p.getTextSize());
            strokePaint.setTextAlign(p.getTextAlign());
            strokePaint.setFakeBoldText(p.isFakeBoldText());
            strokePaint.setAlpha(p.getAlpha());
            c.drawText(text, x, ty, strokePaint);
        }

        if (useKaraoke && lyric != null && lyric.hasWords()) {
            drawKaraokeText(c, text, x, ty, p, lyric, p.getTextAlign());
        } else {
            c.drawText(text, x, ty, p);
        }
    }

    /**
     * Draws the whole text in the unsung colour, then redraws it with the paint's own colour,
     * clipped to the sung fraction of its width. startX is the left edge implied by the alignment.
     */
    public final void drawKaraokeText(Canvas c, String text, float x, float y, Paint p,
                                  LyricLine lyric, Paint.Align origAlign) {
        float textW = p.measureText(text);
        float startX = x;
        if (origAlign == Paint.Align.CENTER) startX = x - textW / 2f;
        else if (origAlign == Paint.Align.RIGHT) startX = x - textW;

        float karaokeProgress = 1f;
        if (lyric.hasWords()) {
            List<LyricWord> words = lyric.words;
            // Within 300 ms of the last position change, elapsed time is added: playbackTime 10000
            // with 120 ms elapsed gives 10120, while 500 ms elapsed gives 10000.
            long elapsed = SystemClock.elapsedRealtime() - playbackTimeStamp;
            // Extrapolate the playback position for a short while after the last update
            long anchor = (elapsed <= 300) ? playbackTime + elapsed : playbackTime;

            if (anchor <= words.get(0).time) {
                karaokeProgress = 0f;
            } else {
                // The width is measured on the full lyric text, and the clip below multiplies by
                // the same width, so an ellipsized line stays in step with the sung words.
                float totalW = p.measureText(lyric.text);
                if (totalW > 0) {
                    float totalSungW = 0;
                    // Each word spans from its start to the next word's start, and the last word
                    // gets 500 ms. Words "ab" at 1000 and "cd" at 1400, each 20 px in 40 px:
                    // anchor 1200 gives (200/400 × 20)/40 = 0.25, and anchor 1600 gives (200/500 ×
                    // 20 + 20)/40 = 0.6. Past 1900 the loop ends and progress stays at 1.
                    for (int li = 0; li < words.size(); li++) {
                        LyricWord word = words.get(li);
                        float wordW = p.measureText(word.text);
                        long sT = word.time;
                        long eT = (li + 1 < words.size()) ? words.get(li + 1).time : sT + 500;
                        if (anchor < sT) {
                            karaokeProgress = totalSungW / totalW;
                            break;
                        }
                        if (anchor < eT) {
                            karaokeProgress = ((float) (anchor - sT) / (eT - sT) * wordW + totalSungW) / totalW;
                            break;
                        }
                        totalSungW += wordW;
                    }
                }
            }
        }

        int normalColor = p.getColor();
        int normalAlpha = p.getAlpha();
        int normalLevel = audioMode ? Preferences.getInt("audio_lrc_normal", 0) : Preferences.getInt("lrc_normal", 0);
        // The unsung layer uses the normal-colour preference. Alpha is set after the colour
        // because setColor replaces it.
        int highlightColor = normalLevel == 1 ? 0xA6B2DFDB : normalLevel == 2 ? 0xA6D7CCC8 : 0xB3B0BEC5;
        p.setColor(highlightColor);
        p.setAlpha(normalAlpha);
        c.drawText(text, x, y, p);
        if (karaokeProgress > 0) {
            p.setColor(normalColor);
            p.setAlpha(normalAlpha);
            c.save();
            // The clip reaches 5 px above the ascent and below the descent so glyph edges are not
            // cut. Its width is progress times the full lyric's width.
            c.clipRect(startX, p.ascent() + y - 5, startX + karaokeProgress * p.measureText(lyric.text), p.descent() + y + 5);
            c.drawText(text, x, y, p);
            c.restore();
        }
        // Puts back the colour and alpha, so the shared paint leaves this method as it came in.
        p.setColor(normalColor);
        p.setAlpha(normalAlpha);
    }

    /**
     * Only mode 11 with lines uses the gesture detector. When a drag ends or is cancelled, the
     * parent may intercept touches again, and the hide runnable is rescheduled 3 s later,
     * replacing any pending one.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mode != 11 || lyrics.isEmpty()) return super.onTouchEvent(event);
        boolean handled = gestureDetector.onTouchEvent(event);
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && dragging) {
            getParent().requestDisallowInterceptTouchEvent(false);
            if (hideIndicatorRunnable != null) { removeCallbacks(hideIndicatorRunnable); hideIndicatorRunnable = null; }
            hideIndicatorRunnable = new d(this, 25);
            postDelayed(hideIndicatorRunnable, 3000);
        }
        return handled || super.onTouchEvent(event);
    }

}
