/*
 * Runs a full-screen image reader over an ordered list of chapters. onCreate binds the layout and
 * takes the chapter list from a static handoff, from saved state or from intent extras, then asks
 * SiteViewModel for one chapter's pages; the result arrives through an observer registered on
 * categoryLiveData. Four display modes (paged ViewPager2, vertical list, gallery with thumbnails,
 * grid) are chosen by currentMode, which checks modeOverride first, then searching, then the saved
 * setting. Near either end of the loaded pages, checkLoadMore asks for the neighbouring chapter,
 * guarded by the loadingNext and loadingPrev flags, and trimAdapter drops whole chapters once more
 * than five are loaded. Panels slide in and out with view animations, and reading progress is
 * written to History in onPause and onDestroy.
 */
package com.tornerix.android.tv.ui.pics;

import config.SiteRepository;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.audio.ScrollListener;
import app.audio.TextFilterWatcher;
import app.background.BackgroundTask;
import app.novel.reader.DragHandleTouchListener;
import app.pics.PicsAnimatorListener;
import app.pics.PicsCallbacks;
import app.pics.PicsClickListener;
import app.pics.PicsDownloader;
import app.pics.PicsPageListener;
import app.pics.PicsSeekListener;
import app.pics.PicsSliderListener;
import app.pics.PicsTaskRunnable;
import app.pics.PicsTouchListener;
import app.task.SiteViewModel;
import app.ui.chapter.ChapterAdapter;
import app.ui.chapter.ChapterItem;
import app.ui.setting.TouchDispatcher;
import app.ui.view.PlayerGestureListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.activity.MultiAnimatorUpdateListener;
import com.tornerix.android.tv.ui.adapter.MultiTypeAdapter2;
import com.tornerix.android.tv.ui.adapter.PreviewAdapter;
import com.tornerix.android.tv.ui.custom.CustomWallView;
import com.tornerix.vodplus.R;

import app.binding.PlayerBinding;


import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;



import java.util.ArrayList;
import java.util.HashSet;

import launcher.ImageLoader;


import pics.PicItem;
import pics.PicsAdapter;

import setting.PicsSettings;

/**
 * Keeps all reader state in public fields. The static helpers checkLoadMore and showDownloadDone
 * receive the activity as a parameter and read and change these fields directly, so the fields
 * form this activity's working interface.
 */
public class PicsActivity extends AppCompatActivity {

    /**
     * Static handoff for the detail record. start3 sets it and onCreate takes and clears it, so
     * only the next instance created after start3 sees the value.
     */
    public static Vod cachedVod;
    /**
     * Static handoff for the chapter list, filled with a copy in start3. onCreate reads and nulls
     * it only when there is no saved state and the useStaticCache extra is true; otherwise it
     * stays set.
     */
    public static ArrayList<ChapterItem> cachedPages;
    public PlayerBinding binding;
    public SiteViewModel viewModel;
    public PicsSettings settings;
    /**
     * pagerAdapter serves mode 0 (ViewPager2) and listAdapter serves mode 1 (vertical
     * RecyclerView). Each PicItem's index field holds its chapter's position in chapterList, which
     * loadNextPage, loadPrevPage, trimAdapter and updateProgress all rely on.
     */
    public PicsAdapter pagerAdapter;
    public PicsAdapter listAdapter;
    public MultiTypeAdapter2 thumbAdapter;
    public MultiTypeAdapter2 gridAdapter;
    public ChapterAdapter chapterAdapter;
    public PreviewAdapter previewAdapter;
    public PreviewAdapter previewPagerAdapter;
    /**
     * The auto-scroll runnable that toggleAutoScroll posts with postOnAnimation. stopAutoScroll
     * removes it from both the handler and the recycler view.
     */
    public androidx.activity.DispatchRunnable hideRunnable;
    public History history;
    public Vod vod;
    /**
     * Work waiting for the storage permission result. A grant runs and clears it in
     * onRequestPermissionsResult, a denial leaves it set, and onDestroy drops it.
     */
    public Runnable pendingPermissionAction;
    /**
     * Set to 420dp in onCreate, before the drag listener is attached to the panel handle.
     */
    public int panelHeight;
    /**
     * Written by showStatusOverlay each time the image action panel opens. These are the position
     * and label of the image the panel acts on.
     */
    public int actionPosition;
    public String actionLabel;
    /**
     * Raw page list for the current chapter. selectEpisodeIndex empties it, and its size is the
     * total used by saveHistory and by the fallback branch of updateProgress.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Used by updateProgress as the total in place of items, but only while searching and only
     * when the list is non-empty.
     */
    public final ArrayList filteredList = new ArrayList<>();
    /**
     * Ordered chapters. chapterIndex, nextRequestIndex, prevRequestIndex and every PicItem.index
     * refer to positions in this list.
     */
    public final ArrayList<ChapterItem> chapterList = new ArrayList<>();
    public int chapterIndex = 0;
    /**
     * Position in the active adapter across all loaded chapters, not within one chapter.
     * updateProgress converts it to a chapter-local page number.
     */
    public int pageIndex = 0;
    /**
     * Set by selectEpisodeIndex while a chapter's first load is pending. While it is true,
     * selectEpisodeIndex ignores new selections and checkLoadMore does nothing.
     */
    public boolean loadingPage = false;
    public boolean panelShown = false;
    public int modeOverride = -1;
    /**
     * When true and no override is set, currentMode reports mode 2.
     */
    public boolean searching = false;
    public boolean autoScrolling = false;
    /**
     * selectEpisodeIndex sets this when it has to stop a running auto-scroll, which records that
     * auto-scroll was on before the chapter change.
     */
    public boolean resumeAutoScroll = false;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread. onDestroy
     * removes all of its callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String siteKey = "";
    public String flag = "";
    public String vodId = "";
    public String vodName = "";
    public String vodPic = "";
    /**
     * loadingNext and loadingPrev guard the neighbour loads; while either is true, neither
     * loadNextPage nor loadPrevPage sends a request.
     */
    public boolean loadingNext = false;
    public boolean loadingPrev = false;
    /**
     * Index in chapterList of the neighbour chapter requested last, or -1 when none is pending.
     * selectEpisodeIndex resets both of these fields.
     */
    public int nextRequestIndex = -1;
    public int prevRequestIndex = -1;
    public boolean thumbPanelShown = false;
    /**
     * Read from the platform's status_bar_height and navigation_bar_height dimensions in onCreate.
     * They stay 0 when the platform has no such resource.
     */
    public int statusBarHeight = 0;
    public int navBarHeight = 0;
    /**
     * Height reserved for the top area in the gallery and grid modes. applyInsets sets it lazily
     * to the status bar height plus 56dp when it is still 0.
     */
    public int chapterPanelHeight = 0;
    public boolean settingShown = false;
    public boolean topPanelShown = false;
    public boolean topPanelClosing = false;
    public boolean imagePanelShown = false;
    public boolean expanded = false;

    /**
     * Opens the reader. The chapter list and the detail record go through static fields instead of
     * the intent, and the list is copied so that later changes to the caller's list do not reach
     * the reader. No names or urls extras are written here, so after a recreation the chapters
     * come from the saved instance state.
     */
    public static void start3(Activity activity, String siteKey, String flag,
        String vodId, String vodName, String vodPic, ArrayList<ChapterItem> chapters, int index, Vod vod) {
        cachedPages = new ArrayList<>(chapters);
        cachedVod = vod;
        Intent intent = new Intent(activity, PicsActivity.class);
        intent.putExtra("siteKey", siteKey);
        intent.putExtra("flag", flag);
        intent.putExtra("vodId", vodId);
        intent.putExtra("vodName", vodName);
        intent.putExtra("vodPic", vodPic);
        intent.putExtra("episodeIndex", index);
        intent.putExtra("useStaticCache", true);
        activity.startActivity(intent);
    }

    // Loads the neighbouring chapter when the reader comes near either end of the loaded pages.
    public static void checkLoadMore(PicsActivity activity) {
        // Does nothing while the first chapter load is pending or when only one chapter exists.
        // Modes 2 and 3 never trigger loading here.
        if (!activity.loadingPage && activity.chapterList.size() > 1) {
            int mode = activity.currentMode();
            if (mode == 1) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) activity.binding.recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int last = layoutManager.findLastVisibleItemPosition();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    // Within 15 items of the end, the next chapter is requested. For example, with
                    // 40 items and last visible position 25, 25 >= 25 triggers the load. The
                    // previous chapter is requested when the first visible position is 5 or less
                    // and the adapter is not at its start.
                    if (last >= activity.listAdapter.items.size() - 15) {
                        activity.loadNextPage(activity.listAdapter);
                    }
                    if (first <= 5 && !activity.listAdapter.atStart) {
                        activity.loadPrevPage(activity.listAdapter);
                    }
                }
            } else if (mode == 0) {
                // The pager uses tighter thresholds: the next chapter is loaded within 5 pages of
                // the end, and the previous one at page 3 or earlier.
                int currentItem = activity.binding.viewPager.getCurrentItem();
                if (currentItem >= activity.pagerAdapter.items.size() - 5) {
                    activity.loadNextPage(activity.pagerAdapter);
                }
                if (currentItem <= 3 && !activity.pagerAdapter.atStart) {
                    activity.loadPrevPage(activity.pagerAdapter);
                }
            }
        }
    }

    /**
     * The toast shows the download folder with its "/storage/emulated/0/" prefix removed; for
     * example "/storage/emulated/0/Pictures/A" is shown as "Pictures/A". A follow-up task is
     * posted on the image action panel and runs one second later on the main thread.
     */
    public static void showDownloadDone(PicsActivity activity, TextView btn, String folderName, int count) {
        btn.setText("下载完成");
        Toast.makeText(activity, "已下载 " + count + " 张图片\n" + PicsDownloader.getDownloadDirectory().getAbsolutePath().replace("/storage/emulated/0/", ""), Toast.LENGTH_SHORT).show();
        activity.binding.imageActionPanel.postDelayed(new BackgroundTask(21, activity, btn, folderName), 1000);
    }

    /**
     * Changes the bottom margin only for views whose layout params are FrameLayout params. Views
     * under any other parent type are left as they are.
     */
    public static void setBottomMargin(View view, int bottom) {
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.bottomMargin = bottom;
            view.setLayoutParams(lp);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.activity_pics, null, false);
        // Views are bound one by one; the id of the first missing one is reported below.
        int id = R.id.actionPanelOverlay;
        // A labelled block: each missing view breaks out of it and leaves binding null. After the
        // break, id still holds the resource tried last, and that resource becomes the name in the
        // exception below.
        bind:
        {
            View actionPanelOverlay = ViewBindings.findChildViewById(view, id);
            if (actionPanelOverlay == null) break bind;
            id = R.id.autoScrollPanel;
            BlurView autoScrollPanel = (BlurView) ViewBindings.findChildViewById(view, id);
            if (autoScrollPanel == null) break bind;
            id = R.id.blurTarget;
            BlurTarget blurTarget = (BlurTarget) ViewBindings.findChildViewById(view, id);
            if (blurTarget == null) break bind;
            id = R.id.bottomBar;
            BlurView bottomBar = (BlurView) ViewBindings.findChildViewById(view, id);
            if (bottomBar == null) break bind;
            id = R.id.btnActionAppBg;
            TextView btnActionAppBg = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnActionAppBg == null) break bind;
            id = R.id.btnActionDownloadAll;
            TextView btnActionDownloadAll = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnActionDownloadAll == null) break bind;
            id = R.id.btnActionDownloadSingle;
            TextView btnActionDownloadSingle = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnActionDownloadSingle == null) break bind;
            id = R.id.btnActionWallpaper;
            TextView btnActionWallpaper = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnActionWallpaper == null) break bind;
            id = R.id.btnAnimHorizontal;
            TextView btnAnimHorizontal = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnAnimHorizontal == null) break bind;
            id = R.id.btnAnimVertical;
            TextView btnAnimVertical = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnAnimVertical == null) break bind;
            id = R.id.btnAutoScroll;
            TextView btnAutoScroll = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnAutoScroll == null) break bind;
            id = R.id.btnAutoScrollClose;
            TextView btnAutoScrollClose = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnAutoScrollClose == null) break bind;
            id = R.id.btnAutoScrollToggle;
            TextView btnAutoScrollToggle = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnAutoScrollToggle == null) break bind;
            id = R.id.btnChapterDownload;
            ImageButton btnChapterDownload = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (btnChapterDownload == null) break bind;
            id = R.id.btnChapterLocate;
            ImageButton btnChapterLocate = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (btnChapterLocate == null) break bind;
            id = R.id.btnChapterReverse;
            ImageButton btnChapterReverse = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (btnChapterReverse == null) break bind;
            id = R.id.btnDownload;
            TextView btnDownload = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnDownload == null) break bind;
            id = R.id.btnDownloadCancel;
            TextView btnDownloadCancel = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnDownloadCancel == null) break bind;
            id = R.id.btnDownloadConfirm;
            TextView btnDownloadConfirm = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnDownloadConfirm == null) break bind;
            id = R.id.btnKeep;
            ImageButton btnKeep = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (btnKeep == null) break bind;
            id = R.id.btnMode;
            TextView btnMode = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnMode == null) break bind;
            id = R.id.btnNextChapter;
            TextView btnNextChapter = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnNextChapter == null) break bind;
            id = R.id.btnPrevChapter;
            TextView btnPrevChapter = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnPrevChapter == null) break bind;
            id = R.id.btnSetting;
            TextView btnSetting = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnSetting == null) break bind;
            id = R.id.btnTheme;
            ImageButton btnTheme = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (btnTheme == null) break bind;
            id = R.id.btnTools;
            ImageButton btnTools = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (btnTools == null) break bind;
            id = R.id.btnTopChapter;
            ImageButton btnTopChapter = (ImageButton) ViewBindings.findChildViewById(view, id);
            if (btnTopChapter == null) break bind;
            id = R.id.btnTransitionHeight;
            TextView btnTransitionHeight = (TextView) ViewBindings.findChildViewById(view, id);
            if (btnTransitionHeight == null) break bind;
            id = R.id.chapterPanel;
            BlurView chapterPanel = (BlurView) ViewBindings.findChildViewById(view, id);
            if (chapterPanel == null) break bind;
            id = R.id.chapterPanelOverlay;
            View chapterPanelOverlay = ViewBindings.findChildViewById(view, id);
            if (chapterPanelOverlay == null) break bind;
            id = R.id.chapterTitleDownload;
            LinearLayout chapterTitleDownload = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (chapterTitleDownload == null) break bind;
            id = R.id.chapterTitleNormal;
            LinearLayout chapterTitleNormal = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (chapterTitleNormal == null) break bind;
            id = R.id.detailActor;
            TextView detailActor = (TextView) ViewBindings.findChildViewById(view, id);
            if (detailActor == null) break bind;
            id = R.id.detailArea;
            TextView detailArea = (TextView) ViewBindings.findChildViewById(view, id);
            if (detailArea == null) break bind;
            id = R.id.detailContent;
            TextView detailContent = (TextView) ViewBindings.findChildViewById(view, id);
            if (detailContent == null) break bind;
            id = R.id.detailCover;
            ImageView detailCover = (ImageView) ViewBindings.findChildViewById(view, id);
            if (detailCover == null) break bind;
            id = R.id.detailDirector;
            TextView detailDirector = (TextView) ViewBindings.findChildViewById(view, id);
            if (detailDirector == null) break bind;
            id = R.id.detailName;
            TextView detailName = (TextView) ViewBindings.findChildViewById(view, id);
            if (detailName == null) break bind;
            id = R.id.detailRemarks;
            TextView detailRemarks = (TextView) ViewBindings.findChildViewById(view, id);
            if (detailRemarks == null) break bind;
            id = R.id.detailType;
            TextView detailType = (TextView) ViewBindings.findChildViewById(view, id);
            if (detailType == null) break bind;
            id = R.id.detailYear;
            TextView detailYear = (TextView) ViewBindings.findChildViewById(view, id);
            if (detailYear == null) break bind;
            id = R.id.etChapterSearch;
            EditText etChapterSearch = (EditText) ViewBindings.findChildViewById(view, id);
            if (etChapterSearch == null) break bind;
            id = R.id.galleryImageContainer;
            // These containers are checked for presence only. They are not passed to
            // PlayerBinding.
            if (ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.galleryLayout;
            LinearLayout galleryLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (galleryLayout == null) break bind;
            id = R.id.galleryLoading;
            if (ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.galleryPager;
            ViewPager2 galleryPager = (ViewPager2) ViewBindings.findChildViewById(view, id);
            if (galleryPager == null) break bind;
            id = R.id.galleryTopSpacer;
            View galleryTopSpacer = ViewBindings.findChildViewById(view, id);
            if (galleryTopSpacer == null) break bind;
            id = R.id.gridRecycler;
            RecyclerView gridRecycler = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (gridRecycler == null) break bind;
            id = R.id.imageActionPanel;
            BlurView imageActionPanel = (BlurView) ViewBindings.findChildViewById(view, id);
            if (imageActionPanel == null) break bind;
            id = R.id.loading;
            ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(view, id);
            if (loading == null) break bind;
            id = R.id.panelDragIndicator;
            View panelDragIndicator = ViewBindings.findChildViewById(view, id);
            if (panelDragIndicator == null) break bind;
            id = R.id.panelHandle;
            FrameLayout panelHandle = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (panelHandle == null) break bind;
            id = R.id.previewLayout;
            FrameLayout previewLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (previewLayout == null) break bind;
            id = R.id.previewPager;
            ViewPager2 previewPager = (ViewPager2) ViewBindings.findChildViewById(view, id);
            if (previewPager == null) break bind;
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) break bind;
            // Casts the inflated root itself, so the layout's root element has to be a
            // FrameLayout.
            FrameLayout rootView = (FrameLayout) view;
            id = R.id.rvChapter;
            RecyclerView rvChapter = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (rvChapter == null) break bind;
            id = R.id.seekAutoScrollSpeed;
            SeekBar seekAutoScrollSpeed = (SeekBar) ViewBindings.findChildViewById(view, id);
            if (seekAutoScrollSpeed == null) break bind;
            id = R.id.seekPage;
            SeekBar seekPage = (SeekBar) ViewBindings.findChildViewById(view, id);
            if (seekPage == null) break bind;
            id = R.id.settingOverlay;
            View settingOverlay = ViewBindings.findChildViewById(view, id);
            if (settingOverlay == null) break bind;
            id = R.id.settingPanel;
            BlurView settingPanel = (BlurView) ViewBindings.findChildViewById(view, id);
            if (settingPanel == null) break bind;
            id = R.id.statusBarScrim;
            View statusBarScrim = ViewBindings.findChildViewById(view, id);
            if (statusBarScrim == null) break bind;
            id = R.id.tabChapter;
            TextView tabChapter = (TextView) ViewBindings.findChildViewById(view, id);
            if (tabChapter == null) break bind;
            id = R.id.tabChapterContent;
            LinearLayout tabChapterContent = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (tabChapterContent == null) break bind;
            id = R.id.tabDetail;
            TextView tabDetail = (TextView) ViewBindings.findChildViewById(view, id);
            if (tabDetail == null) break bind;
            id = R.id.tabDetailContent;
            ScrollView tabDetailContent = (ScrollView) ViewBindings.findChildViewById(view, id);
            if (tabDetailContent == null) break bind;
            id = R.id.thumbBottomSpacer;
            View thumbBottomSpacer = ViewBindings.findChildViewById(view, id);
            if (thumbBottomSpacer == null) break bind;
            id = R.id.thumbContainer;
            if (ViewBindings.findChildViewById(view, id) == null) break bind;
            id = R.id.thumbRecycler;
            RecyclerView thumbRecycler = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (thumbRecycler == null) break bind;
            id = R.id.topBar;
            BlurView topBar = (BlurView) ViewBindings.findChildViewById(view, id);
            if (topBar == null) break bind;
            id = R.id.tvAutoScrollSpeed;
            TextView tvAutoScrollSpeed = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvAutoScrollSpeed == null) break bind;
            id = R.id.tvAutoScrollSpeedLabel;
            TextView tvAutoScrollSpeedLabel = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvAutoScrollSpeedLabel == null) break bind;
            id = R.id.tvAutoScrollTitle;
            TextView tvAutoScrollTitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvAutoScrollTitle == null) break bind;
            id = R.id.tvDownloadCount;
            TextView tvDownloadCount = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvDownloadCount == null) break bind;
            id = R.id.tvPageInfo;
            TextView tvPageInfo = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvPageInfo == null) break bind;
            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) break bind;
            id = R.id.viewPager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view, id);
            if (viewPager == null) break bind;
            id = R.id.wallView;
            CustomWallView wallView = (CustomWallView) ViewBindings.findChildViewById(view, id);
            if (wallView == null) break bind;
            // The constructor arguments are positional and must match the order of PlayerBinding's
            // parameters exactly.
            binding = new PlayerBinding(rootView, actionPanelOverlay, autoScrollPanel, blurTarget, bottomBar,
                btnActionAppBg, btnActionDownloadAll, btnActionDownloadSingle, btnActionWallpaper, btnAnimHorizontal,
                btnAnimVertical, btnAutoScroll, btnAutoScrollClose, btnAutoScrollToggle, btnChapterDownload,
                btnChapterLocate, btnChapterReverse, btnDownload, btnDownloadCancel,
                btnDownloadConfirm, btnKeep, btnMode, btnNextChapter, btnPrevChapter,
                btnSetting, btnTheme, btnTools, btnTopChapter,
                btnTransitionHeight, chapterPanel, chapterPanelOverlay, chapterTitleDownload, chapterTitleNormal,
                detailActor, detailArea, detailContent, detailCover, detailDirector,
                detailName, detailRemarks, detailType, detailYear, etChapterSearch,
                galleryLayout, galleryPager, galleryTopSpacer, gridRecycler, imageActionPanel,
                loading, panelDragIndicator, panelHandle, previewLayout, previewPager,
                recyclerView, rvChapter, seekAutoScrollSpeed, seekPage, settingOverlay,
                settingPanel, statusBarScrim, tabChapter, tabChapterContent, tabDetail,
                tabDetailContent, thumbBottomSpacer, thumbRecycler, topBar, tvAutoScrollSpeed,
                tvAutoScrollSpeedLabel, tvAutoScrollTitle, tvDownloadCount, tvPageInfo, tvTitle,
                viewPager, wallView);
        }
        // binding is still null here only when a view lookup failed and broke out of the block.
        if (binding == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView(binding.rootView);
        // Creates the shared PicsSettings instance lazily with double-checked locking. It has to
        // exist before dividerHeight and applyTheme run further down.
        if (PicsSettings.instance == null) {
            synchronized (PicsSettings.class) {
                if (PicsSettings.instance == null) {
                    PicsSettings.instance = new PicsSettings();
                }
            }
        }
        settings = PicsSettings.instance;
        // The ViewModel is scoped to this activity. The observer is attached before
        // selectEpisodeIndex, at the end of onCreate, issues the first loadCategory request.
        viewModel = new ViewModelProvider(this).get(SiteViewModel.class);
        viewModel.categoryLiveData.observe(this, new PicsCallbacks(this, 6));

        // Keeps the screen on while reading. The transparent bars and layout flags let content
        // draw behind the status and navigation bars, which is why the bars' heights are needed
        // for padding and margins.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // getIdentifier returns 0 when the dimension is missing, and the guard then leaves the
        // height at 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) statusBarHeight = getResources().getDimensionPixelSize(resId);
        resId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resId > 0) navBarHeight = getResources().getDimensionPixelSize(resId);

        ViewCompat.setOnApplyWindowInsetsListener(binding.rootView, new PicsCallbacks(this, 0));
        binding.rootView.post(new PicsTaskRunnable(this, 0));

        Intent intent = getIntent();
        // Any of these extras may be null. The history setters below replace a null vodName or
        // vodPic with an empty string.
        siteKey = intent.getStringExtra("siteKey");
        flag = intent.getStringExtra("flag");
        vodId = intent.getStringExtra("vodId");
        vodName = intent.getStringExtra("vodName");
        vodPic = intent.getStringExtra("vodPic");
        chapterIndex = intent.getIntExtra("episodeIndex", 0);
        // On recreation, the saved chapter index wins over the one passed in the extra.
        if (savedInstanceState != null) chapterIndex = savedInstanceState.getInt("episodeIndex", chapterIndex);

        // When the static cache is not used, the chapters come from the "names" and "urls" saved
        // in the instance state on recreation, or from the extras of the same names otherwise.
        if (savedInstanceState == null && intent.getBooleanExtra("useStaticCache", false) && cachedPages != null) {
            // The cached list is taken once and then nulled, so a later recreation reads the saved
            // names and urls instead.
            chapterList.clear();
            chapterList.addAll(cachedPages);
            cachedPages = null;
        } else {
            // Names and urls are paired by position, so urls must be at least as long as names.
            ArrayList<String> names = savedInstanceState != null ? savedInstanceState.getStringArrayList("names") : intent.getStringArrayListExtra("names");
            ArrayList<String> urls = savedInstanceState != null ? savedInstanceState.getStringArrayList("urls") : intent.getStringArrayListExtra("urls");
            if (names != null && urls != null) {
                for (int i = 0; i < names.size(); i++) {
                    chapterList.add(new ChapterItem(names.get(i), urls.get(i)));
                }
            }
        }

        // The cached detail record is taken whenever it is present, regardless of saved state or
        // the useStaticCache flag.
        if (cachedVod != null) {
            vod = cachedVod;
            cachedVod = null;
        }

        binding.tvTitle.setText(vodName);
        binding.tvTitle.setSelected(true);

        // Row height for the list adapter, derived by the settings from the screen height in
        // pixels.
        int screenH = getResources().getDisplayMetrics().heightPixels;
        int fixedHeight = settings.dividerHeight(screenH);

        pagerAdapter = new PicsAdapter();
        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps five pages on each side of the current one bound, so nearby pages are ready before
        // they are swiped in.
        binding.viewPager.setOffscreenPageLimit(5);

        listAdapter = new PicsAdapter();
        listAdapter.dark = true;
        listAdapter.height = fixedHeight;
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(listAdapter);
        // Caches 15 off-screen list rows; this matches the 15-item look-ahead in checkLoadMore and
        // preloadNearby.
        binding.recyclerView.setItemViewCacheSize(15);

        thumbAdapter = new MultiTypeAdapter2(7);
        binding.thumbRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.thumbRecycler.setAdapter(thumbAdapter);

        previewAdapter = new PreviewAdapter();
        // Both preview adapters get the same kind of click callback, built with selector 1, so
        // taps in the gallery and in the full preview go to the same handler.
        previewAdapter.clickListener = new PicsCallbacks(this, 1);
        binding.galleryPager.setAdapter(previewAdapter);

        gridAdapter = new MultiTypeAdapter2(6);
        binding.gridRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        binding.gridRecycler.setAdapter(gridAdapter);

        previewPagerAdapter = new PreviewAdapter();
        previewPagerAdapter.clickListener = new PicsCallbacks(this, 1);
        binding.previewPager.setAdapter(previewPagerAdapter);

        chapterAdapter = new ChapterAdapter();
        binding.rvChapter.setLayoutManager(new LinearLayoutManager(this));
        binding.rvChapter.setAdapter(chapterAdapter);
        // The chapter list gets the full list, and its highlight starts on the chapter requested
        // in the intent or the saved state.
        chapterAdapter.setItems(chapterList);
        chapterAdapter.setSelectedIndex(chapterIndex);
        chapterAdapter.listener = new PicsCallbacks(this, 3);
        chapterAdapter.dialog = new PicsCallbacks(this, 4);
        binding.etChapterSearch.addTextChangedListener(new TextFilterWatcher(this, 6));
        binding.btnChapterReverse.setOnClickListener(new PicsClickListener(this, 20));
        binding.btnChapterDownload.setOnClickListener(new PicsClickListener(this, 21));
        binding.btnDownloadCancel.setOnClickListener(new PicsClickListener(this, 22));
        binding.btnDownloadConfirm.setOnClickListener(new PicsClickListener(this, 23));
        binding.btnChapterLocate.setOnClickListener(new PicsClickListener(this, 24));
        binding.tabChapter.setOnClickListener(new PicsClickListener(this, 25));
        binding.tabDetail.setOnClickListener(new PicsClickListener(this, 26));

        panelHeight = dp(420);
        // The single-element arrays act as mutable holders, so the touch listener can keep the
        // drag start Y and start height from one event to the next.
        final float[] startY = {0};
        final int[] startH = {0};
        binding.panelHandle.setOnTouchListener(new DragHandleTouchListener(this, startY, startH, 1));

        // Detail fields are filled only from a cached record. Empty remarks, type, year and area
        // hide their views; director and actor are made visible only when present; content and
        // cover are set only when non-empty.
        if (vod != null) {
            String name = vod.getName();
            if (name != null && !name.isEmpty()) {
                binding.detailName.setText(name);
            }
            String remarks = vod.getRemarks();
            if (remarks != null && !remarks.isEmpty()) {
                binding.detailRemarks.setText(remarks);
            } else {
                binding.detailRemarks.setVisibility(android.view.View.GONE);
            }
            String typeName = vod.getTypeName();
            if (typeName != null && !typeName.isEmpty()) {
                binding.detailType.setText("类型：" + typeName);
            } else {
                binding.detailType.setVisibility(android.view.View.GONE);
            }
            String year = vod.getYear();
            if (year != null && !year.isEmpty()) {
                binding.detailYear.setText("年份：" + year);
            } else {
                binding.detailYear.setVisibility(android.view.View.GONE);
            }
            String area = vod.getArea();
            if (area != null && !area.isEmpty()) {
                binding.detailArea.setText("地区：" + area);
            } else {
                binding.detailArea.setVisibility(android.view.View.GONE);
            }
            String director = vod.getDirector();
            if (director != null && !director.isEmpty()) {
                binding.detailDirector.setText("导演：" + director);
                binding.detailDirector.setVisibility(android.view.View.VISIBLE);
            }
            String actor = vod.getActor();
            if (actor != null && !actor.isEmpty()) {
                binding.detailActor.setText("演员：" + actor);
                binding.detailActor.setVisibility(android.view.View.VISIBLE);
            }
            String content = vod.getContent();
            if (content != null && !content.isEmpty()) {
                // Strips HTML tags before display; for example "<p>Hello</p>" becomes "Hello".
                content = content.replaceAll("<[^>]+>", "").trim();
                binding.detailContent.setText(content);
            }
            String pic = vod.getPic();
            if (pic != null && !pic.isEmpty()) {
                ImageLoader.load(binding.detailCover, vodName, pic, true);
            }
        }

        binding.btnActionDownloadSingle.setOnClickListener(new PicsClickListener(this, 14));
        binding.btnActionDownloadAll.setOnClickListener(new PicsClickListener(this, 15));
        binding.btnActionWallpaper.setOnClickListener(new PicsClickListener(this, 16));
        binding.btnActionAppBg.setOnClickListener(new PicsClickListener(this, 17));
        binding.chapterPanelOverlay.setOnClickListener(new PicsClickListener(this, 18));
        binding.actionPanelOverlay.setOnClickListener(new PicsClickListener(this, 19));
        binding.imageActionPanel.setOnTouchListener(new PicsTouchListener(this));

        binding.btnTopChapter.setOnClickListener(new PicsClickListener(this, 0));
        binding.btnTheme.setOnClickListener(new PicsClickListener(this, 2));
        binding.btnKeep.setOnClickListener(new PicsClickListener(this, 6));
        binding.btnTools.setOnClickListener(new PicsClickListener(this, 7));
        binding.btnDownload.setOnClickListener(new PicsClickListener(this, 8));
        binding.btnMode.setOnClickListener(new PicsClickListener(this, 9));
        binding.btnAutoScroll.setOnClickListener(new PicsClickListener(this, 10));
        binding.btnSetting.setOnClickListener(new PicsClickListener(this, 11));
        binding.btnPrevChapter.setOnClickListener(new PicsClickListener(this, 12));
        binding.btnNextChapter.setOnClickListener(new PicsClickListener(this, 13));

        // Page changes in the pager and scrolling in the list report the reader's position back to
        // the activity.
        binding.viewPager.registerOnPageChangeCallback(new PicsPageListener(this));
        binding.recyclerView.addOnScrollListener(new ScrollListener(this, 2));
        GestureDetector panelGesture = new GestureDetector(this, new PlayerGestureListener(this, 5));
        // Touches on the list go through a gesture detector, which lets taps on the list be
        // recognised while normal scrolling still works.
        binding.recyclerView.setOnTouchListener(new TouchDispatcher(panelGesture, 2));
        binding.seekPage.setOnSeekBarChangeListener(new PicsSeekListener(this, 0));
        pagerAdapter.listener = new PicsCallbacks(this, 2);
        binding.galleryPager.registerOnPageChangeCallback(new PicsSliderListener(this, 0));
        previewAdapter.listener = new PicsCallbacks(this, 5);
        thumbAdapter.owner = new PicsCallbacks(this, 7);
        gridAdapter.owner = new PicsCallbacks(this, 8);
        binding.previewLayout.setOnClickListener(new PicsClickListener(this, 27));
        binding.previewPager.registerOnPageChangeCallback(new PicsSliderListener(this, 1));
        previewPagerAdapter.listener = new PicsCallbacks(this, 9);
        binding.settingOverlay.setOnClickListener(new PicsClickListener(this, 28));

        binding.btnAnimHorizontal.setOnClickListener(new PicsClickListener(this, 29));
        binding.btnAnimVertical.setOnClickListener(new PicsClickListener(this, 1));
        binding.btnTransitionHeight.setOnClickListener(new PicsClickListener(this, 3));

        binding.seekAutoScrollSpeed.setOnSeekBarChangeListener(new PicsSeekListener(this, 1));
        binding.btnAutoScrollToggle.setOnClickListener(new PicsClickListener(this, 4));
        binding.btnAutoScrollClose.setOnClickListener(new PicsClickListener(this, 5));

        // Looks up history by the same key used for Keep. A new record gets the key and the
        // current cid. The title, picture, flag and timestamp are refreshed every time the
        // activity is created.
        history = History.find(buildHistoryKey());
        if (history == null) {
            history = new History();
            history.setKey(buildHistoryKey());
            history.setCid(SiteRepository.getCid());
        }
        history.setVodPic(vodPic != null ? vodPic : "");
        history.setVodName(vodName != null ? vodName : "");
        history.setVodFlag(flag);
        history.setCreateTime(System.currentTimeMillis());

        // Every panel blurs what is drawn in blurTarget and is clipped to its background shape, so
        // the blur follows rounded corners.
        PlayerBinding b = binding;
        BlurTarget source = b.blurTarget;
        b.topBar.setupWith(source);
        b.topBar.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        b.topBar.setClipToOutline(true);
        b.bottomBar.setupWith(source);
        b.bottomBar.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        b.bottomBar.setClipToOutline(true);
        b.settingPanel.setupWith(source);
        b.settingPanel.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        b.settingPanel.setClipToOutline(true);
        b.autoScrollPanel.setupWith(source);
        b.autoScrollPanel.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        b.autoScrollPanel.setClipToOutline(true);
        b.chapterPanel.setupWith(source);
        b.chapterPanel.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        b.chapterPanel.setClipToOutline(true);
        b.imageActionPanel.setupWith(source);
        b.imageActionPanel.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        b.imageActionPanel.setClipToOutline(true);

        // applyTheme sets pagerAdapter.current and listAdapter.current, so it has to run after
        // both adapters exist. The keep icon reflects whether a Keep record exists for this key.
        applyTheme();
        boolean exists = Keep.find(buildHistoryKey()) != null;
        binding.btnKeep.setImageResource(exists ? R.drawable.ic_control_keep_on : R.drawable.ic_control_keep_off);

        // The first load starts only for a valid index. An out-of-range index leaves the reader
        // empty until the user picks a chapter.
        if (chapterIndex >= 0 && chapterIndex < chapterList.size()) {
            selectEpisodeIndex(chapterIndex);
        }
    }

    public final String buildHistoryKey() {
        return siteKey + "@@@" + (vodId != null && !vodId.isEmpty() ? vodId : (vodName != null && !vodName.isEmpty() ? vodName : "")) + "@@@" + SiteRepository.getCid();
    }

    /**
     * Returns a fixed placeholder name when chapterIndex is outside the list.
     */
    public final String currentEpisodeName() {
        return (chapterIndex >= 0 && chapterIndex < chapterList.size()) ? chapterList.get(chapterIndex).name : "未知章节";
    }

    /**
     * Resolves the mode by priority. For example, with modeOverride 1 and searching true the
     * result is 1; with no override and searching true it is 2; otherwise the saved setting is
     * used.
     */
    public final int currentMode() {
        return modeOverride >= 0 ? modeOverride : (searching ? 2 : settings.mode);
    }

    /**
     * Shows one tab's content and hides the other. The selected tab gets full-strength text and
     * the other a translucent colour, both dark on theme 2 and white otherwise.
     */
    public final void showChapterTab(boolean chapter) {
        binding.tabChapterContent.setVisibility(chapter ? android.view.View.VISIBLE : android.view.View.GONE);
        binding.tabDetailContent.setVisibility(!chapter ? android.view.View.VISIBLE : android.view.View.GONE);
        boolean dark = settings.theme == 2;
        int selectedColor = dark ? 0xFF333333 : Color.WHITE;
        int unselectedColor = dark ? 0x60333333 : 0x60FFFFFF;
        binding.tabChapter.setTextColor(chapter ? selectedColor : unselectedColor);
        binding.tabDetail.setTextColor(chapter ? unselectedColor : selectedColor);
    }

    /**
     * Theme 0 shows the wall view over a transparent background, theme 1 uses black and theme 2 a
     * light grey with dark text. Any other value hides the wall view and leaves the background
     * transparent. Every theme except 2 uses light text.
     */
    public final void applyTheme() {
        int theme = settings.theme;
        boolean dark = theme == 2;
        if (theme == 0) {
            binding.wallView.setVisibility(android.view.View.VISIBLE);
            binding.blurTarget.setBackgroundColor(Color.TRANSPARENT);
        } else {
            binding.wallView.setVisibility(android.view.View.GONE);
            binding.blurTarget.setBackgroundColor(settings.theme == 1 ? 0xFF000000 : (settings.theme == 2 ? 0xFFF5F5F5 : Color.TRANSPARENT));
        }
        int titleColor = dark ? 0xFF333333 : 0xFFEEEEEE;
        int pageInfoColor = dark ? 0x80333333 : 0x80FFFFFF;
        int iconTint = dark ? 0xFF444444 : Color.WHITE;
        int menuTextColor = dark ? 0xCC333333 : 0xCCFFFFFF;
        binding.tvTitle.setTextColor(titleColor);
        binding.tvPageInfo.setTextColor(pageInfoColor);
        binding.btnPrevChapter.setTextColor(0xCCFFFFFF);
        binding.btnNextChapter.setTextColor(0xCCFFFFFF);
        binding.btnTopChapter.setColorFilter(iconTint);
        binding.btnTheme.setColorFilter(iconTint);
        binding.btnTools.setColorFilter(iconTint);
        binding.btnKeep.setColorFilter(iconTint);
        // Index 1 of getCompoundDrawables is the top drawable, so each of these four buttons must
        // have one or the tint call fails.
        binding.btnDownload.getCompoundDrawables()[1].setTint(iconTint);
        binding.btnMode.getCompoundDrawables()[1].setTint(iconTint);
        binding.btnAutoScroll.getCompoundDrawables()[1].setTint(iconTint);
        binding.btnSetting.getCompoundDrawables()[1].setTint(iconTint);
        binding.btnDownload.setTextColor(menuTextColor);
        binding.btnMode.setTextColor(menuTextColor);
        binding.btnAutoScroll.setTextColor(menuTextColor);
        binding.btnSetting.setTextColor(menuTextColor);
        // Maps theme to the pager adapter's style: 2 gives 1, 0 gives 2 and anything else 0. The
        // list adapter always uses 0. Both adapters are then notified so that pages already bound
        // redraw in the new style.
        pagerAdapter.current = theme == 2 ? 1 : (theme == 0 ? 2 : 0);
        listAdapter.current = 0;
        pagerAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
        int settingTextColor = dark ? 0xEE333333 : 0xEEFFFFFF;
        int settingSubColor = dark ? 0x80333333 : 0x80FFFFFF;
        int settingHintColor = dark ? 0x40333333 : 0x40FFFFFF;
        int buttonColor = dark ? 0xFF444444 : Color.WHITE;
        binding.tvAutoScrollTitle.setTextColor(settingTextColor);
        binding.tvAutoScrollSpeedLabel.setTextColor(dark ? 0x60333333 : 0x60FFFFFF);
        binding.tvAutoScrollSpeed.setTextColor(dark ? 0xCC333333 : 0xCCFFFFFF);
        binding.btnAutoScrollToggle.setTextColor(buttonColor);
        binding.btnAutoScrollClose.setTextColor(buttonColor);
        binding.tvDownloadCount.setTextColor(settingTextColor);
        binding.btnDownloadCancel.setTextColor(settingSubColor);
        binding.btnChapterDownload.setColorFilter(settingTextColor);
        binding.btnChapterReverse.setColorFilter(settingTextColor);
        binding.btnChapterLocate.setColorFilter(settingTextColor);
        binding.etChapterSearch.setTextColor(settingTextColor);
        binding.etChapterSearch.setHintTextColor(settingHintColor);
        binding.tabChapter.setTextColor(settingTextColor);
        binding.tabDetail.setTextColor(settingSubColor);
        binding.detailName.setTextColor(settingTextColor);
        binding.detailRemarks.setTextColor(settingSubColor);
        binding.detailType.setTextColor(settingSubColor);
        binding.detailYear.setTextColor(settingSubColor);
        binding.detailArea.setTextColor(settingSubColor);
        binding.detailDirector.setTextColor(dark ? 0xAA333333 : 0xAAFFFFFF);
        binding.detailActor.setTextColor(dark ? 0xAA333333 : 0xAAFFFFFF);
        binding.detailContent.setTextColor(dark ? 0xCC333333 : 0xCCFFFFFF);
        // Guards against a call made before the chapter adapter exists.
        if (chapterAdapter != null) {
            chapterAdapter.textColorNormal = settingTextColor;
        }
    }

    /**
     * Returns at once if the chapter panel is not open. The download-selection state is left
     * first, then the overlay fades out in 200ms while the panel slides down by its own height in
     * 250ms. The end actions run when each animation finishes.
     */
    public final void hideTopPanel() {
        if (!topPanelShown) return;
        topPanelShown = false;
        if (thumbPanelShown) hideImagePanel();

        binding.chapterPanelOverlay.animate().alpha(0f).setDuration(200).withEndAction(new PicsTaskRunnable(this, 1)).start();
        binding.chapterPanel.animate()
            .translationY(binding.chapterPanel.getHeight())
            .setDuration(250)
            .setInterpolator(new AccelerateInterpolator(1.5f))
            .withEndAction(new PicsTaskRunnable(this, 2))
            .start();
    }

    /**
     * Does nothing unless the settings panel is visible. Otherwise the panel slides down by its
     * height, and the listener runs when the animation ends.
     */
    public final void hideSettingPanel() {
        if (binding.settingPanel.getVisibility() != android.view.View.VISIBLE) return;
        binding.settingPanel.animate()
            .translationY(binding.settingPanel.getHeight())
            .setDuration(200)
            .setInterpolator(new AccelerateInterpolator())
            .setListener(new PicsAnimatorListener(this, 1))
            .start();
    }

    /**
     * Clears thumbPanelShown, leaves the chapter list's multi-select mode (discarding its
     * selections and redrawing) and switches the title row back from download to normal.
     */
    public final void hideImagePanel() {
        thumbPanelShown = false;
        if (chapterAdapter.multiSelectEnabled) {
            chapterAdapter.multiSelectEnabled = false;
            chapterAdapter.selectedPositions.clear();
            chapterAdapter.notifyDataSetChanged();
        }
        binding.chapterTitleNormal.setVisibility(android.view.View.VISIBLE);
        binding.chapterTitleDownload.setVisibility(android.view.View.GONE);
    }

    /**
     * Slides the top bar in from above. Before the bar has been laid out, its height reads 0, so
     * chapterPanelHeight or 56dp is used as the start offset instead.
     */
    public final void showTopPanel() {
        panelShown = true;
        binding.topBar.setVisibility(android.view.View.VISIBLE);
        int height = binding.topBar.getHeight();
        if (height <= 0) height = chapterPanelHeight > 0 ? chapterPanelHeight : dp(56);
        binding.topBar.setTranslationY(-height);
        binding.topBar.animate().translationY(0f).setDuration(200).setListener(null).start();
        int mode = currentMode();
        // The bottom bar appears only in modes 0 and 1. The settings and auto-scroll panels are
        // hidden first, and an unmeasured bar starts 160dp below its place.
        if (mode != 2 && mode != 3) {
            binding.bottomBar.setVisibility(android.view.View.VISIBLE);
            binding.settingPanel.setVisibility(android.view.View.GONE);
            binding.settingOverlay.setVisibility(android.view.View.GONE);
            binding.autoScrollPanel.setVisibility(android.view.View.GONE);
            int bottomHeight = binding.bottomBar.getHeight();
            if (bottomHeight <= 0) bottomHeight = dp(160);
            binding.bottomBar.setTranslationY(bottomHeight);
            binding.bottomBar.animate().translationY(0f).setDuration(200).setListener(null).start();
        }
    }

    /**
     * Slides the top bar up out of view. The bottom bar is handled differently by mode, and the
     * listeners run at the end of each animation.
     */
    public final void hideControls() {
        panelShown = false;
        binding.topBar.animate()
            .translationY(-binding.topBar.getHeight())
            .setDuration(200)
            .setListener(new PicsAnimatorListener(this, 3))
            .start();
        int mode = currentMode();
        // In the gallery and grid modes the bottom bar is usually hidden, so it is animated only
        // when it is actually visible.
        if (mode == 2 || mode == 3) {
            if (binding.bottomBar.getVisibility() == android.view.View.VISIBLE) hideBottomPanel();
        } else {
            binding.bottomBar.animate()
                .translationY(binding.bottomBar.getHeight())
                .setDuration(200)
                .setListener(new PicsAnimatorListener(this, 4))
                .start();
        }
    }

    /**
     * Slides the bottom bar down by its own height; the listener runs when the slide ends.
     */
    public final void hideBottomPanel() {
        binding.bottomBar.animate()
            .translationY(binding.bottomBar.getHeight())
            .setDuration(200)
            .setListener(new PicsAnimatorListener(this, 2))
            .start();
    }

    /**
     * Hides the other bottom panels so that only the bar is shown, then slides it up from one
     * bar-height below its place.
     */
    public final void showBottomPanel() {
        binding.bottomBar.setVisibility(android.view.View.VISIBLE);
        binding.settingPanel.setVisibility(android.view.View.GONE);
        binding.settingOverlay.setVisibility(android.view.View.GONE);
        binding.autoScrollPanel.setVisibility(android.view.View.GONE);
        binding.bottomBar.setTranslationY(binding.bottomBar.getHeight());
        binding.bottomBar.animate().translationY(0f).setDuration(200).setListener(null).start();
    }

    /**
     * Closes the chapter panel if it is open and records which image the action buttons apply to.
     * The overlay then fades in while the panel rises; an unmeasured panel starts 400px down.
     */
    public final void showStatusOverlay(int position, String label) {
        if (topPanelShown) hideTopPanel();
        actionPosition = position;
        actionLabel = label;
        binding.actionPanelOverlay.setVisibility(android.view.View.VISIBLE);
        binding.actionPanelOverlay.setAlpha(0f);
        binding.actionPanelOverlay.animate().alpha(1f).setDuration(200).start();
        binding.imageActionPanel.setVisibility(android.view.View.VISIBLE);
        binding.imageActionPanel.setTranslationY(binding.imageActionPanel.getHeight() > 0 ? binding.imageActionPanel.getHeight() : 400f);
        binding.imageActionPanel.animate().translationY(0f).setDuration(250).setInterpolator(new DecelerateInterpolator(1.5f)).start();
    }

    /**
     * Cancels any running preview animation so the new ones start from the current state. The
     * pager shrinks to half size while the layout fades out, and only the fade carries the end
     * listener.
     */
    public final void hideStatusOverlay() {
        binding.previewLayout.animate().cancel();
        binding.previewPager.animate().cancel();
        binding.previewPager.animate().scaleX(0.5f).scaleY(0.5f).setDuration(200).setListener(null).start();
        binding.previewLayout.animate().alpha(0f).setDuration(200).setListener(new PicsAnimatorListener(this, 0)).start();
    }

    /**
     * The overlay fades out in 180ms and the panel slides down in 200ms. Each has its own end
     * action.
     */
    public final void hideImageActionPanel() {
        binding.actionPanelOverlay.animate().alpha(0f).setDuration(180).withEndAction(new PicsTaskRunnable(this, 3)).start();
        binding.imageActionPanel.animate()
            .translationY(binding.imageActionPanel.getHeight())
            .setDuration(200)
            .setInterpolator(new AccelerateInterpolator(1.5f))
            .withEndAction(new PicsTaskRunnable(this, 4))
            .start();
    }

    /**
     * A value of 1 means vertical and any other value horizontal. The value is saved and applied
     * to all three pagers; ViewPager2's orientation constants share their values with
     * LinearLayoutManager's.
     */
    public final void setOrientation(int value) {
        settings.orientation = value;
        settings.save();
        int recyclerOrientation = value == 1 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
        binding.viewPager.setOrientation(recyclerOrientation);
        binding.galleryPager.setOrientation(recyclerOrientation);
        binding.previewPager.setOrientation(recyclerOrientation);
        updateOrientationButtons();
    }

    /**
     * Highlights the button that matches the saved orientation: 0 for horizontal, 1 for vertical.
     */
    public final void updateOrientationButtons() {
        int value = settings.orientation;
        binding.btnAnimHorizontal.setBackgroundResource(value == 0 ? R.drawable.bg_pics_capsule_btn_accent : R.drawable.bg_pics_capsule_btn);
        binding.btnAnimVertical.setBackgroundResource(value == 1 ? R.drawable.bg_pics_capsule_btn_accent : R.drawable.bg_pics_capsule_btn);
    }

    /**
     * From API 29 on, the action runs without asking. Below that it runs once
     * WRITE_EXTERNAL_STORAGE is granted, or it waits under request code 100. Only one action is
     * kept, so a second request before the answer replaces the first.
     */
    public final void requestStoragePermission(Runnable action) {
        if (Build.VERSION.SDK_INT >= 29) {
            action.run();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            action.run();
        } else {
            pendingPermissionAction = action;
            ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    public final void showCurrentToast() {
        if (chapterIndex >= 0 && chapterIndex < chapterList.size()) {
            Toast.makeText(this, chapterList.get(chapterIndex).name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating; for example,
     * 6dp at density 2.625 gives 15.75 + 0.5, which becomes 16.
     */
    public final int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows exactly one of the four views for modes 0 to 3. The gallery and grid modes pin the top
     * bar in place, hide the bottom bar and show the tools button.
     */
    public final void applyMode() {
        int mode = currentMode();
        binding.viewPager.setVisibility(mode == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        binding.recyclerView.setVisibility(mode == 1 ? android.view.View.VISIBLE : android.view.View.GONE);
        binding.galleryLayout.setVisibility(mode == 2 ? android.view.View.VISIBLE : android.view.View.GONE);
        binding.gridRecycler.setVisibility(mode == 3 ? android.view.View.VISIBLE : android.view.View.GONE);
        boolean overview = mode == 2 || mode == 3;
        binding.btnTools.setVisibility(overview ? android.view.View.VISIBLE : android.view.View.GONE);
        if (overview) {
            binding.topBar.setVisibility(android.view.View.VISIBLE);
            binding.topBar.setTranslationY(0f);
            panelShown = true;
            binding.bottomBar.setVisibility(android.view.View.GONE);
            binding.topBar.post(new PicsTaskRunnable(this, 8));
        }
        // Restores pageIndex in the newly visible view without animation. In the gallery, the
        // thumbnail strip is also selected and scrolled to the same page.
        if (mode == 0) {
            binding.viewPager.setOrientation(settings.orientation == 1 ? ViewPager2.ORIENTATION_VERTICAL : ViewPager2.ORIENTATION_HORIZONTAL);
            binding.viewPager.setCurrentItem(pageIndex, false);
        } else if (mode == 2) {
            binding.galleryPager.setOrientation(settings.orientation == 1 ? ViewPager2.ORIENTATION_VERTICAL : ViewPager2.ORIENTATION_HORIZONTAL);
            binding.galleryPager.setCurrentItem(pageIndex, false);
            thumbAdapter.updateSelection(pageIndex);
            scrollThumbTo(pageIndex);
        } else if (mode == 3) {
            gridAdapter.updateSelection(pageIndex);
        }
        // The mode is used as an index into modeNames, so every mode value must have an entry
        // there.
        binding.btnMode.setText(PicsSettings.modeNames[currentMode()]);
        updateOrientationButtons();
    }

    /**
     * Ignores indexes outside the list and any call made while a load is pending. It clears
     * neighbour-load state, stops auto-scroll (recording that it was on), resets to the first
     * page, empties items and requests the chapter by its url.
     */
    public final void selectEpisodeIndex(int index) {
        if (index < 0 || index >= chapterList.size()) return;
        if (loadingPage) return;
        loadingNext = false;
        loadingPrev = false;
        nextRequestIndex = -1;
        prevRequestIndex = -1;
        if (autoScrolling) {
            resumeAutoScroll = true;
            stopAutoScroll();
        }
        chapterIndex = index;
        pageIndex = 0;
        chapterAdapter.setSelectedIndex(index);
        ChapterItem chapter = chapterList.get(index);
        updateTitle();
        items.clear();
        loadingPage = true;
        binding.loading.setVisibility(android.view.View.VISIBLE);
        viewModel.loadCategory(siteKey, flag, chapter.url);
    }

    /**
     * Each press closes one layer, in this order: download selection, preview, image action panel,
     * chapter panel, then the reading controls. The activity finishes only when none of these is
     * open.
     */
    @Override
    public final void onBackPressed() {
        if (thumbPanelShown) { hideImagePanel(); return; }
        if (binding.previewLayout.getVisibility() == android.view.View.VISIBLE) { hideStatusOverlay(); return; }
        if (binding.imageActionPanel.getVisibility() == android.view.View.VISIBLE) { hideImageActionPanel(); return; }
        if (topPanelShown) { hideTopPanel(); return; }
        if (panelShown || binding.bottomBar.getVisibility() == android.view.View.VISIBLE
            || binding.settingPanel.getVisibility() == android.view.View.VISIBLE
            || binding.autoScrollPanel.getVisibility() == android.view.View.VISIBLE) {
            // In this last group, one press can close the top bar, the settings panel and the
            // bottom bar together. An open auto-scroll panel is swapped for the bottom bar, which
            // is then hidden as well.
            if (panelShown) hideControls();
            if (binding.settingPanel.getVisibility() == android.view.View.VISIBLE) hideSettingPanel();
            if (binding.autoScrollPanel.getVisibility() == android.view.View.VISIBLE) {
                binding.autoScrollPanel.setVisibility(android.view.View.GONE);
                binding.bottomBar.setVisibility(android.view.View.VISIBLE);
            }
            if (binding.bottomBar.getVisibility() == android.view.View.VISIBLE) hideBottomPanel();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Starting posts the scroll runnable on the list's next animation frame. Stopping goes through
     * stopAutoScroll. The button label follows the new state.
     */
    public final void toggleAutoScroll() {
        if (autoScrolling) {
            stopAutoScroll();
        } else {
            autoScrolling = true;
            hideRunnable = new androidx.activity.DispatchRunnable(this, 29);
            binding.recyclerView.postOnAnimation(hideRunnable);
        }
        binding.btnAutoScrollToggle.setText(autoScrolling ? "暂停" : "开始");
    }

    /**
     * Removes the runnable from both the handler and the list view. The binding check lets this
     * run from onDestroy after binding has been cleared.
     */
    public final void stopAutoScroll() {
        autoScrolling = false;
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
            if (binding != null) {
                binding.recyclerView.removeCallbacks(hideRunnable);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches requestStoragePermission. Only the first result is checked,
        // since that call asks for a single permission.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                if (pendingPermissionAction != null) {
                    pendingPermissionAction.run();
                    pendingPermissionAction = null;
                }
            } else {
                Toast.makeText(this, "需要存储权限才能下载图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves progress each time the reader leaves the foreground.
     */
    @Override
    public final void onPause() {
        super.onPause();
        saveHistory();
    }

    /**
     * Stores names and urls as parallel lists together with the chapter index; onCreate pairs them
     * again by position.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        for (ChapterItem c : chapterList) {
            names.add(c.name);
            urls.add(c.url);
        }
        outState.putStringArrayList("names", names);
        outState.putStringArrayList("urls", urls);
        outState.putInt("episodeIndex", chapterIndex);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's memory cache when the system is low on memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level to Glide so it can shrink its caches to match.
        Glide.get(this).trimMemory(level);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // stopAutoScroll runs before binding is cleared so it can still reach the list view.
        // History is saved again, and binding is nulled last.
        stopAutoScroll();
        handler.removeCallbacksAndMessages(null);
        loadingNext = false;
        loadingPrev = false;
        pendingPermissionAction = null;
        saveHistory();
        filteredList.clear();
        Glide.get(this).clearMemory();
        binding = null;
    }

    /**
     * Records the current chapter's name and url, the page position and the time. It does nothing
     * when there is no history record.
     */
    public final void saveHistory() {
        if (history == null) return;
        ChapterItem current = chapterIndex < chapterList.size() ? chapterList.get(chapterIndex) : null;
        if (current != null) {
            history.setVodRemarks(current.name);
            history.setEpisodeUrl(current.url);
        }
        int total = items.size();
        // Position is stored in ten-thousandths of the chapter.
        int positionVal = total > 0 ? (pageIndex + 1) * 10000 / total : 0;
        // For example, pageIndex 4 with 20 items gives (5 * 10000) / 20 = 2500.
        history.setPosition(positionVal);
        // Packs the page and the total together; for example, pageIndex 4 with 20 items gives 4 *
        // 1000 + 20 = 4020.
        history.setDuration(total > 0 ? pageIndex * 1000 + total : 0L);
        history.setCreateTime(System.currentTimeMillis());
        history.save();
    }

    /**
     * Puts the given list position at the top of the list. Positions outside the loaded items are
     * ignored.
     */
    public final void scrollToChapter(int globalIndex) {
        LinearLayoutManager vertical = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (vertical == null) return;
        if (globalIndex >= 0 && globalIndex < listAdapter.items.size()) {
            vertical.scrollToPositionWithOffset(globalIndex, 0);
        }
    }

    /**
     * Places the item's start at half the strip width minus 30dp; for example, a 1080px strip at
     * density 3 gives 540 - 90 = 450px.
     */
    public final void scrollThumbTo(int index) {
        LinearLayoutManager layout = (LinearLayoutManager) binding.thumbRecycler.getLayoutManager();
        if (layout == null) return;
        layout.scrollToPositionWithOffset(index, binding.thumbRecycler.getWidth() / 2 - dp(30));
    }

    /**
     * Jumps within the chapters already loaded, and only when the requested chapter is present in
     * the active adapter. It then updates the selection, the title and the progress. It returns
     * false when the chapter is not loaded, and always in modes 2 and 3.
     */
    public final boolean selectEpisode(int epIndex) {
        int mode = currentMode();
        if (mode == 1) {
            int pos = listAdapter.indexOfChapter(epIndex);
            if (pos >= 0) {
                scrollToChapter(pos);
                chapterIndex = epIndex;
                pageIndex = pos;
                chapterAdapter.setSelectedIndex(epIndex);
                updateTitle();
                updateProgress();
                return true;
            }
        } else if (mode == 0) {
            int pos = pagerAdapter.indexOfChapter(epIndex);
            if (pos >= 0) {
                binding.viewPager.setCurrentItem(pos, true);
                chapterIndex = epIndex;
                pageIndex = pos;
                chapterAdapter.setSelectedIndex(epIndex);
                updateTitle();
                updateProgress();
                return true;
            }
        }
        return false;
    }

    /**
     * Warms Glide's disk cache with the next 15 positions of the active adapter, skipping items
     * whose type is not 0. It uses the application context, so the preloads are not tied to this
     * activity's lifecycle.
     */
    public final void preloadNearby(int page) {
        PicsAdapter adapter = currentMode() == 1 ? listAdapter : pagerAdapter;
        for (int i = 1; i <= 15; i++) {
            PicItem item = adapter.itemAt(page + i);
            String url = (item != null && item.type == 0) ? item.url : null;
            if (url != null) {
                Glide.with(getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
            }
        }
    }

    public final ArrayList<String> parsePageUrls(String urlsStr) {
        ArrayList<String> result = new ArrayList<>();
        if (urlsStr == null) return result;

        if (urlsStr.startsWith("pics://")) {
            urlsStr = urlsStr.substring(7);
        } else if (urlsStr.startsWith("manga://")) {
            urlsStr = urlsStr.substring(8);
            if (modeOverride < 0) modeOverride = 1;
        }

        if (urlsStr.contains("&&")) {
            String[] parts = urlsStr.split("&&");
            for (String part : parts) {
                part = part.trim();
                if (!part.isEmpty()) result.add(part);
            }
        } else {
            if (!urlsStr.isEmpty()) result.add(urlsStr);
        }
        return result;
    }

    /**
     * Requests the chapter after the highest index already loaded; for example, with items from
     * chapters 3 and 4 it requests 5. It stops at the last chapter, skips a chapter already
     * present, and on an empty adapter requests chapter 0.
     */
    public final void loadNextPage(PicsAdapter adapter) {
        if (loadingNext || loadingPrev) return;
        int maxChapter = -1;
        for (int i = adapter.items.size() - 1; i >= 0; i--) {
            PicItem item = adapter.itemAt(i);
            int idx = item != null ? item.index : -1;
            if (idx > maxChapter) maxChapter = idx;
        }
        int nextChapter = maxChapter + 1;
        if (nextChapter >= chapterList.size()) return;
        for (PicItem item : adapter.items) {
            if (item.index == nextChapter) return;
        }
        loadingNext = true;
        nextRequestIndex = nextChapter;
        viewModel.loadCategory(siteKey, flag, chapterList.get(nextChapter).url);
    }

    /**
     * Requests the chapter before the lowest non-negative index loaded; for example, with chapters
     * 3 and 4 loaded it requests 2. Nothing is requested once chapter 0 is loaded or already
     * present.
     */
    public final void loadPrevPage(PicsAdapter adapter) {
        if (loadingPrev || loadingNext) return;
        int minChapter = Integer.MAX_VALUE;
        for (int i = 0; i < adapter.items.size(); i++) {
            PicItem item = adapter.itemAt(i);
            int idx = item != null ? item.index : -1;
            if (idx >= 0 && idx < minChapter) minChapter = idx;
        }
        int prevChapter = minChapter - 1;
        if (prevChapter < 0) return;
        for (PicItem item : adapter.items) {
            if (item.index == prevChapter) return;
        }
        loadingPrev = true;
        prevRequestIndex = prevChapter;
        viewModel.loadCategory(siteKey, flag, chapterList.get(prevChapter).url);
    }

    /**
     * Repeats until the adapter holds at most five distinct chapter indexes. Each pass removes the
     * whole first chapter run (fromHead) or the whole last run; for example, with chapters 2 to 7
     * loaded, trimming from the head drops chapter 2's items.
     */
    public final void trimAdapter(PicsAdapter adapter, boolean fromHead) {
        while (true) {
            HashSet<Integer> chapters = new HashSet<>();
            for (PicItem p : adapter.items) chapters.add(p.index);
            if (chapters.size() <= 5) break;

            if (fromHead) {
                // 整章删除头部
                int headRemoved = 0;
                if (!adapter.items.isEmpty()) {
                    int headIndex = adapter.items.get(0).index;
                    while (headRemoved < adapter.items.size() && adapter.items.get(headRemoved).index == headIndex) headRemoved++;
                    if (headRemoved > 0) {
                        adapter.items.subList(0, headRemoved).clear();
                        adapter.notifyItemRangeRemoved(0, headRemoved);
                    }
                }
                // Keeps the visible content steady after head removal: the first visible row moves
                // up by the count removed and keeps its pixel offset. For example, row 30 at top
                // -120 with 12 removed becomes row 18 at -120.
                if (adapter == listAdapter && headRemoved > 0) {
                    LinearLayoutManager vm = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
                    if (vm != null) {
                        int fv = vm.findFirstVisibleItemPosition();
                        View view = vm.findViewByPosition(fv);
                        int top = view != null ? view.getTop() : 0;
                        vm.scrollToPositionWithOffset(Math.max(0, fv - headRemoved), top);
                    }
                }
                // Shifts the pager's current page back by the count removed, without animation, so
                // the same image stays on screen.
                if (adapter == pagerAdapter && headRemoved > 0) {
                    int cur = binding.viewPager.getCurrentItem();
                    binding.viewPager.setCurrentItem(Math.max(0, cur - headRemoved), false);
                }
            } else {
                // 整章删除尾部
                if (adapter.items.isEmpty()) continue;
                int tailIndex = adapter.items.get(adapter.items.size() - 1).index;
                int tailStart = adapter.items.size() - 1;
                while (tailStart >= 0 && adapter.items.get(tailStart).index == tailIndex) tailStart--;
                tailStart++;
                int tailRemoved = adapter.items.size() - tailStart;
                if (tailRemoved > 0) {
                    adapter.items.subList(tailStart, adapter.items.size()).clear();
                    adapter.notifyItemRangeRemoved(tailStart, tailRemoved);
                }
            }
        }
        // Asks Glide to release memory once trimming is finished.
        Glide.get(this).trimMemory(60);
    }

    /**
     * Preloads at most the first 15 urls into Glide's disk cache. It does nothing while the
     * activity is finishing.
     */
    public final void preloadImages(ArrayList<String> urls) {
        if (isFinishing()) return;
        int max = Math.min(15, urls.size());
        for (int i = 0; i < max; i++) {
            Glide.with(getApplicationContext()).load(urls.get(i)).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
        }
    }

    /**
     * Shows "name · chapter" when both are known, otherwise the chapter name, and falls back to
     * the item name alone.
     */
    public final void updateTitle() {
        String ch = (chapterIndex >= 0 && chapterIndex < chapterList.size())
            ? chapterList.get(chapterIndex).name : "";
        if (vodName != null && !vodName.isEmpty() && !ch.isEmpty()) {
            binding.tvTitle.setText(vodName + " \u00b7 " + ch);
        } else if (!ch.isEmpty()) {
            binding.tvTitle.setText(ch);
        } else {
            binding.tvTitle.setText(vodName);
        }
    }

    /**
     * Turns the global pageIndex into a page number within the chapter, counting only type-0
     * items. For example, with pageIndex 3, items 0–1 from chapter 3, item 2 of another type,
     * items 3–5 from chapter 4 and chapterIndex 4, this gives localPage 0 and size 3, shown as
     * "1/3" with seek max 2.
     */
    public final void updateProgress() {
        PicsAdapter active = currentMode() == 1 ? listAdapter : pagerAdapter;
        if (active.items.size() > 0 && pageIndex >= 0) {
            PicItem cur = active.itemAt(pageIndex);
            int localPage = -1;
            if (cur != null && cur.type == 0) {
                int curChapter = cur.index;
                localPage = 0;
                for (int i = 0; i < pageIndex; i++) {
                    PicItem item = active.items.get(i);
                    if (item.type == 0 && item.index == curChapter) localPage++;
                }
            }
            int chapterSize = 0;
            int curChapterIdx = chapterIndex;
            for (PicItem item : active.items) {
                // The size counts items of chapterIndex, while localPage counts items of the
                // current item's chapter, so both must refer to the same chapter for the label to
                // make sense.
                if (item.type == 0 && item.index == curChapterIdx) chapterSize++;
            }
            if (localPage >= 0 && chapterSize > 0) {
                binding.tvPageInfo.setText((localPage + 1) + "/" + chapterSize);
                binding.seekPage.setMax(Math.max(0, chapterSize - 1));
                binding.seekPage.setProgress(localPage);
                return;
            }
        }
        // Fallback when the chapter-local count cannot be made: it shows the global position
        // against the search results or the raw page list.
        ArrayList displayItems = (searching && !filteredList.isEmpty()) ? filteredList : items;
        int total = displayItems.size();
        binding.tvPageInfo.setText((pageIndex + 1) + "/" + total);
    }

    public final void updateHeightLabel() {
        // heightIndex must be a valid index into PicsSettings.heights.
        binding.btnTransitionHeight.setText("分界图高度：" + PicsSettings.heights[settings.heightIndex]);
    }

    /**
     * Animates the chapter panel from its current layout height to the target in 250ms, slowing
     * towards the end. The update listener applies each step.
     */
    public final void animatePanelHeight(int targetHeight) {
        ValueAnimator anim = ValueAnimator.ofInt(binding.chapterPanel.getLayoutParams().height, targetHeight);
        anim.setDuration(250);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new MultiAnimatorUpdateListener(this, 10));
        anim.start();
    }

    /**
     * Moves the top bar below the status bar with a 6dp gap. It pads the list and the pager's
     * inner RecyclerView (child 0 of a ViewPager2) without clipping, so images scroll behind both
     * system bars.
     */
    public final void applyInsets() {
        int safeT = statusBarHeight + dp(6);
        if (binding.topBar.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams tlp = (FrameLayout.LayoutParams) binding.topBar.getLayoutParams();
            tlp.topMargin = safeT;
            binding.topBar.setLayoutParams(tlp);
        }
        binding.recyclerView.setPadding(0, statusBarHeight, 0, navBarHeight);
        binding.recyclerView.setClipToPadding(false);
        if (binding.viewPager.getChildCount() > 0) {
            View fp = binding.viewPager.getChildAt(0);
            if (fp instanceof RecyclerView) {
                fp.setPadding(0, statusBarHeight, 0, navBarHeight);
                ((RecyclerView) fp).setClipToPadding(false);
            }
        }
        // Lifts all five bottom panels 6dp above the navigation bar. The thumbnail spacer takes
        // the navigation bar's full height.
        int safeB = navBarHeight + dp(6);
        setBottomMargin(binding.bottomBar, safeB);
        setBottomMargin(binding.settingPanel, safeB);
        setBottomMargin(binding.autoScrollPanel, safeB);
        setBottomMargin(binding.chapterPanel, safeB);
        setBottomMargin(binding.imageActionPanel, safeB);
        ViewGroup.LayoutParams nlp = binding.thumbBottomSpacer.getLayoutParams();
        nlp.height = navBarHeight;
        binding.thumbBottomSpacer.setLayoutParams(nlp);
        binding.topBar.post(new PicsTaskRunnable(this, 5));
        // Sets the default top-area height only once, and applyPadding then uses it for the
        // gallery and grid.
        if (chapterPanelHeight == 0) chapterPanelHeight = statusBarHeight + dp(56);
        applyPadding();
    }

    /**
     * Makes the gallery spacer as tall as the top area. The grid gets 4dp padding on every side
     * plus the top area above and the navigation bar below, with no clipping.
     */
    public final void applyPadding() {
        ViewGroup.LayoutParams bp = binding.galleryTopSpacer.getLayoutParams();
        bp.height = chapterPanelHeight;
        binding.galleryTopSpacer.setLayoutParams(bp);
        binding.gridRecycler.setPadding(dp(4), chapterPanelHeight + dp(4), dp(4), navBarHeight + dp(4));
        binding.gridRecycler.setClipToPadding(false);
    }

}
