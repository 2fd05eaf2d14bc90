package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.custom.CustomWallView;
import com.tornerix.android.tv.ui.novel.view.ReadView;

import binding.Decoder;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

/**
 * Holds references to the reader screen's views and nothing else. It does no inflating or lookup
 * by ID itself. Every field is final, so a binding keeps pointing at the views it was built with
 * for its whole life.
 */
public final class ReaderLayoutBinding implements Decoder {

    /**
     * root is the first constructor argument and the view that getRoot hands back. It is a
     * FrameLayout, as are contentFrame, menuFrame, listFrame, drawerFrame and settingsFrame, so
     * check that a reference really is root before treating it as the screen's outer view.
     */
    @NonNull public final FrameLayout root;
    @NonNull public final FrameLayout contentFrame;
    @NonNull public final View topDivider;
    @NonNull public final View bottomDivider;
    @NonNull public final BlurView topBlur;
    @NonNull public final FrameLayout menuFrame;
    @NonNull public final View menuDivider;
    /**
     * blurTarget is the only BlurTarget here. Every other blur field is a BlurView, so the two
     * types are not interchangeable when code reaches for this one.
     */
    @NonNull public final BlurTarget blurTarget;
    @NonNull public final BlurView bottomBlur;
    @NonNull public final TextView titleText;
    @NonNull public final TextView chapterText;
    @NonNull public final TextView progressText;
    @NonNull public final TextView brightnessText;
    @NonNull public final TextView fontText;
    @NonNull public final TextView spacingText;
    @NonNull public final TextView themeText;
    @NonNull public final TextView pageModeText;
    @NonNull public final TextView nightModeText;
    @NonNull public final ImageButton backButton;
    @NonNull public final ImageButton prevButton;
    @NonNull public final ImageButton nextButton;
    @NonNull public final TextView catalogText;
    @NonNull public final TextView bookmarkText;
    @NonNull public final TextView searchText;
    @NonNull public final TextView shareText;
    @NonNull public final TextView settingsText;
    @NonNull public final ImageButton refreshButton;
    @NonNull public final TextView autoPageText;
    @NonNull public final TextView speedText;
    @NonNull public final TextView volumeText;
    @NonNull public final TextView marginText;
    @NonNull public final TextView lineText;
    @NonNull public final TextView indentText;
    @NonNull public final TextView widthText;
    @NonNull public final TextView heightText;
    @NonNull public final TextView columnText;
    @NonNull public final View topBar;
    @NonNull public final View leftBar;
    @NonNull public final View rightBar;
    @NonNull public final View bottomBar;
    @NonNull public final View centerBar;
    @NonNull public final View footerBar;
    @NonNull public final TextView pageNumberText;
    @NonNull public final ImageButton moreButton;
    @NonNull public final TextView timeText;
    @NonNull public final TextView batteryText;
    @NonNull public final ImageView coverImage;
    @NonNull public final ImageView iconImage;
    @NonNull public final ImageView arrowImage;
    @NonNull public final TextView sourceText;
    @NonNull public final TextView authorText;
    @NonNull public final TextView categoryText;
    @NonNull public final View separatorView;
    @NonNull public final BlurView listBlur;
    @NonNull public final FrameLayout listFrame;
    @NonNull public final View listDivider;
    @NonNull public final LinearLayout searchBox;
    @NonNull public final EditText searchInput;
    @NonNull public final ImageView clearImage;
    @NonNull public final ImageView submitImage;
    @NonNull public final LinearLayout progressRow;
    @NonNull public final ProgressBar loadingBar;
    @NonNull public final ImageView statusImage;
    @NonNull public final TextView errorText;
    @NonNull public final TextView emptyText;
    @NonNull public final View emptyView;
    @NonNull public final LinearLayout chapterRow;
    @NonNull public final TextView chapterTitleText;
    /**
     * readView is the only ReadView field. wallView is the only CustomWallView field. Code needing
     * either type has just this one reference to use.
     */
    @NonNull public final ReadView readView;
    @NonNull public final LinearLayout drawerLayout;
    @NonNull public final FrameLayout drawerFrame;
    @NonNull public final RecyclerView chapterList;
    @NonNull public final RecyclerView bookmarkList;
    @NonNull public final SeekBar brightnessSeek;
    @NonNull public final SeekBar fontSeek;
    @NonNull public final SeekBar spacingSeek;
    @NonNull public final SeekBar speedSeek;
    @NonNull public final BlurView settingsBlur;
    @NonNull public final SwitchCompat nightSwitch;
    @NonNull public final TextView nightLabelText;
    @NonNull public final LinearLayout pageModeRow;
    /**
     * pageModeText2 and pageModeText are separate fields, and so are themeText2 and themeText.
     * Setting text on one never changes the other.
     */
    @NonNull public final TextView pageModeText2;
    @NonNull public final LinearLayout themeRow;
    @NonNull public final TextView themeText2;
    @NonNull public final ScrollView settingsScroll;
    /**
     * settingsBlur2, settingsBlur and menuBlur are three separate BlurView references. Code that
     * configures one of them leaves the other two as they were.
     */
    @NonNull public final BlurView settingsBlur2;
    @NonNull public final BlurView menuBlur;
    @NonNull public final FrameLayout settingsFrame;
    @NonNull public final View settingsDivider;
    @NonNull public final TextView settingsTitleText;
    @NonNull public final TextView settingsValueText;
    @NonNull public final TextView settingsLabelText;
    @NonNull public final TextView settingsHintText;
    @NonNull public final TextView settingsNoteText;
    @NonNull public final TextView settingsExtraText;
    @NonNull public final TextView lineSpacingText;
    @NonNull public final TextView marginTopText;
    @NonNull public final TextView marginBottomText;
    @NonNull public final TextView marginLeftText;
    @NonNull public final TextView marginRightText;
    @NonNull public final TextView paddingText;
    @NonNull public final TextView fontSizeText;
    @NonNull public final TextView fontFamilyText;
    @NonNull public final TextView boldText;
    @NonNull public final TextView italicText;
    @NonNull public final TextView underlineText;
    @NonNull public final TextView colorText;
    @NonNull public final TextView backgroundText;
    @NonNull public final TextView borderText;
    @NonNull public final TextView shadowText;
    @NonNull public final TextView alignText;
    @NonNull public final TextView justifyText;
    @NonNull public final TextView hyphenText;
    @NonNull public final TextView orientationText;
    @NonNull public final TextView modeText;
    @NonNull public final CustomWallView wallView;

    public ReaderLayoutBinding(@NonNull FrameLayout root, @NonNull FrameLayout contentFrame, @NonNull View topDivider, @NonNull View bottomDivider, @NonNull BlurView topBlur, @NonNull FrameLayout menuFrame, @NonNull View menuDivider, @NonNull BlurTarget blurTarget, @NonNull BlurView bottomBlur, @NonNull TextView titleText, @NonNull TextView chapterText, @NonNull TextView progressText, @NonNull TextView brightnessText, @NonNull TextView fontText, @NonNull TextView spacingText, @NonNull TextView themeText, @NonNull TextView pageModeText, @NonNull TextView nightModeText, @NonNull ImageButton backButton, @NonNull ImageButton prevButton, @NonNull ImageButton nextButton, @NonNull TextView catalogText, @NonNull TextView bookmarkText, @NonNull TextView searchText, @NonNull TextView shareText, @NonNull TextView settingsText, @NonNull ImageButton refreshButton, @NonNull TextView autoPageText, @NonNull TextView speedText, @NonNull TextView volumeText, @NonNull TextView marginText, @NonNull TextView lineText, @NonNull TextView indentText, @NonNull TextView widthText, @NonNull TextView heightText, @NonNull TextView columnText, @NonNull View topBar, @NonNull View leftBar, @NonNull View rightBar, @NonNull View bottomBar, @NonNull View centerBar, @NonNull View footerBar, @NonNull TextView pageNumberText, @NonNull ImageButton moreButton, @NonNull TextView timeText, @NonNull TextView batteryText, @NonNull ImageView coverImage, @NonNull ImageView iconImage, @NonNull ImageView arrowImage, @NonNull TextView sourceText, @NonNull TextView authorText, @NonNull TextView categoryText, @NonNull View separatorView, @NonNull BlurView listBlur, @NonNull FrameLayout listFrame, @NonNull View listDivider, @NonNull LinearLayout searchBox, @NonNull EditText searchInput, @NonNull ImageView clearImage, @NonNull ImageView submitImage, @NonNull LinearLayout progressRow, @NonNull ProgressBar loadingBar, @NonNull ImageView statusImage, @NonNull TextView errorText, @NonNull TextView emptyText, @NonNull View emptyView, @NonNull LinearLayout chapterRow, @NonNull TextView chapterTitleText, @NonNull ReadView readView, @NonNull LinearLayout drawerLayout, @NonNull FrameLayout drawerFrame, @NonNull RecyclerView chapterList, @NonNull RecyclerView bookmarkList, @NonNull SeekBar brightnessSeek, @NonNull SeekBar fontSeek, @NonNull SeekBar spacingSeek, @NonNull SeekBar speedSeek, @NonNull BlurView settingsBlur, @NonNull SwitchCompat nightSwitch, @NonNull TextView nightLabelText, @NonNull LinearLayout pageModeRow, @NonNull TextView pageModeText2, @NonNull LinearLayout themeRow, @NonNull TextView themeText2, @NonNull ScrollView settingsScroll, @NonNull BlurView settingsBlur2, @NonNull BlurView menuBlur, @NonNull FrameLayout settingsFrame, @NonNull View settingsDivider, @NonNull TextView settingsTitleText, @NonNull TextView settingsValueText, @NonNull TextView settingsLabelText, @NonNull TextView settingsHintText, @NonNull TextView settingsNoteText, @NonNull TextView settingsExtraText, @NonNull TextView lineSpacingText, @NonNull TextView marginTopText, @NonNull TextView marginBottomText, @NonNull TextView marginLeftText, @NonNull TextView marginRightText, @NonNull TextView paddingText, @NonNull TextView fontSizeText, @NonNull TextView fontFamilyText, @NonNull TextView boldText, @NonNull TextView italicText, @NonNull TextView underlineText, @NonNull TextView colorText, @NonNull TextView backgroundText, @NonNull TextView borderText, @NonNull TextView shadowText, @NonNull TextView alignText, @NonNull TextView justifyText, @NonNull TextView hyphenText, @NonNull TextView orientationText, @NonNull TextView modeText, @NonNull CustomWallView wallView) {
        // Each assignment keeps the caller's reference and follows the field order. No view is
        // created, copied or reparented here.
        this.root = root;
        this.contentFrame = contentFrame;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.topBlur = topBlur;
        this.menuFrame = menuFrame;
        this.menuDivider = menuDivider;
        this.blurTarget = blurTarget;
        this.bottomBlur = bottomBlur;
        this.titleText = titleText;
        this.chapterText = chapterText;
        this.progressText = progressText;
        this.brightnessText = brightnessText;
        this.fontText = fontText;
        this.spacingText = spacingText;
        this.themeText = themeText;
        this.pageModeText = pageModeText;
        this.nightModeText = nightModeText;
        this.backButton = backButton;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.catalogText = catalogText;
        this.bookmarkText = bookmarkText;
        this.searchText = searchText;
        this.shareText = shareText;
        this.settingsText = settingsText;
        this.refreshButton = refreshButton;
        this.autoPageText = autoPageText;
        this.speedText = speedText;
        this.volumeText = volumeText;
        this.marginText = marginText;
        this.lineText = lineText;
        this.indentText = indentText;
        this.widthText = widthText;
        this.heightText = heightText;
        this.columnText = columnText;
        this.topBar = topBar;
        this.leftBar = leftBar;
        this.rightBar = rightBar;
        this.bottomBar = bottomBar;
        this.centerBar = centerBar;
        this.footerBar = footerBar;
        this.pageNumberText = pageNumberText;
        this.moreButton = moreButton;
        this.timeText = timeText;
        this.batteryText = batteryText;
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.arrowImage = arrowImage;
        this.sourceText = sourceText;
        this.authorText = authorText;
        this.categoryText = categoryText;
        this.separatorView = separatorView;
        this.listBlur = listBlur;
        this.listFrame = listFrame;
        this.listDivider = listDivider;
        this.searchBox = searchBox;
        this.searchInput = searchInput;
        this.clearImage = clearImage;
        this.submitImage = submitImage;
        this.progressRow = progressRow;
        this.loadingBar = loadingBar;
        this.statusImage = statusImage;
        this.errorText = errorText;
        this.emptyText = emptyText;
        this.emptyView = emptyView;
        this.chapterRow = chapterRow;
        this.chapterTitleText = chapterTitleText;
        this.readView = readView;
        this.drawerLayout = drawerLayout;
        this.drawerFrame = drawerFrame;
        this.chapterList = chapterList;
        this.bookmarkList = bookmarkList;
        this.brightnessSeek = brightnessSeek;
        this.fontSeek = fontSeek;
        this.spacingSeek = spacingSeek;
        this.speedSeek = speedSeek;
        this.settingsBlur = settingsBlur;
        this.nightSwitch = nightSwitch;
        this.nightLabelText = nightLabelText;
        this.pageModeRow = pageModeRow;
        this.pageModeText2 = pageModeText2;
        this.themeRow = themeRow;
        this.themeText2 = themeText2;
        this.settingsScroll = settingsScroll;
        this.settingsBlur2 = settingsBlur2;
        this.menuBlur = menuBlur;
        this.settingsFrame = settingsFrame;
        this.settingsDivider = settingsDivider;
        this.settingsTitleText = settingsTitleText;
        this.settingsValueText = settingsValueText;
        this.settingsLabelText = settingsLabelText;
        this.settingsHintText = settingsHintText;
        this.settingsNoteText = settingsNoteText;
        this.settingsExtraText = settingsExtraText;
        this.lineSpacingText = lineSpacingText;
        this.marginTopText = marginTopText;
        this.marginBottomText = marginBottomText;
        this.marginLeftText = marginLeftText;
        this.marginRightText = marginRightText;
        this.paddingText = paddingText;
        this.fontSizeText = fontSizeText;
        this.fontFamilyText = fontFamilyText;
        this.boldText = boldText;
        this.italicText = italicText;
        this.underlineText = underlineText;
        this.colorText = colorText;
        this.backgroundText = backgroundText;
        this.borderText = borderText;
        this.shadowText = shadowText;
        this.alignText = alignText;
        this.justifyText = justifyText;
        this.hyphenText = hyphenText;
        this.orientationText = orientationText;
        this.modeText = modeText;
        this.wallView = wallView;
    }

    /**
     * Always returns root, the first constructor argument, and never any other field. This is what
     * Decoder requires.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
