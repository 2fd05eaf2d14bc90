/*
 * Gives callers one typed field for each of 75 views in a layout rooted at a FrameLayout,
 * including six BlurView panels, three pagers, four recyclers and many text buttons. The
 * constructor copies each argument into the field of the same name, and getRoot returns rootView.
 * Field declaration order differs from parameter order: in the parameter list rootView comes first
 * and the rest follow alphabetically by name, so a field's parameter must be found by name.
 * Nothing is inflated, looked up or validated here.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tornerix.android.tv.ui.custom.CustomWallView;

import androidx.viewbinding.ViewBinding;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class PlayerBinding implements ViewBinding {
    public final FrameLayout rootView;
    /**
     * One of three FrameLayout parameters. panelHandle and previewLayout are adjacent (51st and
     * 52nd), so swapping the two compiles.
     */
    public final FrameLayout panelHandle;
    /**
     * One of four RecyclerView fields, passed 47th, 54th, 55th and 66th. recyclerView and
     * rvChapter are same-typed neighbours.
     */
    public final RecyclerView gridRecycler;
    public final TextView btnActionAppBg;
    /**
     * Typed as a plain View, like chapterPanelOverlay, galleryTopSpacer, panelDragIndicator,
     * settingOverlay, statusBarScrim and thumbBottomSpacer, so any widget can be passed in any of
     * these seven slots without a compile error.
     */
    public final View actionPanelOverlay;
    public final TextView btnActionDownloadAll;
    public final View chapterPanelOverlay;
    public final TextView btnActionDownloadSingle;
    public final View galleryTopSpacer;
    /**
     * chapterTitleDownload and chapterTitleNormal are consecutive LinearLayout parameters, 32nd
     * and 33rd.
     */
    public final LinearLayout chapterTitleDownload;
    /**
     * One of three ViewPager2 fields, passed 45th, 53rd and 74th.
     */
    public final ViewPager2 galleryPager;
    public final RecyclerView recyclerView;
    public final TextView btnActionWallpaper;
    public final LinearLayout chapterTitleNormal;
    public final View panelDragIndicator;
    public final TextView btnAnimHorizontal;
    public final RecyclerView rvChapter;
    public final TextView btnAnimVertical;
    public final TextView btnAutoScroll;
    public final TextView btnAutoScrollClose;
    public final TextView btnAutoScrollToggle;
    public final TextView btnDownload;
    public final LinearLayout galleryLayout;
    /**
     * seekAutoScrollSpeed and seekPage are the only SeekBars and are passed 56th and 57th, so they
     * can be swapped without any compile error.
     */
    public final SeekBar seekAutoScrollSpeed;
    public final View settingOverlay;

    /**
     * Stored next to the BlurView panels; this class only keeps the reference and sets up no
     * blurring itself.
     */
    public final BlurTarget blurTarget;
    public final CustomWallView wallView;
    public final TextView btnDownloadCancel;
    public final FrameLayout previewLayout;
    public final LinearLayout tabChapterContent;
    public final TextView btnDownloadConfirm;
    public final TextView btnMode;
    /**
     * An ImageButton is an ImageView, so any of the seven ImageButton arguments would also compile
     * in this slot.
     */
    public final ImageView detailCover;
    /**
     * EditText extends TextView, so this view would also be accepted by any TextView parameter.
     */
    public final EditText etChapterSearch;
    public final TextView btnNextChapter;
    public final ScrollView tabDetailContent;
    public final SeekBar seekPage;
    public final TextView btnPrevChapter;
    /**
     * The only ProgressBar parameter, so the compiler rejects a widget of any other type passed
     * here.
     */
    public final ProgressBar loading;

    /**
     * Six separate BlurView overlays, each passed at its own position in the constructor.
     */
    public final BlurView autoScrollPanel;
    /**
     * The six BlurViews are passed 3rd, 5th, 30th, 48th, 59th and 67th, and autoScrollPanel and
     * bottomBar are separated only by blurTarget.
     */
    public final BlurView bottomBar;
    public final BlurView chapterPanel;
    public final BlurView imageActionPanel;
    public final BlurView settingPanel;
    public final BlurView topBar;
    public final TextView btnSetting;
    public final TextView btnTransitionHeight;
    /**
     * The detail TextViews are passed as a run of three (detailActor to detailContent) and a run
     * of five (detailDirector to detailYear), split by the ImageView detailCover.
     */
    public final TextView detailActor;
    public final TextView detailArea;
    public final View statusBarScrim;
    /**
     * ImageButton parameters come in two runs of three, btnChapterDownload to btnChapterReverse
     * (15th to 17th) and btnTheme to btnTopChapter (26th to 28th), with btnKeep alone at 21st.
     */
    public final ImageButton btnChapterDownload;
    public final ImageButton btnChapterLocate;
    public final ViewPager2 previewPager;
    public final ViewPager2 viewPager;
    public final ImageButton btnChapterReverse;
    public final View thumbBottomSpacer;
    public final ImageButton btnKeep;
    public final ImageButton btnTheme;
    public final ImageButton btnTools;
    public final TextView detailContent;
    public final TextView detailDirector;
    public final ImageButton btnTopChapter;
    public final TextView detailName;
    public final TextView detailRemarks;
    public final TextView detailType;
    public final TextView detailYear;
    /**
     * tabChapter and tabDetail alternate with their content views, a LinearLayout and a
     * ScrollView. Mixing a tab with a content view fails to compile, but the two tab TextViews can
     * still be swapped unnoticed.
     */
    public final TextView tabChapter;
    public final TextView tabDetail;
    /**
     * tvAutoScrollSpeed through tvTitle are six TextView parameters in a row, 68th to 73rd.
     */
    public final TextView tvAutoScrollSpeed;
    public final RecyclerView thumbRecycler;
    public final TextView tvAutoScrollSpeedLabel;
    public final TextView tvAutoScrollTitle;
    public final TextView tvDownloadCount;
    public final TextView tvPageInfo;
    public final TextView tvTitle;

    /**
     * All 75 arguments are matched by position only, and many same-typed ones sit together.
     * btnActionAppBg through btnAutoScrollToggle are nine TextView parameters in a row, so swapping two still
     * compiles and binds the wrong view. Adding a view needs a new field, parameter and
     * assignment, kept in step with every caller.
     */
    public PlayerBinding(FrameLayout rootView, View actionPanelOverlay, BlurView autoScrollPanel, BlurTarget blurTarget, BlurView bottomBar, TextView btnActionAppBg,
                         TextView btnActionDownloadAll, TextView btnActionDownloadSingle, TextView btnActionWallpaper, TextView btnAnimHorizontal, TextView btnAnimVertical, TextView btnAutoScroll,
                         TextView btnAutoScrollClose, TextView btnAutoScrollToggle, ImageButton btnChapterDownload, ImageButton btnChapterLocate, ImageButton btnChapterReverse, TextView btnDownload,
                         TextView btnDownloadCancel, TextView btnDownloadConfirm, ImageButton btnKeep, TextView btnMode, TextView btnNextChapter, TextView btnPrevChapter,
                         TextView btnSetting, ImageButton btnTheme, ImageButton btnTools, ImageButton btnTopChapter, TextView btnTransitionHeight, BlurView chapterPanel,
                         View chapterPanelOverlay, LinearLayout chapterTitleDownload, LinearLayout chapterTitleNormal, TextView detailActor, TextView detailArea, TextView detailContent,
                         ImageView detailCover, TextView detailDirector, TextView detailName, TextView detailRemarks, TextView detailType, TextView detailYear,
                         EditText etChapterSearch, LinearLayout galleryLayout, ViewPager2 galleryPager, View galleryTopSpacer, RecyclerView gridRecycler, BlurView imageActionPanel,
                         ProgressBar loading, View panelDragIndicator, FrameLayout panelHandle, FrameLayout previewLayout, ViewPager2 previewPager, RecyclerView recyclerView,
                         RecyclerView rvChapter, SeekBar seekAutoScrollSpeed, SeekBar seekPage, View settingOverlay, BlurView settingPanel, View statusBarScrim,
                         TextView tabChapter, LinearLayout tabChapterContent, TextView tabDetail, ScrollView tabDetailContent, View thumbBottomSpacer, RecyclerView thumbRecycler,
                         BlurView topBar, TextView tvAutoScrollSpeed, TextView tvAutoScrollSpeedLabel, TextView tvAutoScrollTitle, TextView tvDownloadCount, TextView tvPageInfo,
                         TextView tvTitle, ViewPager2 viewPager, CustomWallView wallView) {
        // Assignments follow the parameter order. Because every field is final, leaving one out
        // fails compilation, but the compiler cannot catch an argument assigned to the wrong
        // same-typed field.
        this.rootView = rootView;
        this.actionPanelOverlay = actionPanelOverlay;
        this.autoScrollPanel = autoScrollPanel;
        this.blurTarget = blurTarget;
        this.bottomBar = bottomBar;
        this.btnActionAppBg = btnActionAppBg;
        this.btnActionDownloadAll = btnActionDownloadAll;
        this.btnActionDownloadSingle = btnActionDownloadSingle;
        this.btnActionWallpaper = btnActionWallpaper;
        this.btnAnimHorizontal = btnAnimHorizontal;
        this.btnAnimVertical = btnAnimVertical;
        this.btnAutoScroll = btnAutoScroll;
        this.btnAutoScrollClose = btnAutoScrollClose;
        this.btnAutoScrollToggle = btnAutoScrollToggle;
        this.btnChapterDownload = btnChapterDownload;
        this.btnChapterLocate = btnChapterLocate;
        this.btnChapterReverse = btnChapterReverse;
        this.btnDownload = btnDownload;
        this.btnDownloadCancel = btnDownloadCancel;
        this.btnDownloadConfirm = btnDownloadConfirm;
        this.btnKeep = btnKeep;
        this.btnMode = btnMode;
        this.btnNextChapter = btnNextChapter;
        this.btnPrevChapter = btnPrevChapter;
        this.btnSetting = btnSetting;
        this.btnTheme = btnTheme;
        this.btnTools = btnTools;
        this.btnTopChapter = btnTopChapter;
        this.btnTransitionHeight = btnTransitionHeight;
        this.chapterPanel = chapterPanel;
        this.chapterPanelOverlay = chapterPanelOverlay;
        this.chapterTitleDownload = chapterTitleDownload;
        this.chapterTitleNormal = chapterTitleNormal;
        this.detailActor = detailActor;
        this.detailArea = detailArea;
        this.detailContent = detailContent;
        this.detailCover = detailCover;
        this.detailDirector = detailDirector;
        this.detailName = detailName;
        this.detailRemarks = detailRemarks;
        this.detailType = detailType;
        this.detailYear = detailYear;
        this.etChapterSearch = etChapterSearch;
        this.galleryLayout = galleryLayout;
        this.galleryPager = galleryPager;
        this.galleryTopSpacer = galleryTopSpacer;
        this.gridRecycler = gridRecycler;
        this.imageActionPanel = imageActionPanel;
        this.loading = loading;
        this.panelDragIndicator = panelDragIndicator;
        this.panelHandle = panelHandle;
        this.previewLayout = previewLayout;
        this.previewPager = previewPager;
        this.recyclerView = recyclerView;
        this.rvChapter = rvChapter;
        this.seekAutoScrollSpeed = seekAutoScrollSpeed;
        this.seekPage = seekPage;
        this.settingOverlay = settingOverlay;
        this.settingPanel = settingPanel;
        this.statusBarScrim = statusBarScrim;
        this.tabChapter = tabChapter;
        this.tabChapterContent = tabChapterContent;
        this.tabDetail = tabDetail;
        this.tabDetailContent = tabDetailContent;
        this.thumbBottomSpacer = thumbBottomSpacer;
        this.thumbRecycler = thumbRecycler;
        this.topBar = topBar;
        this.tvAutoScrollSpeed = tvAutoScrollSpeed;
        this.tvAutoScrollSpeedLabel = tvAutoScrollSpeedLabel;
        this.tvAutoScrollTitle = tvAutoScrollTitle;
        this.tvDownloadCount = tvDownloadCount;
        this.tvPageInfo = tvPageInfo;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
        this.wallView = wallView;
    }

    @Override
    public View getRoot() {
        // No cast is needed, since rootView is a FrameLayout and already a View.
        return this.rootView;
    }
}
