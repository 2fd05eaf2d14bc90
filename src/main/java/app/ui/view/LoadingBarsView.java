/*
 * Draws three rounded bars in a row, bottom-aligned, whose heights are fractions of the view
 * height held in barScales. The constructor gives each bar a random starting fraction and keeps a
 * copy in barBaseScales. onDraw reads barScales, so redrawing after changing that array alters the
 * bars. onDetachedFromWindow cancels whatever animator is stored in the animator field and clears
 * it.
 */
package app.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class LoadingBarsView extends View {

    /**
     * One paint is reused for all three bars; onDraw sets its color from barColor before drawing.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float[] barScales = new float[3]; // 每条柱的高度比例 (0..1)
    public final float[] barBaseScales = new float[3]; // 每条柱的初始高度比例
    public int barColor = 0xDDFFFFFF;

    public ValueAnimator animator;

    public LoadingBarsView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(barColor);
        // 每条柱的随机初始高度比例 (0.15..1.0) — 非规则视觉节奏
        for (int i = 0; i < 3; i++) {
            float h = (float) Math.random() * 0.85f + 0.15f;
            barScales[i] = h;
            barBaseScales[i] = h;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops animation callbacks once the view has left the window;
        // nulling the field prevents a second cancel.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // Before layout the size is zero, so drawing is skipped.
        if (w == 0 || h == 0) return;

        // Bars take 22% of the width each and gaps 7%, which is 80% in total, centred with 10%
        // margins. For w=100 the bars start at x=10, 39 and 68 and are 22 wide. The corner radius
        // is half the bar width, so the ends are fully round.
        float barW = w * 0.22f, gap = w * 0.07f;
        float totalW = barW * 3 + gap * 2;
        float startX = (w - totalW) / 2f;

        paint.setColor(barColor);

        for (int i = 0; i < 3; i++) {
            float x = startX + i * (barW + gap);
            float yTop = h - h * barScales[i];  // barScales[i] = 1 - top/h → top = h * (1-scale)
            float yBottom = h;
            float r = barW / 2f;
            canvas.drawRoundRect(x, yTop, x + barW, yBottom, r, r, paint);
        }
    }

    public void setBarColor(int color) {
        this.barColor = color;
        paint.setColor(color);
        invalidate();
    }
}
