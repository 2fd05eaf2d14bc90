/*
 * Gathers the reader screen's views into one object whose public final fields each hold a single
 * widget, so code can reach any of them without a lookup. The only constructor takes every view as
 * a positional argument and copies each one into the field of the same name, in the order the
 * fields are declared. It runs no checks and has no other side effects. getRoot then hands back
 * the first argument, which satisfies the ViewBinding interface. The fields never change after
 * construction, but the widgets they point to stay fully mutable, so all changing state lives in
 * the views themselves.
 */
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

import androidx.viewbinding.ViewBinding;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class ReaderLayoutBinding implements ViewBinding {

    /**
     * rootView is the first constructor argument and the view that getRoot hands back. It is a
     * FrameLayout, as are animPillContainer, autoScrollTabContainer, chapterPanelDragHandle, root
     * and ttsSourcePillContainer, so check that a reference really is rootView before treating it
     * as the screen's outer view.
     */
    @NonNull public final FrameLayout rootView;
    /**
     * Holds the container passed as the second argument. rootView is also a FrameLayout and comes
     * just before it, so swapping these two arguments still compiles, yet getRoot would then
     * return this container.
     */
    @NonNull public final FrameLayout animPillContainer;
    /**
     * Typed as plain View, so only View methods such as setVisibility or setTranslationX are
     * available here. Calling a subclass method needs an explicit cast, which throws
     * ClassCastException if the stored object is not that type.
     */
    @NonNull public final View animPillIndicator;
    /**
     * Also a plain View. Among the fields, only loading is declared as ProgressBar itself, so
     * ProgressBar methods on this reference need a cast.
     */
    @NonNull public final View autoFlipProgress;
    /**
     * First of six BlurView fields: autoScrollPanel, bottomBar, chapterPanel, settingPanel, topBar
     * and ttsPanel. Blur setup must be applied to each one that needs it, because no shared
     * setting links them.
     */
    @NonNull public final BlurView autoScrollPanel;
    @NonNull public final FrameLayout autoScrollTabContainer;
    @NonNull public final View autoScrollTabIndicator;
    /**
     * The single BlurTarget field, from the same blur library as the BlurView fields. This class
     * stores it but does not connect it to any BlurView, so that wiring has to be done on the
     * fields after construction.
     */
    @NonNull public final BlurTarget blurTarget;
    @NonNull public final BlurView bottomBar;
    /**
     * The page-animation choices btnAnimCover through btnAnimSmooth are declared as TextView, not
     * Button. Click listeners still attach through View.setOnClickListener, which every field here
     * inherits.
     */
    @NonNull public final TextView btnAnimCover;
    @NonNull public final TextView btnAnimNone;
    @NonNull public final TextView btnAnimScroll;
    @NonNull public final TextView btnAnimSlide;
    @NonNull public final TextView btnAnimSmooth;
    @NonNull public final TextView btnAutoScroll;
    /**
     * btnAutoScrollPage and btnAutoScrollSmooth are adjacent TextView parameters in the
     * constructor. Exchanging them in a call compiles silently and swaps which widget each field
     * names.
     */
    @NonNull public final TextView btnAutoScrollPage;
    @NonNull public final TextView btnAutoScrollSmooth;
    @NonNull public final TextView btnAutoScrollStop;
    /**
     * The three chapter controls are ImageButton, while btnTtsNext, btnTtsPlay and btnTtsPrev
     * further down are plain ImageView. Code that treats all these icon controls alike should rely
     * only on ImageView, the supertype they share.
     */
    @NonNull public final ImageButton btnChapterLocate;
    @NonNull public final ImageButton btnChapterReverse;
    @NonNull public final ImageButton btnChapterTopBar;
    @NonNull public final TextView btnCloudTtsSetting;
    @NonNull public final TextView btnFontMinus;
    @NonNull public final TextView btnFontPlus;
    @NonNull public final TextView btnFontReset;
    @NonNull public final TextView btnFontSelect;
    @NonNull public final ImageButton btnKeep;
    @NonNull public final TextView btnLetterSpacingMinus;
    @NonNull public final TextView btnLetterSpacingPlus;
    @NonNull public final TextView btnLineSpacingMinus;
    @NonNull public final TextView btnLineSpacingPlus;
    @NonNull public final TextView btnMoreSetting;
    @NonNull public final TextView btnNextChapter;
    @NonNull public final TextView btnParagraphSpacingMinus;
    @NonNull public final TextView btnParagraphSpacingPlus;
    @NonNull public final TextView btnPrevChapter;
    /**
     * btnTheme0 to btnTheme5 are six separate View fields with no array over them. Code that loops
     * over them has to build its own list, and adding another means a new field, a new constructor
     * parameter and a new assignment.
     */
    @NonNull public final View btnTheme0;
    @NonNull public final View btnTheme1;
    @NonNull public final View btnTheme2;
    @NonNull public final View btnTheme3;
    @NonNull public final View btnTheme4;
    @NonNull public final View btnTheme5;
    @NonNull public final TextView btnThemeMore;
    @NonNull public final ImageButton btnTts;
    @NonNull public final TextView btnTtsEntry;
    @NonNull public final TextView btnTtsMicrosoft;
    @NonNull public final ImageView btnTtsNext;
    @NonNull public final ImageView btnTtsPlay;
    @NonNull public final ImageView btnTtsPrev;
    @NonNull public final TextView btnTtsStop;
    @NonNull public final TextView btnTtsSystem;
    @NonNull public final TextView btnTtsTencent;
    @NonNull public final View chapterDragIndicator;
    @NonNull public final BlurView chapterPanel;
    @NonNull public final FrameLayout chapterPanelDragHandle;
    @NonNull public final View chapterPanelOverlay;
    @NonNull public final LinearLayout chapterTitleBar;
    /**
     * The only EditText here. Its getText returns an Editable, and text-change listeners such as
     * TextWatcher attach to this reference directly.
     */
    @NonNull public final EditText etChapterSearch;
    @NonNull public final ImageView ivBattery;
    @NonNull public final ImageView ivBgDecoration;
    @NonNull public final LinearLayout layoutTtsSpeed;
    @NonNull public final ProgressBar loading;
    @NonNull public final ImageView novelDetailCover;
    @NonNull public final TextView novelDetailDesc;
    @NonNull public final TextView novelDetailDescLabel;
    @NonNull public final View novelDetailDivider;
    @NonNull public final LinearLayout novelDetailFields;
    @NonNull public final TextView novelDetailName;
    /**
     * Typed with the project's own ReadView class rather than a platform widget, so that class's
     * full API is reachable without a cast.
     */
    @NonNull public final ReadView readView;
    @NonNull public final LinearLayout readingStatusBar;
    /**
     * A FrameLayout stored from its own constructor argument, separate from rootView. getRoot
     * never returns it, even though the two share a type.
     */
    @NonNull public final FrameLayout root;
    /**
     * rvBookmark and rvChapter are distinct RecyclerView references. This class sets no adapter or
     * layout manager on either, and a RecyclerView shows no items until both are set.
     */
    @NonNull public final RecyclerView rvBookmark;
    @NonNull public final RecyclerView rvChapter;
    /**
     * First of four SeekBar fields, alongside seekBrightness, seekPage and seekTtsSpeed. This
     * class sets no range on any of them. Each bar clamps its int progress to its own min and max,
     * so callers must map that value to real units themselves.
     */
    @NonNull public final SeekBar seekAutoScrollSpeed;
    @NonNull public final SeekBar seekBrightness;
    @NonNull public final SeekBar seekPage;
    @NonNull public final SeekBar seekTtsSpeed;
    @NonNull public final BlurView settingPanel;
    /**
     * SwitchCompat extends CompoundButton, so isChecked, setChecked and setOnCheckedChangeListener
     * all work on this reference without a cast.
     */
    @NonNull public final SwitchCompat switchTtsAutoScroll;
    @NonNull public final TextView tabNovelBookmark;
    @NonNull public final LinearLayout tabNovelBookmarkContent;
    /**
     * tabNovelChapter and btnAutoScrollSmooth are separate fields, and so are tabNovelDetail and btnAutoScrollPage.
     * Setting text on one never changes the other.
     */
    @NonNull public final TextView tabNovelChapter;
    @NonNull public final LinearLayout tabNovelChapterContent;
    @NonNull public final TextView tabNovelDetail;
    /**
     * A ScrollView, while the other two tab content fields are LinearLayout. Code that handles all
     * three content areas together should use ViewGroup as the shared type.
     */
    @NonNull public final ScrollView tabNovelDetailContent;
    /**
     * topBar, settingPanel and ttsPanel are three separate BlurView references. Code that
     * configures one of them leaves the other two as they were.
     */
    @NonNull public final BlurView topBar;
    @NonNull public final BlurView ttsPanel;
    @NonNull public final FrameLayout ttsSourcePillContainer;
    @NonNull public final View ttsSourcePillIndicator;
    @NonNull public final TextView tvAutoReadEntry;
    @NonNull public final TextView tvAutoScrollSpeed;
    @NonNull public final TextView tvAutoScrollSpeedLabel;
    @NonNull public final TextView tvBattery;
    @NonNull public final TextView tvBgThemeLabelBar;
    @NonNull public final TextView tvBookmarkEmpty;
    @NonNull public final TextView tvBrightnessLabel;
    @NonNull public final TextView tvCharCount;
    @NonNull public final TextView tvFontLabel;
    @NonNull public final TextView tvFontSize;
    @NonNull public final TextView tvFontSizeLabel;
    @NonNull public final TextView tvLetterSpacing;
    @NonNull public final TextView tvLetterSpacingLabel;
    @NonNull public final TextView tvLineSpacing;
    @NonNull public final TextView tvLineSpacingLabel;
    @NonNull public final TextView tvPageAnimLabelBar;
    @NonNull public final TextView tvPageInfo;
    @NonNull public final TextView tvParagraphSpacing;
    @NonNull public final TextView tvParagraphSpacingLabel;
    @NonNull public final TextView tvReadTime;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvTtsAutoScrollLabel;
    @NonNull public final TextView tvTtsParagraph;
    @NonNull public final TextView tvTtsSourceLabel;
    @NonNull public final TextView tvTtsSpeed;
    @NonNull public final TextView tvTtsSpeedLabel;
    /**
     * Last field and last constructor argument. It uses the project's CustomWallView type, so that
     * type's methods need no cast.
     */
    @NonNull public final CustomWallView wallView;

    public ReaderLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout animPillContainer, @NonNull View animPillIndicator, @NonNull View autoFlipProgress, @NonNull BlurView autoScrollPanel, @NonNull FrameLayout autoScrollTabContainer, @NonNull View autoScrollTabIndicator, @NonNull BlurTarget blurTarget, @NonNull BlurView bottomBar, @NonNull TextView btnAnimCover, @NonNull TextView btnAnimNone, @NonNull TextView btnAnimScroll, @NonNull TextView btnAnimSlide, @NonNull TextView btnAnimSmooth, @NonNull TextView btnAutoScroll, @NonNull TextView btnAutoScrollPage, @NonNull TextView btnAutoScrollSmooth, @NonNull TextView btnAutoScrollStop, @NonNull ImageButton btnChapterLocate, @NonNull ImageButton btnChapterReverse, @NonNull ImageButton btnChapterTopBar, @NonNull TextView btnCloudTtsSetting, @NonNull TextView btnFontMinus, @NonNull TextView btnFontPlus, @NonNull TextView btnFontReset, @NonNull TextView btnFontSelect, @NonNull ImageButton btnKeep, @NonNull TextView btnLetterSpacingMinus, @NonNull TextView btnLetterSpacingPlus, @NonNull TextView btnLineSpacingMinus, @NonNull TextView btnLineSpacingPlus, @NonNull TextView btnMoreSetting, @NonNull TextView btnNextChapter, @NonNull TextView btnParagraphSpacingMinus, @NonNull TextView btnParagraphSpacingPlus, @NonNull TextView btnPrevChapter, @NonNull View btnTheme0, @NonNull View btnTheme1, @NonNull View btnTheme2, @NonNull View btnTheme3, @NonNull View btnTheme4, @NonNull View btnTheme5, @NonNull TextView btnThemeMore, @NonNull ImageButton btnTts, @NonNull TextView btnTtsEntry, @NonNull TextView btnTtsMicrosoft, @NonNull ImageView btnTtsNext, @NonNull ImageView btnTtsPlay, @NonNull ImageView btnTtsPrev, @NonNull TextView btnTtsStop, @NonNull TextView btnTtsSystem, @NonNull TextView btnTtsTencent, @NonNull View chapterDragIndicator, @NonNull BlurView chapterPanel, @NonNull FrameLayout chapterPanelDragHandle, @NonNull View chapterPanelOverlay, @NonNull LinearLayout chapterTitleBar, @NonNull EditText etChapterSearch, @NonNull ImageView ivBattery, @NonNull ImageView ivBgDecoration, @NonNull LinearLayout layoutTtsSpeed, @NonNull ProgressBar loading, @NonNull ImageView novelDetailCover, @NonNull TextView novelDetailDesc, @NonNull TextView novelDetailDescLabel, @NonNull View novelDetailDivider, @NonNull LinearLayout novelDetailFields, @NonNull TextView novelDetailName, @NonNull ReadView readView, @NonNull LinearLayout readingStatusBar, @NonNull FrameLayout root, @NonNull RecyclerView rvBookmark, @NonNull RecyclerView rvChapter, @NonNull SeekBar seekAutoScrollSpeed, @NonNull SeekBar seekBrightness, @NonNull SeekBar seekPage, @NonNull SeekBar seekTtsSpeed, @NonNull BlurView settingPanel, @NonNull SwitchCompat switchTtsAutoScroll, @NonNull TextView tabNovelBookmark, @NonNull LinearLayout tabNovelBookmarkContent, @NonNull TextView tabNovelChapter, @NonNull LinearLayout tabNovelChapterContent, @NonNull TextView tabNovelDetail, @NonNull ScrollView tabNovelDetailContent, @NonNull BlurView topBar, @NonNull BlurView ttsPanel, @NonNull FrameLayout ttsSourcePillContainer, @NonNull View ttsSourcePillIndicator, @NonNull TextView tvAutoReadEntry, @NonNull TextView tvAutoScrollSpeed, @NonNull TextView tvAutoScrollSpeedLabel, @NonNull TextView tvBattery, @NonNull TextView tvBgThemeLabelBar, @NonNull TextView tvBookmarkEmpty, @NonNull TextView tvBrightnessLabel, @NonNull TextView tvCharCount, @NonNull TextView tvFontLabel, @NonNull TextView tvFontSize, @NonNull TextView tvFontSizeLabel, @NonNull TextView tvLetterSpacing, @NonNull TextView tvLetterSpacingLabel, @NonNull TextView tvLineSpacing, @NonNull TextView tvLineSpacingLabel, @NonNull TextView tvPageAnimLabelBar, @NonNull TextView tvPageInfo, @NonNull TextView tvParagraphSpacing, @NonNull TextView tvParagraphSpacingLabel, @NonNull TextView tvReadTime, @NonNull TextView tvTitle, @NonNull TextView tvTtsAutoScrollLabel, @NonNull TextView tvTtsParagraph, @NonNull TextView tvTtsSourceLabel, @NonNull TextView tvTtsSpeed, @NonNull TextView tvTtsSpeedLabel, @NonNull CustomWallView wallView) {
        // None of these assignments reads another field, so their order has no effect. Each one
        // copies only a reference, so the binding and the view tree share the same widget objects.
        this.rootView = rootView;
        this.animPillContainer = animPillContainer;
        this.animPillIndicator = animPillIndicator;
        this.autoFlipProgress = autoFlipProgress;
        this.autoScrollPanel = autoScrollPanel;
        this.autoScrollTabContainer = autoScrollTabContainer;
        this.autoScrollTabIndicator = autoScrollTabIndicator;
        this.blurTarget = blurTarget;
        this.bottomBar = bottomBar;
        this.btnAnimCover = btnAnimCover;
        this.btnAnimNone = btnAnimNone;
        this.btnAnimScroll = btnAnimScroll;
        this.btnAnimSlide = btnAnimSlide;
        this.btnAnimSmooth = btnAnimSmooth;
        this.btnAutoScroll = btnAutoScroll;
        this.btnAutoScrollPage = btnAutoScrollPage;
        this.btnAutoScrollSmooth = btnAutoScrollSmooth;
        this.btnAutoScrollStop = btnAutoScrollStop;
        this.btnChapterLocate = btnChapterLocate;
        this.btnChapterReverse = btnChapterReverse;
        this.btnChapterTopBar = btnChapterTopBar;
        this.btnCloudTtsSetting = btnCloudTtsSetting;
        this.btnFontMinus = btnFontMinus;
        this.btnFontPlus = btnFontPlus;
        this.btnFontReset = btnFontReset;
        this.btnFontSelect = btnFontSelect;
        this.btnKeep = btnKeep;
        this.btnLetterSpacingMinus = btnLetterSpacingMinus;
        this.btnLetterSpacingPlus = btnLetterSpacingPlus;
        this.btnLineSpacingMinus = btnLineSpacingMinus;
        this.btnLineSpacingPlus = btnLineSpacingPlus;
        this.btnMoreSetting = btnMoreSetting;
        this.btnNextChapter = btnNextChapter;
        this.btnParagraphSpacingMinus = btnParagraphSpacingMinus;
        this.btnParagraphSpacingPlus = btnParagraphSpacingPlus;
        this.btnPrevChapter = btnPrevChapter;
        this.btnTheme0 = btnTheme0;
        this.btnTheme1 = btnTheme1;
        this.btnTheme2 = btnTheme2;
        this.btnTheme3 = btnTheme3;
        this.btnTheme4 = btnTheme4;
        this.btnTheme5 = btnTheme5;
        this.btnThemeMore = btnThemeMore;
        this.btnTts = btnTts;
        this.btnTtsEntry = btnTtsEntry;
        this.btnTtsMicrosoft = btnTtsMicrosoft;
        this.btnTtsNext = btnTtsNext;
        this.btnTtsPlay = btnTtsPlay;
        this.btnTtsPrev = btnTtsPrev;
        this.btnTtsStop = btnTtsStop;
        this.btnTtsSystem = btnTtsSystem;
        this.btnTtsTencent = btnTtsTencent;
        this.chapterDragIndicator = chapterDragIndicator;
        this.chapterPanel = chapterPanel;
        this.chapterPanelDragHandle = chapterPanelDragHandle;
        this.chapterPanelOverlay = chapterPanelOverlay;
        this.chapterTitleBar = chapterTitleBar;
        this.etChapterSearch = etChapterSearch;
        this.ivBattery = ivBattery;
        this.ivBgDecoration = ivBgDecoration;
        this.layoutTtsSpeed = layoutTtsSpeed;
        this.loading = loading;
        this.novelDetailCover = novelDetailCover;
        this.novelDetailDesc = novelDetailDesc;
        this.novelDetailDescLabel = novelDetailDescLabel;
        this.novelDetailDivider = novelDetailDivider;
        this.novelDetailFields = novelDetailFields;
        this.novelDetailName = novelDetailName;
        this.readView = readView;
        this.readingStatusBar = readingStatusBar;
        this.root = root;
        this.rvBookmark = rvBookmark;
        this.rvChapter = rvChapter;
        this.seekAutoScrollSpeed = seekAutoScrollSpeed;
        this.seekBrightness = seekBrightness;
        this.seekPage = seekPage;
        this.seekTtsSpeed = seekTtsSpeed;
        this.settingPanel = settingPanel;
        this.switchTtsAutoScroll = switchTtsAutoScroll;
        this.tabNovelBookmark = tabNovelBookmark;
        this.tabNovelBookmarkContent = tabNovelBookmarkContent;
        this.tabNovelChapter = tabNovelChapter;
        this.tabNovelChapterContent = tabNovelChapterContent;
        this.tabNovelDetail = tabNovelDetail;
        this.tabNovelDetailContent = tabNovelDetailContent;
        this.topBar = topBar;
        this.ttsPanel = ttsPanel;
        this.ttsSourcePillContainer = ttsSourcePillContainer;
        this.ttsSourcePillIndicator = ttsSourcePillIndicator;
        this.tvAutoReadEntry = tvAutoReadEntry;
        this.tvAutoScrollSpeed = tvAutoScrollSpeed;
        this.tvAutoScrollSpeedLabel = tvAutoScrollSpeedLabel;
        this.tvBattery = tvBattery;
        this.tvBgThemeLabelBar = tvBgThemeLabelBar;
        this.tvBookmarkEmpty = tvBookmarkEmpty;
        this.tvBrightnessLabel = tvBrightnessLabel;
        this.tvCharCount = tvCharCount;
        this.tvFontLabel = tvFontLabel;
        this.tvFontSize = tvFontSize;
        this.tvFontSizeLabel = tvFontSizeLabel;
        this.tvLetterSpacing = tvLetterSpacing;
        this.tvLetterSpacingLabel = tvLetterSpacingLabel;
        this.tvLineSpacing = tvLineSpacing;
        this.tvLineSpacingLabel = tvLineSpacingLabel;
        this.tvPageAnimLabelBar = tvPageAnimLabelBar;
        this.tvPageInfo = tvPageInfo;
        this.tvParagraphSpacing = tvParagraphSpacing;
        this.tvParagraphSpacingLabel = tvParagraphSpacingLabel;
        this.tvReadTime = tvReadTime;
        this.tvTitle = tvTitle;
        this.tvTtsAutoScrollLabel = tvTtsAutoScrollLabel;
        this.tvTtsParagraph = tvTtsParagraph;
        this.tvTtsSourceLabel = tvTtsSourceLabel;
        this.tvTtsSpeed = tvTtsSpeed;
        this.tvTtsSpeedLabel = tvTtsSpeedLabel;
        this.wallView = wallView;
    }

    /**
     * Always returns rootView, the first constructor argument, and never any other field. This is what
     * ViewBinding requires.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
