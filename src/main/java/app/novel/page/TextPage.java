/*
 * Holds the laid-out lines of one page and draws them into a bitmap that is reused until the page
 * is marked dirty or the size changes. For each line it draws a translucent highlight band, then a
 * bookmark bar at the left margin for marked body paragraphs, then the text with the title or body
 * paint from the shared ReadConfig. clearHighlight sets dirty so that the next getBitmap redraws.
 */
package app.novel.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Set;

import app.reader.ReadConfig;

/** One page of laid-out text; draws itself into a cached bitmap. */
public final class TextPage {
    public final ArrayList<TextLine> lines = new ArrayList<>();
    public Bitmap bitmap;
    public Set<Integer> bookmarks;
    /**
     * Starts true so that the first getBitmap call always draws.
     */
    public boolean dirty = true;

    public Bitmap getBitmap(int width, int height) {
        // Bitmap.createBitmap rejects sizes that are not positive, so null is returned instead.
        if (width <= 0 || height <= 0) return null;
        if (bitmap != null && !bitmap.isRecycled() && !dirty && bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        // A missing, recycled or differently sized bitmap is replaced, and otherwise the old one
        // is cleared to transparent and drawn over again.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            bitmap.eraseColor(0);
        }
        ReadConfig cfg = ReadConfig.getInstance();
        Canvas canvas = new Canvas(bitmap);
        float left = ReadConfig.dpToPx(cfg.paddingH);
        Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (TextLine line : lines) {
            if (line.highlighted) {
                mark.setColor(cfg.accentColor);
                // Alpha scales with progress, so a progress of 0.5 gives 0x40 × 0.5 = 32, and a
                // full highlight is a band about a quarter opaque.
                mark.setAlpha((int) (0x40 * line.highlightProgress));
                canvas.drawRect(left, line.top, width - left, line.bottom, mark);
            }
            if (!line.isTitle && bookmarks != null && bookmarks.contains(line.paragraphIndex)) {
                mark.setColor(cfg.accentColor);
                mark.setAlpha(0xFF);
                // A 4-pixel bar a third of the way into the left padding, so a padding of 48 px
                // puts it from x 16 to 20.
                canvas.drawRect(left / 3, line.top, left / 3 + 4, line.bottom, mark);
            }
            canvas.drawText(line.text, left, line.baseline, line.isTitle ? cfg.titlePaint : cfg.bodyPaint);
        }
        dirty = false;
        return bitmap;
    }

    public boolean containsParagraph(int paragraph) {
        for (TextLine line : lines) {
            if (!line.isTitle && line.paragraphIndex == paragraph) return true;
        }
        return false;
    }

    public void clearSelection() {
        clearHighlight();
    }

    public void clearHighlight() {
        for (TextLine line : lines) {
            if (line.highlighted) {
                line.highlighted = false;
                line.highlightProgress = 0f;
                dirty = true;
            }
        }
    }
}
