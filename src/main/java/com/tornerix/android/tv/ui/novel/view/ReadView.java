/*
 * Renders a chapter of text as pages and lets the reader move through them by touch. Turns come in
 * several styles: slide, cover, vertical, instant, or one continuous vertical scroll when pageAnim
 * is 4. setContent wraps the title and paragraphs into TextPage lines using the shared ReadConfig
 * fonts, spacing and insets. The current, previous and next page bitmaps from TextPage.getBitmap
 * are kept ready for drawing. In the paged modes onTouchEvent locks a direction and settlePage
 * starts the Scroller; computeScroll then feeds moveX/moveY to onDraw until turnPage commits the
 * turn. In scroll mode scrollY drives everything: drags and OverScroller flings move it,
 * syncIndexFromScroll derives currentIndex, and onDraw copies a slice from a cached strip of up to
 * five page bitmaps.
 */
package com.tornerix.android.tv.ui.novel.view;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;

import com.tornerix.android.tv.ui.novel.ReaderActivity;


import app.ui.setting.TaskRunnable;

import java.util.ArrayList;
import java.util.Set;

import app.reader.ReadConfig;

import app.novel.page.TextLine;
import app.novel.page.TextPage;


/**
 * Paged text reader view.
 * Pages are rendered into bitmaps; page-turn animations translate those bitmaps,
 * and the continuous scroll mode draws from a bitmap strip of nearby pages.
 */
public class ReadView extends View {

    /**
     * Laid out by setContent and replaced wholesale on each call; currentIndex and bitmapStartPage
     * index into this list and are reset when it changes.
     */
    public ArrayList<TextPage> pages = new ArrayList<>();
    /**
     * Index of the page on screen; within 0..pages.size()-1 whenever pages is non-empty, and 0
     * after setContent. In scroll mode it is derived from scrollY rather than changed by gestures.
     */
    public int currentIndex = 0;

    // Zoned touch system:
    // Left 1/3 = prev page, Middle 1/3 = menu, Right 1/3 = next page
    // Swipe gestures still turn pages in the paged modes
    public float downX, downY, moveX, moveY;
    /**
     * Origin for the reversal check in the paged drag; reset together with downX/downY when the
     * direction locks, then trailing the recorded move point.
     */
    public float startX, startY;
    /**
     * Copied in onSizeChanged; while either is 0, bitmap loading and the strip build return early.
     */
    public int viewWidth, viewHeight;
    /**
     * 0 means no turn in progress; 1 moves to the next page, as turnPage increments for it; 2
     * moves to the previous page, as turnPage decrements.
     */
    public int direction = 0;
    /**
     * Set once the finger is more than 20 px from the down point; a release without it is handled
     * as a tap.
     */
    public boolean touchMoved = false;
    /**
     * animating makes onDraw use the offset drawing paths; settling marks a Scroller run that
     * computeScroll must finish with a turn.
     */
    public boolean animating = false;
    public boolean settling = false;
    /**
     * True when the latest drag movement runs against the locked direction; a release in that
     * state snaps the page back and skips turnPage.
     */
    public boolean reversed = false;
    /**
     * Set when a drag heads toward a page that doesn't exist; the chapter callback has then
     * already run, so settlePage only resets state.
     */
    public boolean atChapterEdge = false;
    public ReadCallback callback;
    public TextSelectionCallback selectionCallback;

    /**
     * The same Set instance is handed to every page, so its contents show on all pages once their
     * bitmaps are rebuilt.
     */
    public Set<Integer> bookmarkedParagraphs;

    // Shadow drawable for page turn animation
    public final GradientDrawable shadowDrawable;

    // Edge shadow — pre-built, paint reused across frames
    public final Paint paint;
    /**
     * Vertical fade bands drawn over the content edges; rebuilt only when the colour or band edges
     * change.
     */
    public android.graphics.LinearGradient topShadow, bottomShadow;
    /**
     * Starts at Integer.MIN_VALUE so the first drawShadows call with any other colour builds the
     * gradients.
     */
    public int lastBackgroundColor = Integer.MIN_VALUE;
    private int lastShadowTop, lastShadowBottom;

    // Scroll
    public final Scroller pageScroller;
    /**
     * Runs the eased scroll toward a paragraph in scroll mode; cancelled before a new one starts
     * and by cancelAnimations.
     */
    public ValueAnimator scrollAnimator;

    // Bitmap snapshots of the current and neighbouring pages
    public Bitmap currentBitmap, nextBitmap, previousBitmap;

    // Long-press
    public LongPressTask pendingLongPress;
    /**
     * Main-thread handler that runs the delayed long-press task; cancelLongPress removes it
     * through the same handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When set, the next release is swallowed once and the flag cleared, in both touch modes.
     */
    public boolean ignoreTouchUp = false;

    /**
     * setWillNotDraw(false) lets onDraw run. The linear interpolator gives page slides a constant
     * speed. The shadow gradient runs left to right from a translucent dark edge to transparent.
     */
    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pageScroller = new Scroller(getContext(), new LinearInterpolator());
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x66111111, 0x00000000});
        shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        paint = new Paint();
        setBackgroundColor(0);
    }

    // ==================== Scrolling logic ====================

    public final void abortScroll() {
        // The flags are cleared first so onDraw falls back to the static page. A turn still in
        // flight is finished at once and, unless it was a snap-back, committed with turnPage. Each
        // new touch calls this, so a tap during an animation keeps the pending turn.
        settling = false;
        touchMoved = false;
        animating = false;
        // Only a running scroller means a turn is mid-flight; a finished one has already been
        // handled by computeScroll.
        if (!pageScroller.isFinished()) {
            pageScroller.abortAnimation();
            if (!reversed) {
                turnPage();
                invalidate();
            }
        }
    }

    /**
     * Called each frame after invalidate. A scroll-mode fling takes priority; when it ends the
     * flag is cleared and the page-turn scroller is checked, its position becoming moveX/moveY for
     * onDraw. Once that scroller stops with settling still set, the turn completes exactly once:
     * the page changes unless reversed, and the flags reset.
     */
    @Override
    public final void computeScroll() {
        if (flinging && overScroller.computeScrollOffset()) {
            scrollY = overScroller.getCurrY();
            // scrollY changes here without a touch, so the page index and the progress callback
            // must follow it.
            syncIndexFromScroll();
            invalidate();
            return;
        }
        if (flinging) {
            flinging = false;
        }

        if (pageScroller.computeScrollOffset()) {
            moveX = pageScroller.getCurrX();
            moveY = pageScroller.getCurrY();
            invalidate();
            return;
        }
        if (settling) {
            if (!reversed) {
                turnPage();
            }
            settling = false;
            touchMoved = false;
            animating = false;
            invalidate();
        }
    }

    /**
     * Duration scales with the share of the page still to travel, a full page taking 300 ms: dx =
     * 540 with viewWidth = 1080 gives 150 ms. Needs a non-zero size on the axis used. Setting
     * settling makes computeScroll finish the turn when the scroller stops.
     */
    public final void startScroll(int startX, int startY, int dx, int dy) {
        int duration;
        if (dx != 0) {
            duration = 300 * Math.abs(dx) / viewWidth;
        } else if (dy != 0) {
            duration = 300 * Math.abs(dy) / viewHeight;
        } else {
            duration = 300;
        }
        pageScroller.startScroll(startX, startY, dx, dy, duration);
        animating = true;
        settling = true;
        invalidate();
    }

    // ==================== Drawing ====================

    public static void drawPage(Canvas canvas, Bitmap bitmap, float x, float y) {
        // A missing or recycled bitmap must not be drawn. The page area is filled with the
        // configured background instead, or left untouched when that colour is fully transparent.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, x, y, null);
        } else {
            // Fallback: fill with background color
            int bgColor = ReadConfig.getInstance().bgColor;
            if (Color.alpha(bgColor) > 0) {
                canvas.drawColor(bgColor);
            }
        }
    }

    /**
     * x is the right edge of the moving page; a negative x counts from the right side, so -300 on
     * a 1080 px view places the shadow at 780. The drawable's bounds, 30 px wide, are set in
     * onSizeChanged.
     */
    public final void drawShadow(float x, Canvas canvas) {
        if (x == 0) return;
        if (x < 0) {
            x = viewWidth + x;
        }
        canvas.save();
        canvas.translate(x, 0);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // With a fully transparent background the canvas is cleared, so earlier frames don't show
        // through.
        if (Color.alpha(ReadConfig.getInstance().bgColor) == 0) {
            canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        }

        // Scroll mode
        if (ReadConfig.getInstance().pageAnim == 4) {
            // Scroll mode: the strip is rebuilt only when scrollY has left its cached range, then
            // the slice starting at srcY is copied into the content band. Example: ph = 1800,
            // bitmapStartPage = 1, scrollY = 5000 gives srcY = 3200, so strip rows 3200..5000 fill
            // the band.
            ReadConfig config = ReadConfig.getInstance();
            if (Color.alpha(config.bgColor) == 0) {
                canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
            } else {
                canvas.drawColor(config.bgColor);
            }
            buildScrollBitmap(false);
            if (scrollBitmap != null && !scrollBitmap.isRecycled()) {
                int topOffset = config.getTopOffset();
                int bottomOffset = config.getContentHeight();
                int ph = bottomOffset - topOffset;
                int srcY = scrollY - bitmapStartPage * ph;

                int bmpH = scrollBitmap.getHeight();
                int clampedSrcTop = Math.max(0, srcY);
                // The slice is cut short at the strip's bottom, so near the end of the chapter it
                // may fill only part of the band.
                int clampedSrcBot = Math.min(clampedSrcTop + ph, bmpH);

                if (clampedSrcTop < clampedSrcBot) {
                    canvas.save();
                    // The clip keeps the slice inside the content band, clear of the header and
                    // footer areas.
                    canvas.clipRect(0, topOffset, viewWidth, bottomOffset);

                    int destH = clampedSrcBot - clampedSrcTop;
                    srcRect.set(0, clampedSrcTop, viewWidth, clampedSrcBot);
                    dstRect.set(0, topOffset, viewWidth, destH + topOffset);
                    canvas.drawBitmap(scrollBitmap, srcRect, dstRect, null);

                    canvas.restore();
                }
            } else {
                // Fallback: draw static content bitmap at top
                drawPage(canvas, currentBitmap, 0, 0);
            }
            // Shadows after content — only when bg is not fully transparent
            drawShadows(canvas);
            return;
        }

        // Static mode
        if (!animating) {
            // Without a drag or settle animation only the current page is shown.
            drawPage(canvas, currentBitmap, 0, 0);
            drawShadows(canvas);
            return;
        }

        switch (ReadConfig.getInstance().pageAnim) {
            // Slide: the neighbour sits one width from the current page and both shift by dx. A
            // drag back past the origin (dx > 0 going forward, dx < 0 going back) just shows the
            // current page. Example going forward with dx = -300 on 1080 px: current at -300, next
            // at 780.
            case 1: {
                // Both pages move together
                float dx = moveX - downX;
                if ((direction == 1 && dx > 0) || (direction == 2 && dx < 0)) {
                    drawPage(canvas, currentBitmap, 0, 0);
                    break;
                }
                float animX = direction == 2 ? dx - viewWidth : dx + viewWidth;
                if (direction == 2) {
                    drawPage(canvas, previousBitmap, animX, 0);
                    drawPage(canvas, currentBitmap, animX + viewWidth, 0);
                } else if (direction == 1) {
                    drawPage(canvas, currentBitmap, animX - viewWidth, 0);
                    drawPage(canvas, nextBitmap, animX, 0);
                }
                break;
            }
            // Cover: going forward, the current page slides off left over the next page, which is
            // clipped to the uncovered strip. Going back, the previous page slides in from the
            // left over the current one. The shadow sits at the moving page's right edge: with dx
            // = -300 on 1080 px, next is visible from 780, current is drawn at -300 and the shadow
            // at 780.
            case 0: {
                // The moving page slides over the other one, with an edge shadow
                float dx = moveX - downX;
                if ((direction == 1 && dx > 0) || (direction == 2 && dx < 0)) {
                    drawPage(canvas, currentBitmap, 0, 0);
                } else {
                    float curX = direction == 2 ? dx - viewWidth : viewWidth + dx;
                    if (direction == 2) {
                        drawPage(canvas, currentBitmap, 0, 0);
                        // Once curX reaches 0 the previous page covers the whole view, so it is
                        // drawn flat with no shadow.
                        if (curX < 0) {
                            drawPage(canvas, previousBitmap, curX, 0);
                            drawShadow(curX + viewWidth, canvas);
                        } else {
                            drawPage(canvas, previousBitmap, 0, 0);
                        }
                    } else if (direction == 1) {
                        canvas.save();
                        canvas.clipRect(dx + viewWidth, 0, viewWidth, viewHeight);
                        drawPage(canvas, nextBitmap, 0, 0);
                        canvas.restore();
                        drawPage(canvas, currentBitmap, curX - viewWidth, 0);
                        drawShadow(curX, canvas);
                    }
                }
                break;
            }
            // Vertical: pages are stacked one view height apart and shift together by the vertical
            // drag distance.
            case 2: {
                // Vertical page turn
                float moveY = this.moveY - this.downY;
                if (direction == 1) {
                    drawPage(canvas, currentBitmap, 0, moveY);
                    drawPage(canvas, nextBitmap, 0, moveY + viewHeight);
                } else if (direction == 2) {
                    drawPage(canvas, previousBitmap, 0, -viewHeight + moveY);
                    drawPage(canvas, currentBitmap, 0, moveY);
                } else {
                    drawPage(canvas, currentBitmap, 0, 0);
                }
                break;
            }
            // Any other mode value, including the instant turn of mode 3, draws the current page
            // without offsets.
            default:
                drawPage(canvas, currentBitmap, 0, 0);
                break;
        }

        // Draw top/bottom edge shadows when background is not fully transparent
        drawShadows(canvas);
    }

    /**
     * Fades content into the background at the top and bottom of the content band. Each gradient
     * runs from the opaque background colour to the same colour at zero alpha and reaches a third
     * of its height outside the band. With 48 dp at density 3 (144 px), the top band covers top-48
     * to top+144. Nothing is drawn over a fully transparent background.
     */
    public final void drawShadows(Canvas canvas) {
        ReadConfig config = ReadConfig.getInstance();
        int bgColor = config.bgColor;
        if (Color.alpha(bgColor) == 0) return;

        int shadowH = dpToPx(48);
        int top = config.getTopOffset();
        int bottom = config.getContentHeight();

        // Rebuild gradients only when color or band edges actually change
        if (bgColor != lastBackgroundColor || top != lastShadowTop || bottom != lastShadowBottom) {
            lastBackgroundColor = bgColor;
            lastShadowTop = top;
            lastShadowBottom = bottom;
            // Masking out the alpha byte keeps the RGB, so the gradient fades opacity without
            // shifting hue.
            int colorNoAlpha = bgColor & 0x00FFFFFF;
            topShadow = new android.graphics.LinearGradient(
                    0, top - shadowH / 3, 0, top + shadowH, bgColor, colorNoAlpha, android.graphics.Shader.TileMode.CLAMP);
            bottomShadow = new android.graphics.LinearGradient(
                    0, bottom - shadowH, 0, bottom + shadowH / 3, colorNoAlpha, bgColor, android.graphics.Shader.TileMode.CLAMP);
        }

        android.graphics.Paint paint = this.paint;

        // Top shadow
        paint.setShader(topShadow);
        // The paint is shared across frames; clearing the xfermode here and the shader at the end
        // leaves it plain for the next call.
        paint.setXfermode(null);
        canvas.drawRect(0, top - shadowH / 3, viewWidth, top + shadowH, paint);

        // Bottom shadow
        paint.setShader(bottomShadow);
        canvas.drawRect(0, bottom - shadowH, viewWidth, bottom + shadowH / 3, paint);

        paint.setShader(null);
    }

    // ==================== Touch handling ====================

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Scroll mode: each move adds the difference from the previous event to scrollY. A release
        // either flings, switches chapter at an end, or counts as a tap. The VelocityTracker lives
        // for one gesture: obtained on first use, recycled on release or cancel.
        if (ReadConfig.getInstance().pageAnim == 4) {
            if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A touch stops any running fling so the content stays under the finger.
                    if (!overScroller.isFinished()) overScroller.abortAnimation();
                    flinging = false;
                    lastTouchY = event.getY();
                    downX = event.getX();
                    downY = event.getY();
                    touchMoved = false;
                    pendingLongPress = new LongPressTask(this, event.getX(), event.getY());
                    // The long-press task fires after 500 ms unless a move beyond 20 px or a
                    // release cancels it first.
                    handler.postDelayed(pendingLongPress, 500);
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    float dy = lastTouchY - event.getY();
                    float dx = event.getX() - downX;
                    float movementY = event.getY() - downY;
                    // Comparing squared distance with 20² avoids a square root; once exceeded, the
                    // rest of the touch is a scroll.
                    if (dx * dx + movementY * movementY > 20 * 20) {
                        cancelLongPress();
                        touchMoved = true;
                    }
                    if (touchMoved) {
                        // dy is positive when the finger moves up, which advances the content;
                        // scrollY is clamped to 0..getMaxSmoothScrollY().
                        scrollY += (int) dy;
                        int max = getMaxSmoothScrollY();
                        if (scrollY < 0) scrollY = 0;
                        else if (scrollY > max) scrollY = max;
                        syncIndexFromScroll();
                        invalidate();
                    }
                    lastTouchY = event.getY();
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    cancelLongPress();
                    if (ignoreTouchUp) {
                        ignoreTouchUp = false;
                    } else if (!touchMoved) {
                        // A tap while a paragraph is selected clears the selection
                        float x = downX;
                        // The tap zone uses the down position. In scroll mode only the middle
                        // third acts, opening the controls; the side thirds do nothing.
                        if (selectedIndex >= 0) {
                            clearHighlight();
                            dismissMenu();
                        } else if (x > viewWidth / 3f && x < viewWidth * 2 / 3f) {
                            if (callback != null) callback.showControls();
                        }
                    } else {
                        // Velocity-based fling for smooth scrolling
                        velocityTracker.computeCurrentVelocity(1000);
                        // Velocity in px/s, positive when the finger moved down toward the start.
                        // A downward flick over 500 px/s at the top asks for the previous chapter,
                        // an upward one at the bottom for the next. Otherwise more than 200 px/s
                        // starts a fling.
                        float vY = velocityTracker.getYVelocity();
                        int max = getMaxSmoothScrollY();
                        // When at boundary, switch chapter instead of fling
                        if (scrollY <= 0 && vY > 500) {
                            if (callback != null) callback.goPrevChapter();
                        } else if (scrollY >= max && vY < -500) {
                            if (callback != null) callback.goNextChapter();
                        } else if (Math.abs(vY) > 200) {
                            flinging = true;
                            // The velocity is negated because scrollY grows as content moves up;
                            // the fling range matches the drag clamp.
                            overScroller.fling(0, scrollY, 0, (int) -vY, 0, 0, 0, max);
                            invalidate();
                        }
                    }
                    if (velocityTracker != null) { velocityTracker.recycle(); velocityTracker = null; }
                    return true;
                }
                case MotionEvent.ACTION_CANCEL: {
                    cancelLongPress();
                    if (velocityTracker != null) { velocityTracker.recycle(); velocityTracker = null; }
                    return true;
                }
            }
            return true;
        }

        // Zoned mode touch handling
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any running turn ends first so the new gesture starts from a settled page; all
                // drag state then restarts at the touch point with no direction.
                abortScroll();
                downX = event.getX();
                downY = event.getY();
                startX = downX;
                startY = downY;
                moveX = downX;
                moveY = downY;
                touchMoved = false;
                atChapterEdge = false;
                animating = false;
                reversed = false;
                setDirection(0);
                pendingLongPress = new LongPressTask(this, event.getX(), event.getY());
                handler.postDelayed(pendingLongPress, 500);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (dx * dx + dy * dy > 20 * 20) cancelLongPress();
                float moveX = event.getX();
                float moveY = event.getY();
                // isHorizontal is true only for mode 2, where vertical drags pick the direction:
                // up for next, down for previous. In the other modes a left drag goes next and a
                // right drag goes back.
                boolean isHorizontal = ReadConfig.getInstance().pageAnim == 2;

                if (!touchMoved) {
                    float totalDx = moveX - downX;
                    float totalDy = moveY - downY;
                    int intDx = (int) totalDx;
                    int intDy = (int) totalDy;
                    // The direction locks on the first move that leaves the 20 px radius, judged
                    // on integer-truncated deltas.
                    touchMoved = intDy * intDy + intDx * intDx > 20 * 20;
                    if (touchMoved) {
                        if (isHorizontal) {
                            if (totalDy < 0) {
                                if (hasNextPage()) {
                                    setDirection(1);
                                } else {
                                    // No page in that direction: the chapter callback is called,
                                    // and the edge flag makes the later release skip the settle
                                    // animation.
                                    atChapterEdge = true;
                                    if (callback != null) { callback.goNextChapter(); return true; }
                                    return true;
                                }
                            } else {
                                if (currentIndex > 0) {
                                    setDirection(2);
                                } else {
                                    atChapterEdge = true;
                                    if (callback != null) { callback.goPrevChapter(); return true; }
                                    return true;
                                }
                            }
                        } else {
                            if (totalDx > 0) {
                                if (currentIndex > 0) {
                                    setDirection(2);
                                } else {
                                    atChapterEdge = true;
                                    if (callback != null) { callback.goPrevChapter(); return true; }
                                    return true;
                                }
                            } else {
                                if (hasNextPage()) {
                                    setDirection(1);
                                } else {
                                    atChapterEdge = true;
                                    if (callback != null) { callback.goNextChapter(); return true; }
                                    return true;
                                }
                            }
                        }
                        // Reset origin when direction first locks
                        float newDownX = event.getX();
                        float newDownY = event.getY();
                        // Without this reset, the first drawn frame would jump by the 20 px
                        // already travelled, since onDraw offsets by moveX - downX.
                        downX = newDownX;
                        downY = newDownY;
                        startX = newDownX;
                        startY = newDownY;
                        this.moveX = newDownX;
                        this.moveY = newDownY;
                    }
                }
                if (touchMoved && direction != 0) {
                    if (isHorizontal) {
                        if (direction == 1) {
                            // reversed compares the new point with startX/startY, which are then
                            // advanced to the previously recorded point, so it follows the latest
                            // movement rather than the total drag.
                            reversed = moveY > startY;
                        } else {
                            reversed = moveY < startY;
                        }
                    } else {
                        if (direction == 1) {
                            reversed = moveX > startX;
                        } else {
                            reversed = moveX < startX;
                        }
                    }
                    // From here onDraw uses the drag offset moveX - downX or moveY - downY.
                    animating = true;
                    startX = this.moveX;
                    startY = this.moveY;
                    this.moveX = moveX;
                    this.moveY = moveY;
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // CANCEL takes the same path as UP, but never reaches the tap zones.
                cancelLongPress();
                if (ignoreTouchUp) {
                    ignoreTouchUp = false;
                    return true;
                }
                // A real drag ends by animating to the turned page or back; only taps continue
                // below.
                if (touchMoved) {
                    settlePage();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) return true;
                float x = downX;
                // A tap while a selection exists only clears it, with no page turn and no
                // controls.
                if (selectedIndex >= 0) {
                    clearHighlight();
                    dismissMenu();
                    return true;
                }
                // Left third fakes a drag from x = 0, so settlePage slides the previous page
                // across a full width. On the first page the previous chapter is requested
                // instead.
                if (x < viewWidth / 3f) {
                    abortScroll();
                    if (currentIndex > 0) {
                        setDirection(2);
                        float newDownX = 0;
                        downX = newDownX;
                        float newDownY = viewHeight * 0.5f;
                        downY = newDownY;
                        moveX = newDownX;
                        moveY = newDownY;
                        startX = newDownX;
                        startY = newDownY;
                        touchMoved = true;
                        reversed = false;
                        settlePage();
                        return true;
                    } else if (callback != null) {
                        callback.goPrevChapter();
                        return true;
                    }
                } else if (x > viewWidth * 2 / 3f) {
                    abortScroll();
                    if (hasNextPage()) {
                        setDirection(1);
                        // Right third fakes a drag from 0.9 of the width, which settlePage turns
                        // into dx = -viewWidth, e.g. -(1080 - 972 + 972) = -1080. downY becomes
                        // 0.9 of the height for a tap in the lower half, otherwise 1. With moveY
                        // equal to downY, the vertical mode still travels exactly -viewHeight.
                        float newDownX = viewWidth * 0.9f;
                        downX = newDownX;
                        float newDownY = downY > viewHeight / 2f ? viewHeight * 0.9f : 1;
                        downY = newDownY;
                        moveX = newDownX;
                        moveY = newDownY;
                        startX = newDownX;
                        startY = newDownY;
                        touchMoved = true;
                        reversed = false;
                        settlePage();
                        return true;
                    } else if (callback != null) {
                        callback.goNextChapter();
                        return true;
                    }
                } else if (callback != null) {
                    // Middle third opens the controls.
                    callback.showControls();
                }
                break;
            }
        }
        return true;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Closes the popup so it doesn't stay shown after this view leaves its window.
        dismissMenu();
        super.onDetachedFromWindow();
    }

    private void setDirection(int dir) {
        direction = dir;
    }

    /**
     * False for an empty list, since the bound is then -1.
     */
    public final boolean hasNextPage() {
        return currentIndex < pages.size() - 1;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (w > 0 && h > 0) {
            ReadConfig cfg = ReadConfig.getInstance();
            // The width goes into the config's pageCount field, which setContent reads back as the
            // layout width; the shadow drawable spans the full height.
            cfg.pageCount = w;
            cfg.viewHeight = h;
            shadowDrawable.setBounds(0, 0, 30, h);
        }
    }

    /**
     * Snap to target position after gesture release.
     */
    public final void settlePage() {
        // With no direction, or at a chapter edge, there is nothing to animate, so drag state is
        // reset without a turn.
        if (direction == 0 || atChapterEdge) {
            direction = 0;
            touchMoved = false;
            animating = false;
            reversed = false;
            atChapterEdge = false;
            return;
        }

        int pageAnim = ReadConfig.getInstance().pageAnim;
        // Mode 3 turns at once, with no animation.
        if (pageAnim == 3) {
            if (!reversed) turnPage();
            direction = 0;
            touchMoved = false;
            animating = false;
            reversed = false;
            atChapterEdge = false;
            invalidate();
            return;
        }

        if (pageAnim == 2) {
            float dy;
            if (direction == 1) {
                // Vertical targets: a forward drag ends at offset -viewHeight and a backward one
                // at +viewHeight. A reversed drag returns to offset 0 by moving back by moveY -
                // downY.
                dy = !reversed ? -(viewHeight - downY + moveY) : -(moveY - downY);
            } else {
                dy = !reversed ? viewHeight - (moveY - downY) : -(moveY - downY);
            }
            startScroll(0, (int) moveY, 0, (int) dy);
            return;
        }

        // Horizontal modes
        float dx;
        // The scroller runs moveX until moveX - downX is ±viewWidth or 0. Forward: downX = 800,
        // moveX = 500 on 1080 px gives dx = -780, ending at -280, offset -1080. A reversed forward
        // drag caps dragged at one width and moves back to offset 0: dragged 780, dx 300.
        if (direction == 1) {
            if (!reversed) {
                dx = -(viewWidth - downX + moveX);
            } else {
                float dragged = viewWidth - downX + moveX;
                dragged = Math.min(dragged, viewWidth);
                dx = viewWidth - dragged;
            }
        } else {
            // Backward: downX = 200, moveX = 500 gives dx = 780, ending at offset +1080; reversed
            // moves back by the 300 px dragged.
            dx = !reversed ? viewWidth - (moveX - downX) : -(moveX - downX);
        }
        startScroll((int) moveX, 0, (int) dx, 0);
    }

    /**
     * Turn to the page indicated by direction.
     */
    public final void turnPage() {
        // Bounds are checked again, so a finished animation never moves past the first or last
        // page. Neighbour bitmaps reload and progress is reported only when the index actually
        // changes.
        if (direction == 1 && hasNextPage()) {
            currentIndex++;
            loadNeighborBitmaps();
            if (callback != null) callback.updatePageProgress(currentIndex);
        } else if (direction == 2 && currentIndex > 0) {
            currentIndex--;
            loadNeighborBitmaps();
            if (callback != null) callback.updatePageProgress(currentIndex);
        }
    }

    /**
     * Lays the chapter out from scratch. Old bitmaps are recycled and insets read from the window.
     * Then the title and each non-blank paragraph are wrapped to the content width and stacked
     * into pages, with a new page whenever the next line's bottom would pass getContentHeight.
     * Each call resets currentIndex and scrollY to 0; with no content width or height, no pages
     * are made.
     */
    public final void setContent(String title, String content) {
        dismissMenu();
        selectedIndex = -1;

        // The outgoing pages' bitmaps are recycled here because the page list is replaced below.
        for (TextPage page : pages) {
            if (page.bitmap != null) {
                page.bitmap.recycle();
                page.bitmap = null;
            }
        }
        if (scrollBitmap != null && !scrollBitmap.isRecycled()) {
            scrollBitmap.recycle();
            scrollBitmap = null;
        }

        ReadConfig config = ReadConfig.getInstance();
        config.pageCount = viewWidth;
        config.viewHeight = viewHeight;

        // Fetch the system bar insets from the window
        ReadConfig cfg = ReadConfig.getInstance();
        // Root insets are only available while attached; without them the config keeps its earlier
        // values.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(this);
        if (insets != null) {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The system-bar bottom inset is kept in pendingOffset, also used to place the menu,
            // and 18 dp of footer space is added on top.
            if (statusBars.top > 0) cfg.topInset = statusBars.top;

            // Bottom system bar inset
            cfg.pendingOffset = statusBars.bottom;
            cfg.bottomInset = dpToPx(18) + cfg.pendingOffset;
        }

        // Fallback order for the top inset: the platform status_bar_height dimension, then 28 dp.
        if (cfg.topInset == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                cfg.topInset = getResources().getDimensionPixelSize(resourceId);
            }
            if (cfg.topInset == 0) {
                cfg.topInset = dpToPx(28);
            }
        }
        if (cfg.bottomInset == 0) {
            cfg.bottomInset = dpToPx(18);
        }

        pages = new ArrayList<>();
        ReadConfig cfg2 = ReadConfig.getInstance();
        // Content width removes horizontal padding on both sides; the height check also removes
        // both insets and vertical padding.
        int cw = cfg2.pageCount - ReadConfig.dpToPx(cfg2.paddingH) * 2;
        int ch = cfg2.viewHeight - cfg2.topInset - cfg2.bottomInset - ReadConfig.dpToPx(cfg2.paddingV) * 2;

        if (cw > 0 && ch > 0) {
            android.text.TextPaint tp = cfg2.titlePaint;
            android.text.TextPaint bp = cfg2.bodyPaint;
            // Line height comes from font metrics (descent - ascent). Each line advances by that
            // height times lineSpacing, and paragraphSpacing is added after each paragraph.
            float th = tp.getFontMetrics().descent - tp.getFontMetrics().ascent;
            float bh = bp.getFontMetrics().descent - bp.getFontMetrics().ascent;
            float ls = cfg2.lineSpacing;
            int ps = ReadConfig.dpToPx(cfg2.paragraphSpacing);

            TextPage page = new TextPage();
            float contentY = cfg2.getTopOffset();
            int maxContentY = cfg2.getContentHeight();
            int charIdx = 0, paraIdx = 0;
            // A blank or whitespace-only title is skipped. With a title, it takes paragraph index
            // 0 and body paragraphs number from 1; otherwise they start at 0.
            boolean hasTitle = title != null && !title.trim().isEmpty();

            if (hasTitle) {
                ArrayList<String> tl = app.novel.page.LineWrap.wrap(title, tp, cw);
                for (String t : tl) {
                    // The break test uses the unscaled line height, so a line fits when its own
                    // glyph box ends within the band even if the spaced advance would not.
                    if (contentY + th > maxContentY) {
                        pages.add(page);
                        page = new TextPage();
                        contentY = cfg2.getTopOffset();
                    }
                    TextLine line = new TextLine(t);
                    line.isTitle = true;
                    line.paragraphIndex = 0;
                    line.top = contentY;
                    // The baseline sits one descent above the line bottom.
                    line.baseline = contentY + th - tp.getFontMetrics().descent;
                    line.bottom = contentY + th;
                    line.charStart = charIdx;
                    page.lines.add(line);
                    charIdx += t.length();
                    contentY += th * ls;
                }
                contentY += ps;
                // charIdx counts one extra position per paragraph break; line lengths include the
                // two ideographic-space indent added to body paragraphs.
                charIdx++;
                paraIdx = 1;
            }

            if (content != null && !content.isEmpty()) {
                String[] paragraphs = content.split("\n");
                for (int i = 0; i < paragraphs.length; i++) {
                    String para = paragraphs[i];
                    // Blank lines make no TextLine and take no paragraph index, but still advance
                    // charIdx by one.
                    if (para.trim().isEmpty()) { charIdx++; continue; }
                    ArrayList<String> pl = app.novel.page.LineWrap.wrap("　　" + para.trim(), bp, cw);
                    for (int j = 0; j < pl.size(); j++) {
                        String l = pl.get(j);
                        if (contentY + bh > maxContentY) {
                            pages.add(page);
                            page = new TextPage();
                            contentY = cfg2.getTopOffset();
                        }
                        TextLine line = new TextLine(l);
                        line.top = contentY;
                        line.baseline = contentY + bh - bp.getFontMetrics().descent;
                        line.bottom = contentY + bh;
                        line.charStart = charIdx;
                        line.paragraphIndex = paraIdx;
                        boolean lastLine = j == pl.size() - 1;
                        page.lines.add(line);
                        charIdx += l.length();
                        contentY += bh * ls;
                    }
                    contentY += ps;
                    charIdx++;
                    paraIdx++;
                }
            }
            // The last page is kept only if it has lines, so empty content yields an empty list.
            if (!page.lines.isEmpty()) pages.add(page);
            int totalPages = pages.size();
            for (int i = 0; i < totalPages; i++) {
                pages.get(i).getClass();
            }
        }

        currentIndex = 0;
        scrollY = 0;

        // Auto-inject current bookmarks into new pages
        if (bookmarkedParagraphs != null) {
            // Pages made above would otherwise start without the current bookmark set.
            for (TextPage p : pages) {
                p.bookmarks = bookmarkedParagraphs;
            }
        }

        // Load page bitmaps
        if (viewWidth > 0 && viewHeight > 0) {
            // Bitmaps load only once the view has a size; onSizeChanged does not load them.
            loadNeighborBitmaps();
        }
        if (ReadConfig.getInstance().pageAnim == 4) {
            // Scroll mode needs contentHeight recomputed and the strip rebuilt for the new pages.
            refreshScrollBitmap();
        }
        invalidate();
    }

    public void setCallback(ReadCallback callback) {
        this.callback = callback;
    }

    public void setTextSelectionCallback(TextSelectionCallback callback) {
        this.selectionCallback = callback;
    }

    /**
     * Every page is marked dirty because any page may hold a bookmarked paragraph. Only the three
     * neighbour bitmaps, and the strip in scroll mode, are refreshed now.
     */
    public void setBookmarkedParagraphs(Set<Integer> set) {
        this.bookmarkedParagraphs = set;
        for (TextPage p : pages) {
            p.bookmarks = set;
            p.dirty = true; // Mark dirty so the bitmap is regenerated
        }

        // Update current bitmap to show the mark immediately
        loadNeighborBitmaps();
        if (ReadConfig.getInstance().pageAnim == 4) {
            refreshScrollBitmap();
        }
    }

    public void setTransparentMode(boolean transparent) {
        if (transparent) {
            // Transparent mode draws the view through a hardware layer; otherwise no layer is
            // used.
            setLayerType(LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Velocity for scroll-mode flings; null outside a scroll-mode gesture.
     */
    public android.view.VelocityTracker velocityTracker;
    public final OverScroller overScroller = new OverScroller(getContext());
    public float lastTouchY;
    /**
     * Strip of up to five page bodies stacked vertically, each one content band tall;
     * bitmapStartPage is the page index of its first band.
     */
    public Bitmap scrollBitmap;
    /**
     * Reused by onDraw and buildScrollBitmap so no Rect is allocated per frame.
     */
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();
    public boolean flinging = false;
    public int scrollY = 0;
    /**
     * Total scroll-mode height, pages × band height. Only refreshScrollBitmap sets it, so
     * getMaxSmoothScrollY is 0 until then.
     */
    public int contentHeight = 0;
    public int bitmapStartPage = 0;
    /**
     * -1 means no selection; while it is 0 or more, a tap clears the selection instead of acting.
     */
    public int selectedIndex = -1;
    public PopupWindow menuPopup;

    /**
     * Stops the paragraph scroll, any fling and a pending long press; the page-turn Scroller is
     * left to abortScroll.
     */
    public final void cancelAnimations() {
        if (scrollAnimator != null) scrollAnimator.cancel();
        if (!overScroller.isFinished()) overScroller.abortAnimation();
        cancelLongPress();
    }

    public final void cancelLongPress() {
        if (pendingLongPress != null) {
            handler.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
    }

    /**
     * Each neighbour is null when out of range; drawPage then fills its area with the background
     * colour.
     */
    public final void loadNeighborBitmaps() {
        if (viewWidth <= 0 || viewHeight <= 0) return;
        currentBitmap = (currentIndex >= 0 && currentIndex < pages.size())
                ? pages.get(currentIndex).getBitmap(viewWidth, viewHeight) : null;
        previousBitmap = (currentIndex > 0)
                ? pages.get(currentIndex - 1).getBitmap(viewWidth, viewHeight) : null;
        nextBitmap = (currentIndex < pages.size() - 1)
                ? pages.get(currentIndex + 1).getBitmap(viewWidth, viewHeight) : null;
    }

    /** Build the bitmap strip of pages around the current scroll position. */
    public final void buildScrollBitmap(boolean force) {
        // Picks a window of five pages around the page under scrollY, shifted inward at either
        // end. With 10 pages, focus 0 gives pages 0..4 and focus 9 gives 5..9. Unless force is
        // set, the cached strip is reused while the band starting at scrollY lies inside it.
        if (viewWidth <= 0 || viewHeight <= 0 || pages.isEmpty()) return;
        ReadConfig cfg = ReadConfig.getInstance();
        int top = cfg.getTopOffset();
        int bot = cfg.getContentHeight();
        int ph = bot - top;
        if (ph <= 0) return;

        int focusPage = Math.max(0, Math.min(scrollY / ph, pages.size() - 1));

        int startIdx = Math.max(0, focusPage - 2);
        int endIdx = Math.min(pages.size() - 1, focusPage + 2);

        if (endIdx - startIdx + 1 < 5) {
            if (startIdx == 0) endIdx = Math.min(pages.size() - 1, 4);
            else if (endIdx == pages.size() - 1) startIdx = Math.max(0, pages.size() - 5);
        }

        int count = endIdx - startIdx + 1;

        if (!force && scrollBitmap != null && !scrollBitmap.isRecycled()) {
            int srcY = scrollY - bitmapStartPage * ph;
            // Keep the cached bitmap while the visible range still lies inside it
            if (srcY < 0 || srcY + ph > scrollBitmap.getHeight()) {
                // Window shifted, must rebuild
            } else {
                return;
            }
        }

        int totalH = count * ph;
        bitmapStartPage = startIdx;
        if (scrollBitmap != null && !scrollBitmap.isRecycled()) {
            scrollBitmap.recycle();
            scrollBitmap = null;
        }
        int bgColor = cfg.bgColor;
        // A transparent background needs an alpha channel; an opaque one uses RGB_565, half the
        // memory per pixel.
        boolean transparent = Color.alpha(bgColor) == 0;
        try {
            scrollBitmap = Bitmap.createBitmap(viewWidth, totalH,
                    transparent ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas bc = new Canvas(scrollBitmap);
            if (transparent) bc.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
            else bc.drawColor(bgColor);
            int offsetY = 0;
            for (int i = startIdx; i <= endIdx; i++) {
                Bitmap b = pages.get(i).getBitmap(viewWidth, viewHeight);
                if (b != null && !b.isRecycled()) {
                    // Only the content band of each page bitmap is copied, so header and footer
                    // areas are left out of the strip.
                    srcRect.set(0, top, viewWidth, bot);
                    dstRect.set(0, offsetY, viewWidth, offsetY + ph);
                    bc.drawBitmap(b, srcRect, dstRect, null);
                }
                offsetY += ph;
            }
        } catch (OutOfMemoryError oom) {
            if (scrollBitmap != null && !scrollBitmap.isRecycled()) {
                scrollBitmap.recycle();
            }
            scrollBitmap = null;
        }
    }

    public final void refreshScrollBitmap() {
        if (viewWidth <= 0 || viewHeight <= 0 || pages.isEmpty()) return;
        // force rebuilds even when the cached window still covers scrollY, since page content or
        // count may have changed.
        int ph = ReadConfig.getInstance().getContentHeight() - ReadConfig.getInstance().getTopOffset();
        if (ph > 0) {
            contentHeight = pages.size() * ph;
            buildScrollBitmap(true); // Full reset on data change
        }
    }

    public final void syncIndexFromScroll() {
        if (pages.isEmpty()) return;
        int ph = ReadConfig.getInstance().getContentHeight() - ReadConfig.getInstance().getTopOffset();
        if (ph <= 0) return;
        // Integer division picks the page whose band holds scrollY, clamped to the list: ph = 1800
        // and scrollY = 5000 give page 2.
        int newIndex = Math.max(0, Math.min(scrollY / ph, pages.size() - 1));
        if (newIndex != currentIndex) {
            currentIndex = newIndex;
            if (callback != null) callback.updatePageProgress(currentIndex);
        }
    }

    public int getMaxSmoothScrollY() {
        ReadConfig cfg = ReadConfig.getInstance();
        int ph = cfg.getContentHeight() - cfg.getTopOffset();
        // The last position shows the last page's band, so one band height is subtracted; never
        // negative.
        return Math.max(0, contentHeight - ph);
    }

    public int getSmoothScrollY() {
        return scrollY;
    }

    public final int dpToPx(float dp) {
        // Rounds to the nearest pixel: 18 dp at density 2.625 is 47.25, giving 47.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getCurrentIndex() { return currentIndex; }

    public int getPageCount() { return pages.size(); }

    /**
     * Returns progress on a 0..10000 scale. Paged: page 3 of 7 gives 3 × 10000 / 6 = 5000. Scroll
     * mode divides scrollY by the maximum scroll instead. Long arithmetic keeps the product from
     * overflowing int.
     */
    public int getProgressPercent() {
        int mode = ReadConfig.getInstance().pageAnim;
        if (mode == 4) {
            int maxScroll = getMaxSmoothScrollY();
            if (maxScroll <= 0) return 0;
            return (int) ((long) scrollY * 10000L / (long) maxScroll);
        }
        int total = pages.size();
        return total <= 1 ? 0 : (int) ((long) currentIndex * 10000L / (long) (total - 1));
    }

    public TextPage getCurrentPage() {
        // Null when the list is empty.
        if (currentIndex >= 0 && currentIndex < pages.size()) return pages.get(currentIndex);
        return null;
    }

    /** Smoothly scroll to the page containing the given paragraph. */
    public final void scrollToParagraph(int paraIndex) {
        // In scroll mode the first page holding the paragraph is found, and the midpoint of its
        // first body line is placed mid-band. Example: top = 100, ph = 1800, page 2, midpoint 1000
        // gives 900 + 3600 - 900 = 3600. Paged modes jump to that page instead.
        if (pages.isEmpty() || viewHeight <= 0) return;
        int anim = ReadConfig.getInstance().pageAnim;

        if (anim == 4) {
            // Scroll mode: find y-position of paragraph and compute target scroll
            ReadConfig cfg = ReadConfig.getInstance();
            int top = cfg.getTopOffset();
            int bot = cfg.getContentHeight();
            int ph = bot - top;
            for (int p = 0; p < pages.size(); p++) {
                TextPage tp = pages.get(p);
                if (!tp.containsParagraph(paraIndex)) continue;
                // Find first line of this paragraph in this page
                int paraY = 0;
                for (TextLine tl : tp.lines) {
                    if (!tl.isTitle && tl.paragraphIndex == paraIndex) {
                        // If no body line matches, paraY stays 0.
                        paraY = (int) ((tl.top + tl.bottom) / 2f);
                        break;
                    }
                }
                // Place the paragraph at the middle of the page
                int targetScroll = paraY - top + p * ph - ph / 2;
                targetScroll = Math.max(0, Math.min(targetScroll, getMaxSmoothScrollY()));
                // Animate scroll
                if (Math.abs(targetScroll - scrollY) > 5) {
                    if (scrollAnimator != null && scrollAnimator.isRunning()) {
                        scrollAnimator.cancel();
                    }
                    int startScroll = scrollY;
                    int dist = targetScroll - startScroll;
                    long duration = Math.max(200, Math.min(600, Math.abs(dist) / 2 + 150));
                    scrollAnimator = ValueAnimator.ofInt(startScroll, targetScroll);
                    scrollAnimator.setDuration(duration);
                    scrollAnimator.setInterpolator(new android.view.animation.DecelerateInterpolator(2f));
                    // The animated values run from the current to the target scrollY; the update
                    // listener is given this view.
                    scrollAnimator.addUpdateListener(new com.tornerix.android.tv.ui.activity.MultiAnimatorUpdateListener(this, 9));
                    scrollAnimator.start();
                }
                return;
            }
            return;
        }

        for (int i = 0; i < pages.size(); i++) {
            TextPage p = pages.get(i);
            if (p.containsParagraph(paraIndex)) {
                if (i != currentIndex) goToPage(i);
                break;
            }
        }
    }

    public final void goToPage(int index) {
        // Out-of-range indexes are ignored. In scroll mode scrollY moves to the page's band,
        // clamped to the maximum scroll.
        if (index < 0 || index >= pages.size()) return;
        currentIndex = index;

        if (ReadConfig.getInstance().pageAnim == 4) {
            ReadConfig cfg = ReadConfig.getInstance();
            int ph = cfg.getContentHeight() - cfg.getTopOffset();
            scrollY = ph * index;
            int maxScroll = getMaxSmoothScrollY();
            if (scrollY > maxScroll) scrollY = maxScroll;
        }

        // Update all bitmap caches to reflect new position
        loadNeighborBitmaps();
        invalidate();
        if (callback != null) callback.updatePageProgress(currentIndex);
    }

    public final void seekToProgress(int progress) {
        // Progress is clamped to 0..10000 and mapped back as getProgressPercent maps forward: 5000
        // with 7 pages gives page 3.
        if (progress < 0) progress = 0;
        if (progress > 10000) progress = 10000;

        if (ReadConfig.getInstance().pageAnim == 4) {
            scrollY = (int) ((long) progress * getMaxSmoothScrollY() / 10000L);
            syncIndexFromScroll();
            invalidate();
        } else {
            int total = pages.size();
            if (total <= 1) {
                goToPage(0);
            } else {
                goToPage((int) ((long) progress * (long) (total - 1) / 10000L));
            }
        }
        if (callback != null) callback.updatePageProgress(currentIndex);
    }

    /** Clear the paragraph selection. */
    public final void clearHighlight() {
        // Every page is marked dirty since the selection could sit on any of them; neighbour
        // bitmaps and the scroll strip are rebuilt right away.
        selectedIndex = -1;
        for (TextPage p : pages) {
            p.clearSelection();
            p.dirty = true;
        }
        loadNeighborBitmaps();
        if (ReadConfig.getInstance().pageAnim == 4) {
            refreshScrollBitmap();
        }
        invalidate();
    }

    /** Highlight a paragraph and move to the page that contains it. */
    public final void highlightParagraph(int paraIndex) {
        // A paragraph may span pages, so it is highlighted on every page that holds it, and the
        // first such page becomes current. highlightProgress is set to 1 so the bitmap shows the
        // highlight at full strength at once.
        for (TextPage p : pages) {
            p.clearHighlight(); // Clear internal highlight
        }
        int targetPage = -1;
        for (int pi = 0; pi < pages.size(); pi++) {
            TextPage tp = pages.get(pi);
            if (tp.containsParagraph(paraIndex)) {
                tp.clearHighlight(); // Clear internal highlight again for target page
                for (TextLine tl : tp.lines) {
                    if (!tl.isTitle && tl.paragraphIndex == paraIndex) {
                        tl.highlighted = true;
                        tp.dirty = true;
                    }
                }
                // Show highlighted lines at full strength right away
                for (TextLine tl : tp.lines) {
                    if (tl.highlighted) tl.highlightProgress = 1f;
                }
                if (targetPage < 0) targetPage = pi;
            }
        }
        // Navigate to the page containing this paragraph
        if (targetPage >= 0 && targetPage != currentIndex) {
            currentIndex = targetPage;
            loadNeighborBitmaps();
            if (callback != null) {
                callback.updatePageProgress(currentIndex);
            }
        }

        // Mark all pages dirty to update bitmap
        for (TextPage p : pages) p.dirty = true;
        // Update current bitmap to show highlight immediately
        if (currentIndex >= 0 && currentIndex < pages.size()) {
            // Fetched after the dirty marks so the page on screen is redrawn with the highlight;
            // previousBitmap and nextBitmap refresh only if the page changed above.
            currentBitmap = pages.get(currentIndex).getBitmap(viewWidth, viewHeight);
        }
        if (ReadConfig.getInstance().pageAnim == 4) {
            refreshScrollBitmap();
        }
        invalidate();
    }

    /**
     * Item style for the popup: white 14 sp text, 8 dp by 6 dp padding, clickable and focusable.
     */
    public final TextView createMenuItem(String label) {
        TextView item = new TextView(getContext());
        item.setText(label);
        item.setTextColor(0xFFFFFFFF);
        item.setTextSize(14);
        item.setPadding(dpToPx(8), dpToPx(6), dpToPx(8), dpToPx(6));
        item.setClickable(true);
        item.setFocusable(true);
        return item;
    }

    /** Show the floating paragraph menu near the bottom of the view. */
    public final void showMenu(int paraIndex) {
        // Any earlier menu is closed first, so only one popup exists. The row scrolls horizontally
        // inside a rounded dark container 88% of the view width and holds copy, read from here, a
        // bookmark toggle and cancel.
        dismissMenu();

        final android.widget.FrameLayout container = new android.widget.FrameLayout(getContext());
        int menuWidth = (int) (getWidth() * 0.88f);

        container.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));

        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setCornerRadius(dpToPx(22));
        bg.setColor(0xDD333333);
        container.setBackground(bg);
        container.setElevation(dpToPx(8));
        container.setClipToOutline(true);
        container.setOutlineProvider(android.view.ViewOutlineProvider.BACKGROUND);

        android.widget.HorizontalScrollView scrollView = new android.widget.HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);

        final android.widget.LinearLayout layout = new android.widget.LinearLayout(getContext());
        layout.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        layout.setGravity(android.view.Gravity.CENTER);
        final int hPad = dpToPx(16);
        final int vPad = dpToPx(10);
        layout.setPadding(hPad, vPad, hPad, vPad);

        // Run after each item except the last
        final Runnable[] updateSize = new Runnable[1];
        updateSize[0] = new TaskRunnable(this, layout, 20);

        TextView copyItem = createMenuItem("复制");
        copyItem.setOnClickListener(new MenuClickListener(this, 0));
        layout.addView(copyItem);
        updateSize[0].run();

        TextView readHere = createMenuItem("从此处读");
        readHere.setOnClickListener(new BookmarkClickListener(this, paraIndex, 0));
        layout.addView(readHere);
        updateSize[0].run();

        TextSelectionCallback cb = selectionCallback;
        boolean isBookmarked = false;
        if (cb != null) {
            // selectionCallback must be a SelectionCallback whose activity is a ReaderActivity;
            // anything else throws ClassCastException.
            ReaderActivity activity = ((SelectionCallback) cb).activity;
            // The bookmark item's label depends on whether the store already has this paragraph
            // for the activity's vodId and episodeId.
            isBookmarked = activity.bookmarkStore.isBookmarked(paraIndex, activity.vodId, activity.episodeId);
        }
        TextView bookmarkItem = createMenuItem(isBookmarked ? "取消书签" : "加书签");
        bookmarkItem.setOnClickListener(new BookmarkClickListener(this, paraIndex, 1));
        layout.addView(bookmarkItem);
        updateSize[0].run();

        TextView cancelItem = createMenuItem("取消");
        cancelItem.setOnClickListener(new MenuClickListener(this, 1));
        layout.addView(cancelItem);

        scrollView.addView(layout);
        container.addView(scrollView, new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));

        menuPopup = new PopupWindow(container, menuWidth, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor outside-touchable, so touches outside the popup still reach the
        // reader.
        menuPopup.setOutsideTouchable(false);
        menuPopup.setFocusable(false);
        menuPopup.setAnimationStyle(android.R.style.Animation_Toast);

        // Position it slightly above the navigation bar / bottom area
        int offset = ReadConfig.getInstance().pendingOffset;
        // Shown 60 dp above the bottom, plus the saved bottom system-bar inset.
        menuPopup.showAtLocation(this, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, dpToPx(60) + offset);
    }

    /** Dismiss any visible menu. */
    public final void dismissMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        // Cleared even when it wasn't showing, so menuPopup is null after every call.
        menuPopup = null;
    }
}
