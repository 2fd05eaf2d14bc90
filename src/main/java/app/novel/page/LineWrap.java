/*
 * Splits text into lines by asking the paint how many characters from each start fit the width,
 * measuring forward, and empty text gives an empty list.
 */
package app.novel.page;

import android.text.TextPaint;

import java.util.ArrayList;

/** Breaks text into lines that fit a width. */
public final class LineWrap {
    public static ArrayList<String> wrap(String text, TextPaint paint, int width) {
        ArrayList<String> lines = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            int count = paint.breakText(text, start, text.length(), true, width, null);
            // A count of 0, where nothing fits, is forced to 1 so that start always advances and
            // the loop ends, though such a line may overflow the width.
            if (count <= 0) count = 1;
            lines.add(text.substring(start, start + count));
            start += count;
        }
        return lines;
    }
}
