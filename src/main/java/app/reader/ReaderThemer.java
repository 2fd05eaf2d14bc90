package app.reader;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.tornerix.android.tv.ui.novel.ReaderActivity;

import dialog.ScheduledRunnable;

/**
 * Pushes the current ReadConfig theme onto the reader's views, menus and status bar.
 */
public final class ReaderThemer {
    public int wallpaperColor = -1;
    public int accentColor = 0xFF64B5F6;
    /**
     * When theme 5 is active, true selects dark cards with light text over the wallpaper.
     */
    public boolean useLightUi = true;
    public final ReaderActivity activity;
    public final app.binding.ReaderLayoutBinding binding;
    public final ReaderActivity reader;

    public ReaderThemer(ReaderActivity activity, app.binding.ReaderLayoutBinding binding, ReaderActivity reader) {
        this.activity = activity;
        this.binding = binding;
        this.reader = reader;
    }

    /**
     * Only indexes 0 to 5 change and save the config. Any other index still re-applies the visuals
     * from the current config.
     */
    public void selectTheme(int index) {
        ReadConfig config = ReadConfig.getInstance();
        if (index >= 0 && index < 6) {
            config.themeIndex = index;
            int bg = ReadConfig.themePalettes[index][1];
            config.textColor = ReadConfig.themePalettes[index][0];
            config.bgColor = bg;
            if (index < 6) config.accentColor = ReadConfig.themeTextColors[index];
            // Paints are refreshed before repaginate() at the end, so page breaks use the new text
            // metrics.
            config.refreshPaints();
            config.save();
        }
        // This uses the passed index rather than config.themeIndex. An out-of-range index takes
        // the opaque branch with the existing bgColor.
        applyBackgroundMode(index);
        updateThemeButtons();
        // Passing false means the light-status-bar flag depends only on the background luminance.
        setLightStatusBar(false);
        applyTextColors();
        reader.repaginate();
    }

    public void applyBackgroundMode(int index) {
        // Index 5 is the transparent theme: the wallpaper shows through and the page itself draws
        // no background.
        if (index == 5) {
            binding.wallView.setVisibility(View.VISIBLE);
            binding.blurTarget.setBackgroundColor(0);
            binding.readView.setTransparentMode(true);

            View wall = binding.wallView;
            if (wall.getVisibility() != View.VISIBLE) return;
            // post() queues the runnable on the view's message queue, so it runs after this call
            // returns rather than inline.
            wall.post(new ScheduledRunnable(this, 7));
        } else {
            binding.wallView.setVisibility(View.GONE);
            // This reads bgColor from the config, so the config must already hold the new theme
            // colours.
            binding.blurTarget.setBackgroundColor(ReadConfig.getInstance().bgColor);
            binding.readView.setTransparentMode(false);
        }
    }

    public void setRoundedBackground(View view, int color) {
        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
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
        // isLightUi means light text on dark cards. It applies to theme 4, or to theme 5 when
        // useLightUi is set.
        boolean isTransparentWithLightWallpaper = config.themeIndex == 5 && useLightUi;
        boolean isLightUi = isTransparentWithLightWallpaper || config.themeIndex == 4;
        int cardBg, textMain, textSub, iconTint, textHint;
        if (isLightUi) {

            // Over the wallpaper the card alpha is 0xCC (about 80%), so the wallpaper stays
            // faintly visible.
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
        // Theme 5 takes its accent from this themer's accentColor field. Other themes use the
        // palette accent, with an out-of-range index falling back to entry 0.
        int accent = config.themeIndex == 5 ? accentColor : (config.themeIndex >= 0 && config.themeIndex < 6 ? ReadConfig.themeTextColors[config.themeIndex] : ReadConfig.themeTextColors[0]);
        android.content.res.ColorStateList iconTintList = android.content.res.ColorStateList.valueOf(iconTint);
        setCardBackground(binding.settingsBlur2, cardBg);
        setCardBackground(binding.bottomBlur, cardBg);
        setCardBackground(binding.settingsBlur, cardBg);
        setCardBackground(binding.menuBlur, cardBg);
        setCardBackground(binding.topBlur, cardBg);
        setCardBackground(binding.listBlur, cardBg);

        binding.shadowText.setTextColor(textMain);
        binding.backButton.setImageTintList(iconTintList);
        binding.bookmarkButton.setImageTintList(iconTintList);
        binding.moreButton.setImageTintList(iconTintList);
        binding.prevChapterButton.setTextColor(textSub);
        binding.nextChapterButton.setTextColor(textSub);
        binding.underlineText.setTextColor(textHint);
        binding.tocButton.setTextColor(textSub);
        binding.settingsButton.setTextColor(textSub);
        binding.nightButton.setTextColor(textSub);
        binding.brightnessLabel.setTextColor(textHint);
        binding.marginRightText.setTextColor(textHint);
        binding.boldText.setTextColor(textHint);
        binding.fontSizeText.setTextColor(textHint);
        binding.settingsNoteText.setTextColor(textHint);
        binding.italicText.setTextColor(textHint);
        binding.marginLeftText.setTextColor(textMain);
        binding.fontSizeMinus.setTextColor(textMain);
        binding.fontSizePlus.setTextColor(textMain);
        binding.fontFamilyText.setTextColor(textMain);
        binding.lineSpacingMinus.setTextColor(textMain);
        binding.lineSpacingPlus.setTextColor(textMain);
        binding.paddingText.setTextColor(textMain);
        binding.letterSpacingMinus.setTextColor(textMain);
        binding.letterSpacingPlus.setTextColor(textMain);
        binding.backgroundText.setTextColor(textHint);
        binding.colorText.setTextColor(textMain);
        binding.paragraphSpacingMinus.setTextColor(textMain);
        binding.paragraphSpacingPlus.setTextColor(textMain);
        binding.marginBottomText.setTextColor(textHint);
        binding.fontPickerButton.setTextColor(textMain);
        binding.settingsValueText.setTextColor(textMain);
        binding.shareText.setTextColor(textMain);
        binding.timeText.setTextColor(textMain);
        binding.batteryText.setTextColor(textMain);
        binding.progressText.setTextColor(textMain);
        binding.fontText.setTextColor(textMain);
        binding.chapterText.setTextColor(textMain);
        binding.themeText.setTextColor(textMain);
        binding.pageModeText.setTextColor(textHint);
        binding.settingsLabelText.setTextColor(textHint);
        binding.settingsHintText.setTextColor(textMain);
        binding.nightModeText.setTextColor(textHint);
        binding.justifyText.setTextColor(textHint);
        binding.hyphenText.setTextColor(textMain);
        binding.authorText.setTextColor(textMain);
        binding.categoryText.setTextColor(textMain);
        binding.resetButton.setTextColor(textMain);
        binding.catalogText.setTextColor(textHint);
        binding.modeText.setTextColor(textMain);
        binding.orientationText.setTextColor(textHint);
        binding.arrowImage.setImageTintList(iconTintList);
        binding.iconImage.setImageTintList(iconTintList);
        binding.coverImage.setImageTintList(iconTintList);
        binding.fontImportButton.setTextColor(textMain);
        binding.fontImportButton.setCompoundDrawableTintList(iconTintList);

        // Rebuilding the colour with rgb() drops its alpha. menuLight is true when the main text
        // is dark: 0xFF2D2D2D gives ≈ 0.18, and 0xFFE8E8E8 gives ≈ 0.91.
        boolean menuLight = luminance(android.graphics.Color.rgb(android.graphics.Color.red(textMain), android.graphics.Color.green(textMain), android.graphics.Color.blue(textMain))) < 0.5;
        // This strips the accent's alpha so each variant below can set its own. For example,
        // 0xFF1976D2 becomes chip 0x141976D2 (about 8%), input 0x22 (13%), stroke 0x30 (19%) and
        // current 0x40 (25%).
        int menuAccent = accent & 0x00FFFFFF;
        int menuChipBg = menuAccent | 0x14000000;
        int menuInputBg = menuAccent | 0x22000000;
        int menuStroke = menuAccent | 0x30000000;
        int menuCurrentBg = menuAccent | 0x40000000;
        android.content.res.ColorStateList menuIconTint = android.content.res.ColorStateList.valueOf(textMain);
        binding.sortButton.setImageTintList(menuIconTint);
        binding.locateButton.setImageTintList(menuIconTint);
        android.widget.TextView[] chips = {binding.chapterTab, binding.bookmarkTab, binding.noteTab};
        for (android.widget.TextView chip : chips) {
            android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
            gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            gd.setCornerRadius(dpToPx(18));
            gd.setColor(menuChipBg);
            chip.setBackground(gd);
            chip.setTextColor(textMain);
        }
        android.view.View[] circleBtns = {binding.locateButton, binding.sortButton};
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
            binding.searchEdit.setBackground(gd);
            binding.searchEdit.setTextColor(textMain);
            binding.searchEdit.setHintTextColor(textHint);
            binding.searchEdit.setCompoundDrawableTintList(android.content.res.ColorStateList.valueOf(textHint));
        }
        {
            android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
            gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            gd.setCornerRadius(dpToPx(2));
            gd.setColor(menuStroke);
            binding.separatorView.setBackground(gd);
        }
        binding.chapterTitleText.setTextColor(textMain);
        binding.emptyText.setTextColor(textHint);
        binding.errorText.setTextColor(textHint);
        binding.emptyView.setBackgroundColor(menuChipBg);
        binding.statusImage.setBackgroundColor(menuChipBg);
        {
            int informTextColor = menuLight ? 0xAA333333 : 0xAAFFFFFF;
            int informValueColor = menuLight ? 0x88444444 : 0x88FFFFFF;

            android.view.ViewGroup infoLayout = binding.infoLayout;
            // Only LinearLayout rows with at least two children are recoloured. Child 0 is treated
            // as the label and child 1 as the value, and each is changed only if it is a TextView.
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
        binding.listHintText.setTextColor(textHint);
        // 同步列表选中态到 adapter
        if (reader.chapterAdapter != null) {
            reader.chapterAdapter.textColorNormal = textMain;
            reader.chapterAdapter.textColorSelected = menuLight ? 0xFF1A1A1A : 0xDDFFFFFF;
            reader.chapterAdapter.backgroundSelected = menuCurrentBg;
            reader.chapterAdapter.strokeSelected = menuStroke;
            reader.chapterAdapter.strokeNormal = menuChipBg;
            reader.chapterAdapter.refresh();
        }
        // 透明模式下阅读区提示文字始终用浅色
        boolean readAreaLight = (config.themeIndex == 5) ? !useLightUi : config.isLightBackground();
        // Non-transparent themes pick dim grey or light grey from the background luminance.
        int readTextSub = config.themeIndex == 5 ? 0x99CCCCCC : (readAreaLight ? 0x80555555 : 0x80AAAAAA);
        binding.marginTopText.setTextColor(readTextSub);
        binding.borderText.setTextColor(readTextSub);
        binding.footerHintText.setTextColor(readTextSub);
        binding.clearImage.setImageTintList(android.content.res.ColorStateList.valueOf(readTextSub));
        {
            binding.pageNumberText.setTextColor(textSub);
        }
        android.content.res.ColorStateList accentTintList = android.content.res.ColorStateList.valueOf(accent);
        // The slider track is the accent at 0x33 alpha, about 20%.
        android.content.res.ColorStateList accentTrack = android.content.res.ColorStateList.valueOf(menuAccent | 0x33000000);
        binding.textSizeSeek.setThumbTintList(accentTintList);
        binding.textSizeSeek.setProgressTintList(accentTintList);
        binding.textSizeSeek.setProgressBackgroundTintList(accentTrack);
        binding.lineSpacingSeek.setThumbTintList(accentTintList);
        binding.lineSpacingSeek.setProgressTintList(accentTintList);
        binding.lineSpacingSeek.setProgressBackgroundTintList(accentTrack);
        binding.paragraphSpacingSeek.setThumbTintList(accentTintList);
        binding.paragraphSpacingSeek.setProgressTintList(accentTintList);
        binding.paragraphSpacingSeek.setProgressBackgroundTintList(accentTrack);
        binding.brightnessSeek.setThumbTintList(accentTintList);
        binding.brightnessSeek.setProgressTintList(accentTintList);
        binding.brightnessSeek.setProgressBackgroundTintList(accentTrack);
        int decorChipBg = isLightUi ? (menuAccent | 0x18000000) : menuChipBg;
        int decorChipStroke = isLightUi ? menuCurrentBg : menuStroke;
        android.view.View[] decorCards = {binding.tocButton, binding.settingsButton, binding.nightButton, binding.pageNumberText,
                binding.fontSizeMinus, binding.fontSizePlus, binding.paragraphSpacingMinus, binding.paragraphSpacingPlus,
                binding.lineSpacingMinus, binding.lineSpacingPlus,
                binding.letterSpacingMinus, binding.letterSpacingPlus, binding.fontPickerButton, binding.settingsValueText,
                binding.pageAnimButton, binding.speechButton, binding.resetButton, binding.fontImportButton,
                binding.autoPageButton};
        for (android.view.View card : decorCards) setRoundedBackground(card, decorChipBg);
        android.view.View[] dividers = {binding.topDivider, binding.middleDivider, binding.bottomDivider};
        for (android.view.View d : dividers) setRoundedBackground(d, decorChipStroke);
        SwitchCompat sw = binding.settingsSwitch;
        int switchAccent = menuAccent | 0x80000000;
        int switchTrackOff = isLightUi ? 0x40FFFFFF : 0x20000000;
        // The checked state must come before the empty state set, because ColorStateList uses the
        // first matching entry and an empty set matches everything.
        sw.setTrackTintList(new android.content.res.ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{switchAccent, switchTrackOff}));
        sw.setThumbTintList(new android.content.res.ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{accent, isLightUi ? 0xFFAAAAAA : 0xFFFFFFFF}));
        int addBg = isLightUi ? (menuAccent | 0x25000000) : menuChipBg;
        setCircleBackground(binding.backButton, addBg);
        setCircleBackground(binding.bookmarkButton, addBg);
        setCircleBackground(binding.moreButton, addBg);
        setRoundedBackground(binding.prevChapterButton, decorChipBg);
        setRoundedBackground(binding.nextChapterButton, decorChipBg);
        setCircleBackground(binding.iconImage, decorChipBg);
        // This runs last and reads the config itself, so the decoration follows the same theme
        // index.
        applyDecor(config);
    }

    /**
     * This uses the same rounding as ReadConfig.dpToPx, but with the activity's resources.
     */
    public int dpToPx(float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Theme index i is drawn on btns[i]. The array must keep six entries in that order to match
     * the loop.
     */
    public void updateThemeButtons() {
        int sel = ReadConfig.getInstance().themeIndex;
        android.view.View[] btns;
        btns = new android.view.View[]{
                binding.topBar, binding.leftBar, binding.rightBar, binding.bottomBar, binding.centerBar,
                binding.footerBar
        };

        for (int i = 0; i < 6; i++) {
            android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
            gd.setShape(android.graphics.drawable.GradientDrawable.OVAL);

            boolean isSelected = (i == sel);

            // Themes 0 to 4 are filled with their palette background. Theme 5's palette background
            // is fully transparent, so it gets a faint translucent circle instead.
            if (i < 5) {
                int bgColor = ReadConfig.themePalettes[i][1];
                gd.setColor(bgColor);

                boolean isTransparentWithLightWallpaper = (sel == 5 && useLightUi);
                boolean isLightUi = isTransparentWithLightWallpaper || sel == 4;
                int strokeColor = isLightUi ? 0xFFFFFFFF : 0xFF888888;
                int normalStroke = isLightUi ? 0x40FFFFFF : 0x25000000;
                gd.setStroke(isSelected ? dpToPx(2) : dpToPx(1), isSelected ? strokeColor : normalStroke);

                // The check mark contrasts with the swatch. For example, theme 4's 0xFF222222
                // gives ≈ 0.13, so the check is drawn in white.
                boolean isDark = luminance(bgColor) < 0.5;
                if (isSelected) {
                    // The drawable ic_theme_check must exist in the app package, because
                    // getIdentifier returns 0 for a missing name and getDrawable then throws.
                    // mutate() keeps the tint from spreading to other users of the same drawable.
                    android.graphics.drawable.Drawable checkD = activity.getResources().getDrawable(
                            activity.getResources().getIdentifier("ic_theme_check", "drawable",
                                    activity.getPackageName()), null).mutate();
                    checkD.setTint(isDark ? 0xFFFFFFFF : 0xFF333333);
                    // This leaves 8 dp on every side, so the check sits inside the circle.
                    android.graphics.drawable.InsetDrawable inset = new android.graphics.drawable.InsetDrawable(checkD, dpToPx(8));
                    android.graphics.drawable.LayerDrawable ld = new android.graphics.drawable.LayerDrawable(new android.graphics.drawable.Drawable[]{gd, inset});
                    btns[i].setBackground(ld);
                } else {
                    btns[i].setBackground(gd);
                }
            } else {
                // 透明模式按钮
                boolean isLightUi = sel == 4 || (sel == 5 && useLightUi);
                gd.setColor(isLightUi ? 0x20FFFFFF : 0x08000000);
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
        gd.setCornerRadius(dpToPx(16));
        gd.setColor(color);
        view.setBackground(gd);
    }

    /**
     * Decoration is hidden for value 0, for the transparent theme and for the night theme. Values
     * 1 to 3 map to drawables, and any other value or a missing resource also hides it.
     */
    public void applyDecor(ReadConfig config) {
        int decor = config.bgDecoration;
        boolean isTransparent = config.themeIndex == 5;
        boolean isNight = config.themeIndex == 4;
        if (decor == 0 || isTransparent || isNight) {
            binding.submitImage.setVisibility(View.GONE);
            return;
        }
        int resId = 0;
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
            binding.submitImage.setVisibility(View.GONE);
            return;
        }
        android.widget.ImageView decorView = binding.submitImage;
        decorView.setImageResource(resId);
        // The tint uses the text colour, so the decoration matches the page text.
        decorView.setImageTintList(android.content.res.ColorStateList.valueOf(config.textColor));
        decorView.setVisibility(View.VISIBLE);
    }

    public void setLightStatusBar(boolean light) {
        View decorView = activity.getWindow().getDecorView();
        // This is a read-modify-write, so other system UI flags set on the window are kept.
        int flags = decorView.getSystemUiVisibility();
        ReadConfig config = ReadConfig.getInstance();
        // The light-status-bar flag gives dark icons. Theme 5 always clears it; other themes set
        // it when asked or when the background is light.
        boolean useLight = config.themeIndex == 5 ? false : (light || config.isLightBackground());
        if (useLight) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }


    /**
     * Same weighting as ReadConfig.isLightBackground. Alpha is ignored, so a fully transparent
     * colour is judged by its RGB alone.
     */
    public static double luminance(int color) {
        int r = android.graphics.Color.red(color);
        int g = android.graphics.Color.green(color);
        int b = android.graphics.Color.blue(color);
        return (0.299 * r + 0.587 * g + 0.114 * b) / 255.0;
    }
}
