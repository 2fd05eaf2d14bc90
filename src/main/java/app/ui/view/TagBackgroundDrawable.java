package app.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of a card's title badge: a dark rounded tag. When filled and measured, the part under the title (ratio of the
 * width) is drawn in the accent colour. shadowAlpha draws a soft drop shadow under it.
 */
public final class TagBackgroundDrawable extends Drawable {
    public final float largeRadius;
    public final float smallRadius;
    public boolean filled;
    public boolean measured;
    public float shadowAlpha;
    public float ratio;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TagBackgroundDrawable(float largeRadius, float smallRadius) {
        this.largeRadius = largeRadius;
        this.smallRadius = smallRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        if (shadowAlpha > 0) {
            paint.setColor(Color.argb((int) (shadowAlpha * 255), 0, 0, 0));
            canvas.drawRoundRect(new RectF(rect.left, rect.top + smallRadius / 2, rect.right, rect.bottom + smallRadius / 2), smallRadius, smallRadius, paint);
        }
        paint.setColor(0xB3000000);
        canvas.drawRoundRect(rect, smallRadius, smallRadius, paint);
        if (filled && measured) {
            canvas.save();
            canvas.clipRect(rect.left, rect.top, rect.left + rect.width() * ratio, rect.bottom);
            paint.setColor(0xFFFF7043);
            canvas.drawRoundRect(rect, smallRadius, smallRadius, paint);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
