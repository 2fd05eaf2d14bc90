/*
 * Draws the text as a slow horizontal marquee when it is wider than the space between the
 * paddings. onDraw remeasures the text only when it changes and holds it still for 1.2 seconds. It
 * then advances an offset at 20dp per second using frame timestamps and paints two copies, clipped
 * to the padded area. reset starts a run with a pause, and detaching from the window stops
 * scrolling. Each scrolling branch requests another animation frame, so the loop lasts as long as
 * drawing continues.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

/**
 * 极慢平移式跑马灯，使用 MaterialTextView 承载文字。
 * 文字始终水平，仅沿直线匀速无缝平移。
 */
public class SlowMarqueeTextView extends MaterialTextView {

    /**
     * Starts false, so nothing scrolls until reset; while false, onDraw draws static text and
     * schedules no further frames.
     */
    public boolean running;
    // 是否处于滚动前的暂停阶段，用于实现“开始先暂停1.2秒再移动”
    public boolean startPause;
    // 暂停阶段开始的时间戳（毫秒）
    public long startTime;
    // 缓存上一帧 onDraw 处理的文本，用于检测文本变化时重新测量宽度
    public String lastText;
    /**
     * Pixel width of lastText measured with the view's paint.
     */
    public float textWidth;
    // 当前已向左平移的像素距离，到达文字宽度加 24dp 间隙后重置为 0 实现无缝循环
    public float offset;
    // 上次绘制帧的纳秒时间戳，用于计算两帧之间的时间差，实现与刷新率无关的匀速滚动
    public long lastFrameTime;

    public SlowMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 倾斜度设置，当前为空实现。
     */
    public void setSlantDp(float ignored) {
    }

    /**
     * 在剪切区域内绘制文字，左右各留出 padding。
     */
    public final void drawClipped(Canvas canvas, String text, float x) {
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        int rightPadding = getPaddingRight();
        int topPadding = getPaddingTop();
        int width = getWidth();
        int height = getHeight();
        // 基线位置 = 顶部内边距 - 字体上行距（top 为负，因此 -top 使基线下移到可见区域）
        float baseline = topPadding - paint.getFontMetrics().top;

        canvas.save();
        // 裁剪区域扣除左右 padding
        canvas.clipRect(getPaddingLeft(), 0, width - rightPadding, height);
        // x is in view coordinates; any part left of the left padding or past the right padding is
        // cut off by the clip.
        canvas.drawText(text, x, baseline, paint);
        canvas.restore();
    }

    public final void reset() {
        running = true;
        offset = 0;
        startPause = true;
        startTime = System.currentTimeMillis();
        // Zero means no previous frame, so the first frame after this adds no distance.
        lastFrameTime = 0;
        // Null never equals a string, so the next onDraw remeasures the width.
        lastText = null;
        textWidth = -1f;
        postInvalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        CharSequence textSequence = getText();
        // Empty text or a missing paint falls back to normal drawing and schedules no frames.
        if (TextUtils.isEmpty(textSequence) || getPaint() == null) {
            super.onDraw(canvas);
            return;
        }
        String text = textSequence.toString();

        // 文本变化时重新测量宽度
        if (!text.equals(lastText)) {
            lastText = text;
            textWidth = getPaint().measureText(text);
        }

        // 单位转换：1dp = density 像素
        float density = getResources().getDisplayMetrics().density;
        float viewWidth = getWidth();
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        float maxWidth = viewWidth - leftPadding - rightPadding;

        // 文字短于可视宽度或未在运行时静态显示，不需要滚动
        if (textWidth <= maxWidth || !running) {
            drawClipped(canvas, text, leftPadding);
            return;
        }

        // 滚动总距离 = 文字宽度 + 24dp 间隙（文字之间留出空白，避免首尾相接）
        float totalDistance = textWidth + 24f * density;

        if (startPause) {
            if (System.currentTimeMillis() - startTime < 1200) {
                // The frame is still requested during the pause so the elapsed-time check runs
                // again.
                drawClipped(canvas, text, leftPadding);
                postInvalidateOnAnimation();
                return;
            }
            startPause = false;
            lastFrameTime = System.nanoTime();
            offset = 0f;
        }

        // 时间步进：用纳秒计算帧间时间差，速度恒定为 20dp/秒
        long currentTime = System.nanoTime();
        if (lastFrameTime > 0) {
            // For example, at density 2 with a 16ms frame, offset grows by 20 × 2 × 0.016 = 0.64
            // px.
            float deltaSec = (currentTime - lastFrameTime) / 1_000_000_000f;
            offset += 20f * density * deltaSec;
        }
        lastFrameTime = currentTime;

        // offset >= totalDistance 时一轮滚动完成，重置到起点并重新暂停1.2秒
        if (offset >= totalDistance) {
            // At this point the second copy has reached the left padding, so the static redraw
            // matches the last frame.
            offset = 0f;
            startPause = true;
            startTime = System.currentTimeMillis();
            drawClipped(canvas, text, leftPadding);
            postInvalidateOnAnimation();
            return;
        }

        // 双份文字首尾衔接：左份从 padding - offset 开始左移，
        // 右份紧跟在左份末尾之后（间距24dp），两份之间始终有可见间隙
        float x1 = leftPadding - offset;
        drawClipped(canvas, text, x1);
        // With text 300 px wide at density 2, totalDistance is 348, so this copy starts 48 px
        // after the first ends.
        drawClipped(canvas, text, x1 + totalDistance);
        postInvalidateOnAnimation();
    }
}
