/*
 * Holds the reader's typography, colour, theme and page-geometry settings in one lazily created
 * shared object. The constructor loads them from the private "read_config" preferences, and save()
 * writes them back. Two TextPaints, one for titles and one for body text, are built from these
 * settings. After textSize, textColor or letterSpacing change, refreshPaints() must be called or
 * the paints keep the old values. The layout fields (insets, viewHeight, pageCount) are not
 * persisted; they start at zero, and getTopOffset/getContentHeight read them.
 */
package app.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import com.tornerix.android.tv.App;

import java.io.File;

public final class ReadConfig {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    public static volatile ReadConfig instance;
    public final SharedPreferences prefs;

    // --- 设置项 ---
    public int textSize = 21;
    public int textColor = 0xFF333333;
    public int bgColor = 0xFFF5F5DC;
    public int pageAnim = 1;
    public float lineSpacing = 1.7f;
    public float letterSpacing = 0.3f;
    public int paragraphSpacing = 8;
    public int paddingH = 20;
    public int paddingV = 0;
    public float brightness = -1f;

    // --- 主题 ---
    public int themeIndex = 0;
    public boolean nightMode = false;
    public int lastDayTheme = 1;
    public int bgDecoration = 0;
    public int accentColor = 0xFF1E90FF;

    // --- 页面尺寸 ---
    public int topInset = 0;
    public int pendingOffset = 0;
    public int bottomInset = 0;
    public int sideInset = 0;
    public int pageCount = 0;
    public int viewHeight = 0;

    // 各主题的 {文字颜色, 背景颜色}
    public static final int[][] themePalettes = {
            {0xFF2D2D2D, 0xFFF8F5F0},
            {0xFF4A3728, 0xFFF5EDDA},
            {0xFF2E4E3E, 0xFFDCE9D5},
            {0xFF2D3E50, 0xFFD5DFE8},
            {0xFFB0B0B0, 0xFF222222},
            {0xFFE0E0E0, 0x00000000},
    };
    // 各主题的强调色
    public static final int[] themeTextColors = {
            0xFF1976D2, 0xFFD2691E, 0xFF2E8B57, 0xFF4682B4, 0xFF8A9DC7, 0xFF1E90FF,
    };

    // --- 画笔 ---
    public final TextPaint titlePaint;
    public final TextPaint bodyPaint;

    public ReadConfig() {
        prefs = App.instance.getSharedPreferences("read_config", Context.MODE_PRIVATE);
        textSize = prefs.getInt("textSize", 21);
        textColor = prefs.getInt("textColor", 0xFF333333);
        bgColor = prefs.getInt("bgColor", 0xFFF5F5DC);
        pageAnim = prefs.getInt("pageAnim", 1);
        lineSpacing = prefs.getFloat("lineSpacing", 1.7f);
        letterSpacing = prefs.getFloat("letterSpacing", 0.3f);
        paragraphSpacing = prefs.getInt("paragraphSpacing", 8);
        paddingH = prefs.getInt("paddingH", 20);
        paddingV = prefs.getInt("paddingV", 0);
        // Positive stored values are clamped to 0, so the vertical padding loaded here is always
        // zero or negative; a stored 6 reads back as 0.
        if (paddingV > 0) paddingV = 0;
        brightness = prefs.getFloat("brightness", -1f);
        themeIndex = prefs.getInt("themeIndex", 0);
        // Values of 6 or more become 5, the last palette row; a stored 9 reads as 5.
        if (themeIndex >= 6) themeIndex = 5;
        nightMode = prefs.getBoolean("nightMode", false);
        lastDayTheme = prefs.getInt("lastDayTheme", 1);
        bgDecoration = prefs.getInt("bgDecoration", 0);

        titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(textColor);
        // The title is drawn 4 sp larger than the body, so the default 21 sp body gives a 25 sp
        // title.
        titlePaint.setTextSize(spToPx(textSize + 4));
        titlePaint.setLetterSpacing(letterSpacing);
        bodyPaint = new TextPaint();
        bodyPaint.setAntiAlias(true);
        bodyPaint.setColor(textColor);
        bodyPaint.setTextSize(spToPx(textSize));
        bodyPaint.setLetterSpacing(letterSpacing);
        // Must run after both paints exist, because loadTypeface sets the typeface on each of
        // them.
        loadTypeface();
    }

    /**
     * The first caller on any thread constructs the instance; later calls return the same object.
     * The constructor needs App.instance to be usable by then.
     */
    public static ReadConfig getInstance() {
        if (instance == null) synchronized (ReadConfig.class) {
            if (instance == null) instance = new ReadConfig();
        }
        return instance;
    }

    public static float spToPx(float sp) {
        // scaledDensity includes the user's font scale; at 2.0, a 25 sp title becomes 50 px.
        return sp * App.instance.getResources().getDisplayMetrics().scaledDensity;
    }

    public void loadTypeface() {
        // fontPath is read from the preferences on every call and is not written by save(); an
        // empty path keeps the default typefaces.
        String fontPath = prefs.getString("fontPath", "");
        Typeface base = null;
        if (!fontPath.isEmpty()) {
            try {
                File f = new File(fontPath);
                // A missing file leaves base null, and so does a load that throws (that case is
                // logged); both fall through to the default typefaces below.
                if (f.exists()) base = Typeface.createFromFile(f);
            } catch (Exception e) {
                Log.w("ReadConfig", "加载自定义字体失败: " + fontPath, e);
            }
        }
        if (base != null) {
            // The title uses a bold style derived from the custom face, so both paints share one
            // font family.
            titlePaint.setTypeface(Typeface.create(base, Typeface.BOLD));
            bodyPaint.setTypeface(base);
        } else {
            titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
            bodyPaint.setTypeface(Typeface.DEFAULT);
        }
    }

    // --- 布局计算 ---
    public int getTopOffset() {
        // Because paddingV loads as 0 or below, the result is topInset or less.
        return topInset + dpToPx(paddingV);
    }

    public int getContentHeight() {
        // For example, viewHeight 1920 with bottomInset 48 and paddingV 0 gives 1872 px.
        return viewHeight - bottomInset - dpToPx(paddingV);
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 20 dp at
        // density 2.625 is 52.5 + 0.5, which gives 53.
        return (int) (dp * App.instance.getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean isLightBackground() {
        // Night mode always counts as dark, whatever bgColor holds.
        if (nightMode) return false;
        int r = android.graphics.Color.red(bgColor);
        int g = android.graphics.Color.green(bgColor);
        int b = android.graphics.Color.blue(bgColor);
        // Weighted brightness in 0..1. For the default 0xFFF5F5DC, (0.299·245 + 0.587·245 +
        // 0.114·220)/255 is about 0.95, so the background is light.
        double luminance = (0.299 * r + 0.587 * g + 0.114 * b) / 255.0;
        return luminance > 0.5;
    }

    // --- 持久化 ---
    public void save() {
        // apply() commits in memory at once and writes to disk asynchronously; accentColor and
        // fontPath are not among the saved keys.
        prefs.edit()
                .putInt("textSize", textSize).putInt("textColor", textColor).putInt("bgColor", bgColor)
                .putInt("pageAnim", pageAnim).putFloat("lineSpacing", lineSpacing).putFloat("letterSpacing", letterSpacing)
                .putInt("paragraphSpacing", paragraphSpacing).putInt("paddingH", paddingH).putInt("paddingV", paddingV)
                .putFloat("brightness", brightness).putInt("themeIndex", themeIndex).putBoolean("nightMode", nightMode)
                .putInt("lastDayTheme", lastDayTheme).putInt("bgDecoration", bgDecoration).apply();
    }

    /**
     * Re-derives both paints from the current fields and reloads the typeface from preferences,
     * mirroring the constructor's setup.
     */
    public void refreshPaints() {
        titlePaint.setColor(textColor);
        titlePaint.setTextSize(spToPx(textSize + 4));
        titlePaint.setLetterSpacing(letterSpacing);
        bodyPaint.setColor(textColor);
        bodyPaint.setTextSize(spToPx(textSize));
        bodyPaint.setLetterSpacing(letterSpacing);
        loadTypeface();
    }
}
