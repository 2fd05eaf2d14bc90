/*
 * Applies the reader's colour theme to every panel, label, seek bar and button in the reader
 * layout, using colours from the shared ReadConfig. selectTheme is the entry point. It copies a
 * palette row into ReadConfig, refreshes the paints and saves, then switches the background mode,
 * redraws the theme swatches, sets the status bar, recolours the widgets and asks the reader to
 * repaginate. applyTextColors picks one of two schemes, either dark cards with light text or light
 * cards with dark text, from themeIndex and useLightUi. It builds its translucent shades by
 * keeping the accent's RGB and OR-ing in a fixed alpha byte. Theme 5 is the transparent wallpaper
 * mode, and it alone reads this object's accentColor and useLightUi.
 */
package app.reader;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.tornerix.android.tv.ui.novel.ReaderActivity;

import dialog.ScheduledRunnable;

public final class ReaderThemer {
    public int wallpaperColor = -1;
    /**
     * Used as the accent only when themeIndex is 5; every other theme takes its accent from
     * ReadConfig.themeTextColors.
     */
    public int accentColor = 0xFF64B5F6;
    /**
     * Only matters for themes 4 and 5: with theme 5, true selects the translucent dark cards and
     * light text that theme 4 always gets.
     */
    public boolean useLightUi = true;
    public final ReaderActivity activity;
    public final app.binding.ReaderLayoutBinding binding;
    /**
     * Both this and activity have type ReaderActivity. activity supplies resources, the package
     * name and the window; reader supplies repaginate() and chapterAdapter.
     */
    public final ReaderActivity reader;

    public ReaderThemer(ReaderActivity activity, app.binding.ReaderLayoutBinding binding, ReaderActivity reader) {
        this.activity = activity;
        this.binding = binding;
        this.reader = reader;
    }

    /**
     * With index 2, the text becomes 0xFF2E4E3E, the background 0xFFDCE9D5 and the accent
     * 0xFF2E8B57. An out-of-range index skips the config update but still runs every refresh step
     * below against the unchanged config.
     */
    public void selectTheme(int index) {
        ReadConfig config = ReadConfig.getInstance();
        if (index >= 0 && index < 6) {
            config.themeIndex = index;
            int bg = ReadConfig.themePalettes[index][1];
            config.textColor = ReadConfig.themePalettes[index][0];
            config.bgColor = bg;
            if (index < 6) config.accentColor = ReadConfig.themeTextColors[index];
            // refreshPaints must precede repaginate so that the new text colour is in the paints;
            // save persists themeIndex, textColor and bgColor but not accentColor.
            config.refreshPaints();
            config.save();
        }
        applyBackgroundMode(index);
        updateThemeButtons();
        // Passing false leaves the choice to isLightBackground, so the status bar gets dark icons
        // only on a light background.
        setLightStatusBar(false);
        applyTextColors();
        reader.repaginate();
    }

    public void applyBackgroundMode(int index) {
        // Index 5 shows the wallpaper view and makes blurTarget and the read view transparent so
        // the wallpaper shows through; any other index restores an opaque bgColor fill.
        if (index == 5) {
            binding.wallView.setVisibility(View.VISIBLE);
            binding.blurTarget.setBackgroundColor(0);
            binding.readView.setTransparentMode(true);

            View wall = binding.wallView;
            if (wall.getVisibility() != View.VISIBLE) return;
            // post queues the ScheduledRunnable on the wall view's message queue, so it runs after
            // this call returns and after the visibility change above.
            wall.post(new ScheduledRunnable(this, 7));
        } else {
            binding.wallView.setVisibility(View.GONE);
            binding.blurTarget.setBackgroundColor(ReadConfig.getInstance().bgColor);
            binding.readView.setTransparentMode(false);
        }
    }

    public void setRoundedBackground(View view, int color) {
        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        // Uses this class's dpToPx, which reads the activity's display density.
        gd.setCornerRadius(dpToPx(20));
        gd.setColor(color);
        view.setBackground(gd);
    }

    public static void setCircleBackground(View view, int color) {
        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        gd.setColor(color);
        view.setBackground(gd);
    }

    public void applyTextColors() {
        ReadConfig config = ReadConfig.getInstance();
        // true only for theme 5 with useLightUi; this case gets the same scheme as theme 4, but
        // with translucent cards.
        boolean isTransparentWithLightWallpaper = config.themeIndex == 5 && useLightUi;
        boolean isLightUi = isTransparentWithLightWallpaper || config.themeIndex == 4;
        int cardBg, textMain, textSub, iconTint, textHint;
        if (isLightUi) {

            // Alpha 0xCC (about 80%) lets the wallpaper show through the cards in theme 5; theme 4
            // cards are opaque.
            cardBg = isTransparentWithLightWallpaper ? 0xCC1E1E1E : 0xFF1E1E1E;
            textMain = 0xFFE8E8E8;
            iconTint = 0xFFDDDDDD;
            textSub = 0xCCDDDDDD;
            textHint = 0x99AAAAAA;
        } else {
            cardBg = 0xFFFAFAFA;
            textMain = 0xFF2D2D2D;
            textSub = 0xCC333333;
            iconTint = 0xFF444444;
            textHint = 0x80555555;

        }
        // Theme 5 uses the runtime accentColor field; any other in-range index uses its palette
        // accent; anything else falls back to the first accent.
        int accent = config.themeIndex == 5 ? accentColor : (config.themeIndex >= 0 && config.themeIndex < 6 ? ReadConfig.themeTextColors[config.themeIndex] : ReadConfig.themeTextColors[0]);
        android.content.res.ColorStateList iconTintList = android.content.res.ColorStateList.valueOf(iconTint);
        setCardBackground(binding.topBar, cardBg);
        setCardBackground(binding.bottomBar, cardBg);
        setCardBackground(binding.settingPanel, cardBg);
        setCardBackground(binding.ttsPanel, cardBg);
        setCardBackground(binding.autoScrollPanel, cardBg);
        setCardBackground(binding.chapterPanel, cardBg);

        binding.tvTitle.setTextColor(textMain);
        binding.btnChapterTopBar.setImageTintList(iconTintList);
        binding.btnKeep.setImageTintList(iconTintList);
        binding.btnTts.setImageTintList(iconTintList);
        binding.btnPrevChapter.setTextColor(textSub);
        binding.btnNextChapter.setTextColor(textSub);
        binding.tvPageInfo.setTextColor(textHint);
        binding.tvAutoReadEntry.setTextColor(textSub);
        binding.btnMoreSetting.setTextColor(textSub);
        binding.btnAutoScroll.setTextColor(textSub);
        binding.tvBrightnessLabel.setTextColor(textHint);
        binding.tvFontSizeLabel.setTextColor(textHint);
        binding.tvLineSpacingLabel.setTextColor(textHint);
        binding.tvLetterSpacingLabel.setTextColor(textHint);
        binding.tvBgThemeLabelBar.setTextColor(textHint);
        binding.tvPageAnimLabelBar.setTextColor(textHint);
        binding.tvFontSize.setTextColor(textMain);
        binding.btnFontMinus.setTextColor(textMain);
        binding.btnFontPlus.setTextColor(textMain);
        binding.tvLineSpacing.setTextColor(textMain);
        binding.btnLineSpacingMinus.setTextColor(textMain);
        binding.btnLineSpacingPlus.setTextColor(textMain);
        binding.tvLetterSpacing.setTextColor(textMain);
        binding.btnLetterSpacingMinus.setTextColor(textMain);
        binding.btnLetterSpacingPlus.setTextColor(textMain);
        binding.tvParagraphSpacingLabel.setTextColor(textHint);
        binding.tvParagraphSpacing.setTextColor(textMain);
        binding.btnParagraphSpacingMinus.setTextColor(textMain);
        binding.btnParagraphSpacingPlus.setTextColor(textMain);
        binding.tvFontLabel.setTextColor(textHint);
        binding.btnFontSelect.setTextColor(textMain);
        binding.tvAutoScrollSpeed.setTextColor(textMain);
        binding.btnFontReset.setTextColor(textMain);
        binding.btnTtsEntry.setTextColor(textMain);
        binding.btnTtsMicrosoft.setTextColor(textMain);
        binding.btnAnimScroll.setTextColor(textMain);
        binding.btnAnimSmooth.setTextColor(textMain);
        binding.btnAnimNone.setTextColor(textMain);
        binding.btnAutoScrollPage.setTextColor(textMain);
        binding.btnAutoScrollSmooth.setTextColor(textHint);
        binding.tvAutoScrollSpeedLabel.setTextColor(textHint);
        // Overwritten below by readTextSub, which is the colour that stays.
        binding.tvBattery.setTextColor(textMain);
        binding.btnAutoScrollStop.setTextColor(textHint);
        binding.tvTtsParagraph.setTextColor(textHint);
        binding.tvTtsSourceLabel.setTextColor(textMain);
        binding.btnTtsSystem.setTextColor(textMain);
        binding.btnTtsTencent.setTextColor(textMain);
        binding.btnFontReset.setTextColor(textMain);
        binding.btnCloudTtsSetting.setTextColor(textHint);
        binding.tvTtsSpeedLabel.setTextColor(textMain);
        binding.tvTtsSpeed.setTextColor(textHint);
        binding.btnTtsPrev.setImageTintList(iconTintList);
        binding.btnTtsPlay.setImageTintList(iconTintList);
        binding.btnTtsNext.setImageTintList(iconTintList);
        binding.btnFontSelect.setTextColor(textMain);
        binding.btnFontSelect.setCompoundDrawableTintList(iconTintList);

        // textMain is rebuilt at full alpha and its brightness tested; dark text such as
        // 0xFF2D2D2D (about 0.18) gives menuLight true, while 0xFFE8E8E8 (about 0.91) gives false.
        boolean menuLight = luminance(android.graphics.Color.rgb(android.graphics.Color.red(textMain), android.graphics.Color.green(textMain), android.graphics.Color.blue(textMain))) < 0.5;
        // Keeps only the accent's RGB so that each shade below can set its own alpha: 0x14 is
        // about 8%, 0x22 about 13%, 0x30 about 19% and 0x40 25%. For accent 0xFF2E8B57, the chip
        // colour is 0x142E8B57.
        int menuAccent = accent & 0x00FFFFFF;
        int menuChipBg = menuAccent | 0x14000000;
        int menuInputBg = menuAccent | 0x22000000;
        int menuStroke = menuAccent | 0x30000000;
        int menuCurrentBg = menuAccent | 0x40000000;
        android.content.res.ColorStateList menuIconTint = android.content.res.ColorStateList.valueOf(textMain);
        binding.btnChapterReverse.setImageTintList(menuIconTint);
        binding.btnChapterLocate.setImageTintList(menuIconTint);
        // The three tabs get 18 dp pill backgrounds in the faint accent, with main text colour.
        android.widget.TextView[] chips = {binding.tabNovelChapter, binding.tabNovelBookmark, binding.tabNovelDetail};
        for (android.widget.TextView chip : chips) {
            android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
            gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            gd.setCornerRadius(dpToPx(18));
            gd.setColor(menuChipBg);
            chip.setBackground(gd);
            chip.setTextColor(textMain);
        }
        android.view.View[] circleBtns = {binding.btnChapterLocate, binding.btnChapterReverse};
        for (android.view.View btn : circleBtns) {
            android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
            gd.setShape(android.graphics.drawable.GradientDrawable.OVAL);
            gd.setColor(menuChipBg);
            btn.setBackground(gd);
        }
        {
            android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
            gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            gd.setCornerRadius(dpToPx(20));
            gd.setColor(menuInputBg);
            binding.etChapterSearch.setBackground(gd);
            binding.etChapterSearch.setTextColor(textMain);
            binding.etChapterSearch.setHintTextColor(textHint);
            binding.etChapterSearch.setCompoundDrawableTintList(android.content.res.ColorStateList.valueOf(textHint));
        }
        {
            android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
            gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            gd.setCornerRadius(dpToPx(2));
            gd.setColor(menuStroke);
            binding.chapterDragIndicator.setBackground(gd);
        }
        binding.novelDetailName.setTextColor(textMain);
        binding.novelDetailDescLabel.setTextColor(textHint);
        binding.novelDetailDesc.setTextColor(textHint);
        binding.novelDetailDivider.setBackgroundColor(menuChipBg);
        binding.novelDetailCover.setBackgroundColor(menuChipBg);
        {
            int informTextColor = menuLight ? 0xAA333333 : 0xAAFFFFFF;
            int informValueColor = menuLight ? 0x88444444 : 0x88FFFFFF;

            android.view.ViewGroup infoLayout = binding.novelDetailFields;
            // Walks the direct children of the detail field container. Only LinearLayout rows with
            // at least two children are recoloured: the first TextView gets the label colour and
            // the second gets the value colour. Other children are left as they are.
            for (int i = 0; i < infoLayout.getChildCount(); i++) {
                android.view.View child = infoLayout.getChildAt(i);
                if (child instanceof android.widget.LinearLayout) {
                    android.widget.LinearLayout row = (android.widget.LinearLayout) child;
                    if (row.getChildCount() >= 2) {
                        if (row.getChildAt(0) instanceof android.widget.TextView) {
                            android.widget.TextView label = (android.widget.TextView) row.getChildAt(0);
                            label.setTextColor(informTextColor);
                        }
                        if (row.getChildAt(1) instanceof android.widget.TextView) {
                            android.widget.TextView value = (android.widget.TextView) row.getChildAt(1);
                            value.setTextColor(informValueColor);
                        }
                    }
                }
            }
        }
        binding.tvBookmarkEmpty.setTextColor(textHint);
        // 同步列表选中态到 adapter
        if (reader.chapterAdapter != null) {
            reader.chapterAdapter.textColorNormal = textMain;
            reader.chapterAdapter.textColorSelected = menuLight ? 0xFF1A1A1A : 0xDDFFFFFF;
            reader.chapterAdapter.backgroundSelected = menuCurrentBg;
            reader.chapterAdapter.strokeSelected = menuStroke;
            reader.chapterAdapter.strokeNormal = menuChipBg;
            reader.chapterAdapter.notifyDataSetChanged();
        }
        // 透明模式下阅读区提示文字始终用浅色
        boolean readAreaLight = (config.themeIndex == 5) ? !useLightUi : config.isLightBackground();
        // Theme 5 always gets 0x99CCCCCC. Otherwise a light area gets 0x80555555 and a dark area
        // gets 0x80AAAAAA, half-transparent.
        int readTextSub = config.themeIndex == 5 ? 0x99CCCCCC : (readAreaLight ? 0x80555555 : 0x80AAAAAA);
        binding.tvCharCount.setTextColor(readTextSub);
        binding.tvReadTime.setTextColor(readTextSub);
        binding.tvBattery.setTextColor(readTextSub);
        binding.ivBattery.setImageTintList(android.content.res.ColorStateList.valueOf(readTextSub));
        {
            binding.btnThemeMore.setTextColor(textSub);
        }
        android.content.res.ColorStateList accentTintList = android.content.res.ColorStateList.valueOf(accent);
        // The unfilled part of each seek bar is the accent at alpha 0x33 (20%), and the thumb and
        // progress use the full accent.
        android.content.res.ColorStateList accentTrack = android.content.res.ColorStateList.valueOf(menuAccent | 0x33000000);
        binding.seekPage.setThumbTintList(accentTintList);
        binding.seekPage.setProgressTintList(accentTintList);
        binding.seekPage.setProgressBackgroundTintList(accentTrack);
        binding.seekBrightness.setThumbTintList(accentTintList);
        binding.seekBrightness.setProgressTintList(accentTintList);
        binding.seekBrightness.setProgressBackgroundTintList(accentTrack);
        binding.seekTtsSpeed.setThumbTintList(accentTintList);
        binding.seekTtsSpeed.setProgressTintList(accentTintList);
        binding.seekTtsSpeed.setProgressBackgroundTintList(accentTrack);
        binding.seekAutoScrollSpeed.setThumbTintList(accentTintList);
        binding.seekAutoScrollSpeed.setProgressTintList(accentTintList);
        binding.seekAutoScrollSpeed.setProgressBackgroundTintList(accentTrack);
        // With dark cards, the chips get a slightly stronger accent fill (0x18) and use the 25%
        // shade for the indicator pills; light cards use the 8% chip and 19% stroke shades.
        int decorChipBg = isLightUi ? (menuAccent | 0x18000000) : menuChipBg;
        int decorChipStroke = isLightUi ? menuCurrentBg : menuStroke;
        android.view.View[] decorCards = {binding.tvAutoReadEntry, binding.btnMoreSetting, binding.btnAutoScroll, binding.btnThemeMore,
                binding.btnFontMinus, binding.btnFontPlus, binding.btnParagraphSpacingMinus, binding.btnParagraphSpacingPlus,
                binding.btnLineSpacingMinus, binding.btnLineSpacingPlus,
                binding.btnLetterSpacingMinus, binding.btnLetterSpacingPlus, binding.btnFontSelect, binding.tvAutoScrollSpeed,
                binding.btnAnimCover, binding.btnTtsStop, binding.btnFontReset, binding.btnFontSelect,
                binding.btnAnimSlide};
        for (android.view.View card : decorCards) setRoundedBackground(card, decorChipBg);
        android.view.View[] dividers = {binding.animPillIndicator, binding.autoScrollTabIndicator, binding.ttsSourcePillIndicator};
        for (android.view.View d : dividers) setRoundedBackground(d, decorChipStroke);
        SwitchCompat sw = binding.switchTtsAutoScroll;
        int switchAccent = menuAccent | 0x80000000;
        int switchTrackOff = isLightUi ? 0x40FFFFFF : 0x20000000;
        // A ColorStateList takes the first state set that matches, so the checked entry must come
        // before the empty set, which matches every state.
        sw.setTrackTintList(new android.content.res.ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{switchAccent, switchTrackOff}));
        sw.setThumbTintList(new android.content.res.ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{accent, isLightUi ? 0xFFAAAAAA : 0xFFFFFFFF}));
        int addBg = isLightUi ? (menuAccent | 0x25000000) : menuChipBg;
        setCircleBackground(binding.btnChapterTopBar, addBg);
        setCircleBackground(binding.btnKeep, addBg);
        setCircleBackground(binding.btnTts, addBg);
        setRoundedBackground(binding.btnPrevChapter, decorChipBg);
        setRoundedBackground(binding.btnNextChapter, decorChipBg);
        setCircleBackground(binding.btnTtsPlay, decorChipBg);
        // Runs last so that the decoration tint uses the text colour selectTheme has just stored.
        applyDecor(config);
    }

    /**
     * Rounds to the nearest pixel the same way as ReadConfig.dpToPx, but with the activity's
     * resources.
     */
    public int dpToPx(float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Redraws the six round theme swatches, btnTheme0 to btnTheme5, matched by position to palette
     * indices 0 to 5. The selected swatch gets a thicker stroke and a check mark.
     */
    public void updateThemeButtons() {
        int sel = ReadConfig.getInstance().themeIndex;
        android.view.View[] btns;
        btns = new android.view.View[]{
                binding.btnTheme0, binding.btnTheme1, binding.btnTheme2, binding.btnTheme3, binding.btnTheme4,
                binding.btnTheme5
        };

        for (int i = 0; i < 6; i++) {
            android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
            gd.setShape(android.graphics.drawable.GradientDrawable.OVAL);

            boolean isSelected = (i == sel);

            // Swatches 0 to 4 fill with their palette background; swatch 5 gets a translucent fill
            // instead.
            if (i < 5) {
                int bgColor = ReadConfig.themePalettes[i][1];
                gd.setColor(bgColor);

                boolean isTransparentWithLightWallpaper = (sel == 5 && useLightUi);
                boolean isLightUi = isTransparentWithLightWallpaper || sel == 4;
                int strokeColor = isLightUi ? 0xFFFFFFFF : 0xFF888888;
                int normalStroke = isLightUi ? 0x40FFFFFF : 0x25000000;
                // The selected swatch gets a 2 dp stroke; the others get 1 dp.
                gd.setStroke(isSelected ? dpToPx(2) : dpToPx(1), isSelected ? strokeColor : normalStroke);

                // The check mark colour depends on the swatch's own brightness. Swatch 4
                // (0xFF222222, about 0.13) gets a white check; the lighter swatches get
                // 0xFF333333.
                boolean isDark = luminance(bgColor) < 0.5;
                if (isSelected) {
                    // The drawable is found by name at runtime. mutate() gives this copy its own
                    // state, so the tint does not change other users of the same drawable.
                    android.graphics.drawable.Drawable checkD = activity.getResources().getDrawable(
                            activity.getResources().getIdentifier("ic_theme_check", "drawable",
                                    activity.getPackageName()), null).mutate();
                    checkD.setTint(isDark ? 0xFFFFFFFF : 0xFF333333);
                    android.graphics.drawable.InsetDrawable inset = new android.graphics.drawable.InsetDrawable(checkD, dpToPx(8));
                    // Layers the 8 dp-inset check mark over the circle.
                    android.graphics.drawable.LayerDrawable ld = new android.graphics.drawable.LayerDrawable(new android.graphics.drawable.Drawable[]{gd, inset});
                    btns[i].setBackground(ld);
                } else {
                    btns[i].setBackground(gd);
                }
            } else {
                // 透明模式按钮
                boolean isLightUi = sel == 4 || (sel == 5 && useLightUi);
                gd.setColor(isLightUi ? 0x20FFFFFF : 0x08000000);
                // The stroke is white when selected with dark cards, grey when selected otherwise,
                // and faint when not selected.
                gd.setStroke(isSelected ? dpToPx(2) : dpToPx(1), isSelected ? (isLightUi ? 0xFFFFFFFF : 0xFF666666) : (isLightUi ? 0x88FFFFFF : 0x55888888));

                if (isSelected) {
                    android.graphics.drawable.Drawable checkD = activity.getResources().getDrawable(
                            activity.getResources().getIdentifier("ic_theme_check", "drawable",
                                    activity.getPackageName()), null).mutate();
                    checkD.setTint(isLightUi ? 0xFFFFFFFF : 0xFF333333);
                    android.graphics.drawable.InsetDrawable inset = new android.graphics.drawable.InsetDrawable(checkD, dpToPx(8));
                    android.graphics.drawable.LayerDrawable ld = new android.graphics.drawable.LayerDrawable(new android.graphics.drawable.Drawable[]{gd, inset});
                    btns[i].setBackground(ld);
                } else {
                    btns[i].setBackground(gd);
                }
            }
        }
    }

    public void setCardBackground(View view, int color) {
        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        // Panels use 16 dp corners; chips and buttons use 20 dp in setRoundedBackground.
        gd.setCornerRadius(dpToPx(16));
        gd.setColor(color);
        view.setBackground(gd);
    }

    public void applyDecor(ReadConfig config) {
        int decor = config.bgDecoration;
        boolean isTransparent = config.themeIndex == 5;
        boolean isNight = config.themeIndex == 4;
        // The decoration is hidden for code 0, and in the transparent (5) and dark (4) themes,
        // whatever code is stored.
        if (decor == 0 || isTransparent || isNight) {
            binding.ivBgDecoration.setVisibility(View.GONE);
            return;
        }
        int resId = 0;
        // Codes 1 to 3 map to drawables by name. Any other code leaves resId at 0, and so does a
        // name that getIdentifier cannot find; either way the view is hidden.
        switch (decor) {
            case 1:
                resId = activity.getResources().getIdentifier("ic_decor_bamboo", "drawable", activity.getPackageName());
                break;
            case 2:
                resId = activity.getResources().getIdentifier("ic_decor_leaf", "drawable", activity.getPackageName());
                break;
            case 3:
                resId = activity.getResources().getIdentifier("ic_decor_ginkgo", "drawable", activity.getPackageName());
                break;
        }
        if (resId == 0) {
            binding.ivBgDecoration.setVisibility(View.GONE);
            return;
        }
        android.widget.ImageView decorView = binding.ivBgDecoration;
        decorView.setImageResource(resId);
        // Tinted with the theme's text colour, so the decoration matches the text.
        decorView.setImageTintList(android.content.res.ColorStateList.valueOf(config.textColor));
        decorView.setVisibility(View.VISIBLE);
    }

    public void setLightStatusBar(boolean light) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        ReadConfig config = ReadConfig.getInstance();
        // Theme 5 always clears the flag, which gives light status-bar icons. Otherwise, the light
        // argument or a light background sets it, which gives dark icons.
        boolean useLight = config.themeIndex == 5 ? false : (light || config.isLightBackground());
        if (useLight) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }


    /**
     * Uses the same weights as ReadConfig.isLightBackground and ignores alpha; the result runs
     * from 0 (black) to 1 (white), and callers treat values under 0.5 as dark.
     */
    public static double luminance(int color) {
        int r = android.graphics.Color.red(color);
        int g = android.graphics.Color.green(color);
        int b = android.graphics.Color.blue(color);
        return (0.299 * r + 0.587 * g + 0.114 * b) / 255.0;
    }
}
