/*
 * Draws a circular progress ring: a faint full-circle track, a clockwise arc in the accent color
 * that starts at the top, and a glowing dot at the tip of the arc. All sizes are derived from the
 * view width on every draw.
 */
package app.audio;

import android.app.Activity;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class ProgressRingView extends View {
    public final Paint trackPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint       = new Paint(Paint.ANTI_ALIAS_FLAG);  // 光点画笔
    public final RectF arcBounds      = new RectF();                       // 弧线绘制区域(可复用避免每帧分配)
    /**
     * Default accent color, used until setAccentColor is called.
     */
    public int   accentColor = 0xFF66CCFF;
    public float progress    = 0f; // 进度0~1
    /**
     * Cached glow filter, rebuilt only when the needed glow radius changes, so a new filter is not
     * allocated every frame.
     */
    public BlurMaskFilter blurFilter;
    public float blurRadius;
    public ProgressRingView(Activity context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);  // 关闭硬件加速以支持 BlurMaskFilter 发光效果
        // 轨道画笔
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0x30000000);
        // 进度画笔
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(accentColor);
        // 光点画笔(作为进度尖端的亮点)
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(accentColor);
    }
    public void setProgress(float value) {
        // Clamps the value to 0..1, so 1.4 draws a full ring and -0.2 draws no progress arc.
        progress = Math.max(0f, Math.min(1f, value));
        invalidate();
    }
    public void setAccentColor(int color) {
        accentColor = color;
        progressPaint.setColor(accentColor);
        // Sets the dot color without its alpha. onDraw overwrites the alpha with 100 for the glow
        // and 240 for the core on every frame.
        dotPaint.setColor(Color.argb(180, Color.red(accentColor),
                Color.green(accentColor), Color.blue(accentColor)));
        invalidate();
    }
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;
        // Stroke is 6% of the width. For w=200: stroke=12, padding=8, the arc box spans 8 to 192,
        // and the radius is 92.
        float strokeWidth = w * 0.06f;
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        // Half the stroke plus 2 px keeps the rounded stroke inside the view bounds.
        float padding = strokeWidth / 2f + 2f;
        arcBounds.set(padding, padding, w - padding, h - padding);
        // 底下的轨道是全圈淡色背景
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        // 上面是进度强调色, 按比例画弧并标记当前位置
        float sweepAngle = progress * 360f;
        // At zero progress, only the track is drawn.
        if (progress > 0f) {
            canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
            // 在弧线尖端画一个发光的小点
            double angleRad = Math.toRadians(sweepAngle + -90);
            // The radius comes from the width only. cx and cy place the dot on the arc's center
            // line.
            float radius = (w - 2 * padding) / 2f;
            float cx = w / 2f + (float) (Math.cos(angleRad) * radius);
            float cy = h / 2f + (float) (Math.sin(angleRad) * radius);
            // 外层大模糊光晕
            float dotRadius = strokeWidth * 1.2f;
            float glowRadius = strokeWidth * 2.5f;
            // Rebuilds the filter when none exists yet or when the width has changed the glow
            // radius by more than 0.5 px.
            if (blurFilter == null || Math.abs(blurRadius - glowRadius) > 0.5f) {
                blurRadius = glowRadius;
                blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
            }
            dotPaint.setMaskFilter(blurFilter);
            dotPaint.setAlpha(100);
            canvas.drawCircle(cx, cy, dotRadius, dotPaint);
            // 内层实心点
            dotPaint.setMaskFilter(null);
            dotPaint.setAlpha(240);
            canvas.drawCircle(cx, cy, strokeWidth * 0.6f, dotPaint);
        }
    }
}
