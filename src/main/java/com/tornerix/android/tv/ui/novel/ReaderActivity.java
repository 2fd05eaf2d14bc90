/*
 * Full-screen novel reader that shows one chapter at a time in a ReadView and surrounds it with
 * slide-in bars and panels for chapters, bookmarks, typography, themes, text-to-speech and
 * automatic page turning. startReader hands the chapter list over through a static field and
 * intent extras. onCreate binds every view, restores the list and then either asks SiteViewModel
 * for the chapter text or offers to resume from saved history. Chapter loads go through
 * loadCategory and come back through the observer registered in onCreate, and loadingEpisode
 * blocks overlapping requests. Settings live in the shared ReadConfig singleton, and history is
 * written on pause and on destroy.
 */
package com.tornerix.android.tv.ui.novel;

import config.SiteRepository;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;

import com.tornerix.android.tv.ui.novel.view.SelectionCallback;

import app.background.BackgroundTask;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import app.novel.reader.BookmarkStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.ui.activity.LabDialogClickListener2;
import com.tornerix.android.tv.ui.custom.CustomWallView;
import com.tornerix.android.tv.ui.novel.view.ReadView;
import com.tornerix.vodplus.R;

import app.audio.TextFilterWatcher;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;



import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;


import app.novel.reader.DragHandleTouchListener;
import app.novel.reader.HistoryAdapter;
import app.novel.reader.ReaderActionRunnable;
import app.novel.reader.ReaderAnimatorListener;
import app.novel.reader.ReaderControlClickListener;
import app.novel.reader.ReaderEventHandler;
import app.novel.reader.ReaderMenuClickListener;
import app.novel.reader.ReaderPageRunnable;
import app.novel.reader.ReaderPanelRunnable;
import app.novel.reader.ReaderSeekListener;
import app.novel.reader.ReaderTicker;

import app.binding.ReaderLayoutBinding;

import app.ui.chapter.ChapterAdapter;
import app.ui.chapter.ChapterItem;

import app.reader.ReadConfig;
import app.reader.ReaderThemer;

import reading.ReadingRecord;
import app.novel.page.TextLine;
import app.novel.page.TextPage;


import app.tts.CloudTtsPlayer;
import app.tts.MsTtsPlayer;
import app.tts.TtsController;

import com.tornerix.android.tv.ui.novel.view.ReadCallback;

import app.task.SiteViewModel;

import launcher.ImageLoader;

/**
 * Implements ReadCallback so that the ReadView can report back; onCreate registers this activity
 * with setCallback. Most public fields are read and written by the helper listener and runnable
 * classes, which each receive this activity and an integer that selects their action.
 */
public class ReaderActivity extends AppCompatActivity implements ReadCallback {

    // Chapter list handed over from startReader through a static field
    public static ArrayList<ChapterItem> staticChapters;

    /**
     * Built in onCreate from views looked up one by one. Every other method dereferences it, so
     * none of them may run before onCreate has assigned it.
     */
    public ReaderLayoutBinding views;
    public SiteViewModel viewModel;
    public ChapterAdapter chapterAdapter;
    public ReaderThemer controller;
    public TtsController ttsHelper;
    /**
     * Holds the ticker currently posted on mainHandler so that stopAutoScroll can remove it; it is
     * null when no auto-scroll step is pending.
     */
    public Runnable autoScrollTask;
    public ValueAnimator scrollAnimator;
    /**
     * Last debounced task posted by scheduleSaveProgress, kept so that a newer setting change can
     * cancel it before it runs.
     */
    public ReaderActionRunnable saveProgressTask;
    public Handler clockHandler;
    /**
     * Set in onCreate to the stored entry for buildHistoryKey, or to a new one; saveHistory does
     * nothing while it is null.
     */
    public History history;
    public BookmarkStore bookmarkStore;
    /**
     * Set in onCreate to 420 dp converted to pixels.
     */
    public int panelWidthPx;
    /**
     * These strings start empty, and onCreate replaces any null extra with "" so that later
     * isEmpty and equals calls never see null.
     */
    public String siteKey = "";
    public String flag = "";
    public String episodeId = "";
    /**
     * An empty neighbour url means there is no such chapter: updateNavButtons dims the matching
     * button to 0.3 alpha and disables it, and the load methods refuse to start.
     */
    public String prevEpisodeId = "";
    public String nextEpisodeId = "";
    public String chapterTitle = "";
    public String content = "";
    public String playUrl = "";
    /**
     * Filled from the static list or by parseChapterList. locateCurrentChapter derives the
     * neighbour urls from its order.
     */
    public final ArrayList<ChapterItem> chapters = new ArrayList<>();
    /**
     * Rebuilt by buildSearchLines: index 0 is the trimmed title when there is one, followed by
     * each non-blank trimmed content line.
     */
    public final ArrayList<String> searchLines = new ArrayList<>();
    /**
     * Set when showControls slides the top and bottom bars in, and cleared by hideChapterPanel.
     */
    public boolean chapterPanelShown = false;
    /**
     * Cleared by hideControls, which animates the chapterPanel away; showControls and
     * onBackPressed both check it first.
     */
    public boolean controlsVisible = false;
    public int statusBarHeight = 0;
    public int navBarHeight = 0;
    /**
     * Guards the three load methods and the first load in onCreate. While it is true, any further
     * chapter request is dropped, not queued.
     */
    public boolean loadingEpisode = false;
    public boolean autoScrollActive = false;
    /**
     * Set by showControls when it pauses a running auto-scroll, so that hideChapterPanel knows to
     * start it again.
     */
    public boolean resumeAutoScroll = false;
    /**
     * Overwritten in onCreate from the "autoScrollSpeed" preference, with 50 as the default;
     * startAutoScroll turns it into the page interval.
     */
    public int autoScrollSpeed = 50;
    /**
     * Runs the auto-scroll ticker. Unlike delayHandler it is not cleared wholesale in onDestroy;
     * only the task stored in autoScrollTask is removed.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean pageTurnLocked = false;
    /**
     * Runs the debounced settings task; onDestroy removes all of its callbacks.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public String vodName = "";
    public String vodPic = "";
    public String vodId = "";
    public boolean continueAsked = false;
    /**
     * Url of the chapter whose load is in flight, set by every load path before loadCategory is
     * called.
     */
    public String pendingEpisodeUrl = "";
    public String lastLoadedUrl = "";
    public int pendingPage = -1;
    /**
     * Set together with pendingEpisodeUrl by resumeFromHistory when the saved chapter differs from
     * the current one; -1 means nothing is waiting to be restored.
     */
    public int pendingPosition = -1;

    /**
     * Puts a copy of the list in staticChapters and passes the chosen chapter's url and title plus
     * the neighbour urls as extras. content and vodPlayUrl are sent empty, so the new reader
     * fetches the text itself and keeps the static list instead of parsing one.
     */
    public static void startReader(Activity from, String siteKey, String flag, String vodId, String vodName,
                                   String vodPic, ArrayList<ChapterItem> chapters, int currentIndex) {
        // An empty list opens nothing. The current chapter index is clamped, and the neighbours
        // follow it. For example, index 0 of 3 gives no previous chapter and chapters[1] as the
        // next.
        if (chapters.isEmpty()) {
            return;
        }
        // Out-of-range indexes snap to the ends: index 7 with 3 chapters becomes 2, and index -1
        // becomes 0.
        currentIndex = Math.max(0, Math.min(currentIndex, chapters.size() - 1));
        // Because the list is copied, later changes the caller makes to its own list do not reach
        // the reader.
        staticChapters = new ArrayList<>(chapters);
        ChapterItem current = chapters.get(Math.max(0, Math.min(currentIndex, chapters.size() - 1)));
        String prevId = currentIndex > 0 ? chapters.get(currentIndex - 1).url : "";
        String nextId = currentIndex < chapters.size() - 1 ? chapters.get(currentIndex + 1).url : "";
        Intent intent = new Intent(from, ReaderActivity.class);
        intent.putExtra("siteKey", siteKey);
        intent.putExtra("flag", flag);
        intent.putExtra("id", current.url);
        intent.putExtra("prevId", prevId);
        intent.putExtra("nextId", nextId);
        intent.putExtra("title", current.name);
        intent.putExtra("content", "");
        intent.putExtra("vodName", vodName);
        intent.putExtra("vodPic", vodPic);
        intent.putExtra("vodPlayUrl", "");
        intent.putExtra("vodId", vodId);
        // Tells onCreate to take staticChapters. A launch without this flag ignores any list left
        // over from an earlier reader.
        intent.putExtra("useStaticCache", true);
        from.startActivity(intent);
    }

    /**
     * Returns true only when the theme index is not 5 and the weighted brightness of bgColor
     * (0.299 red, 0.587 green, 0.114 blue, divided by 255) is above 0.5. Pure white gives 1.0 and
     * returns true; black gives 0 and returns false. Callers use the true case to pick dark text
     * colours.
     */
    public static boolean isNightBackground() {
        ReadConfig cfg = ReadConfig.getInstance();
        if (cfg.themeIndex != 5) {
            int c = cfg.bgColor;
            double red = Color.red(c) * 0.299;
            double redGreen = Color.green(c) * 0.587 + red;
            if ((Color.blue(c) * 0.114 + redGreen) / 255.0 > 0.5) {
                return true;
            }
        }
        return false;
    }

    /** Check if a touch point (raw screen coords) is inside a view. */
    public static boolean isTouchInside(View view, MotionEvent ev) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        float x = ev.getRawX();
        float y = ev.getRawY();
        int left = loc[0];
        // Edges count as inside: a view 100 px wide whose left edge is at 40 covers x from 40 to
        // 140 inclusive.
        if (x >= left && x <= view.getWidth() + left) {
            int top = loc[1];
            if (y >= top && y <= view.getHeight() + top) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws with the resource name of the missing id, so a mismatch between the layout and
     * onCreate fails at once and does not surface later as a null view.
     */
    private static View requireView(View root, int id) {
        View child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }

    public final void startAutoScroll() {
        // The ticker is chosen by ReadConfig.pageAnim. With mode 4 the kind-1 ticker is posted at
        // once and no progress bar is shown. Any other mode shows the progress bar and posts the
        // kind-2 ticker after one interval.
        autoScrollActive = true;
        int pageAnim = ReadConfig.getInstance().pageAnim;
        if (pageAnim == 4) {
            hideScrollOverlay();
            mainHandler.post(autoScrollTask = new ReaderTicker(this, 1));
            return;
        }
        // The interval drops by 80 ms per speed step from 10 s and never goes below 1 s. Speed 50
        // gives 6000 ms, speed 100 gives 2000 ms, and any speed of 113 or more gives 1000 ms.
        long interval = Math.max(1000L, 10000L - autoScrollSpeed * 80L);
        views.autoFlipProgress.setVisibility(View.VISIBLE);
        updateOverlayColor();
        startScrollAnimation(interval);
        mainHandler.postDelayed(autoScrollTask = new ReaderTicker(this, 2), interval);
    }

    /** The progress bar grows across the screen during one auto-flip interval. */
    public final void startScrollAnimation(long interval) {
        // Any running animator is cancelled first so that two animators never drive the bar at
        // once. The target width is the root width, or the display width when the root has not
        // been laid out yet and reports 0; the update listener receives each value from 0 up to
        // that width.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        int trackW = views.root.getWidth();
        scrollAnimator = ValueAnimator.ofInt(0, trackW <= 0 ? getResources().getDisplayMetrics().widthPixels : trackW);
        scrollAnimator.setDuration(interval);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(new ReaderAnimatorListener(this, 0));
        scrollAnimator.start();
    }

    public final void stopAutoScroll() {
        // Works when auto-scroll is idle: the null check skips the removal and hideScrollOverlay
        // still resets the bar.
        autoScrollActive = false;
        if (autoScrollTask != null) {
            mainHandler.removeCallbacks(autoScrollTask);
            autoScrollTask = null;
        }
        hideScrollOverlay();
    }

    /**
     * Toggle auto-scroll from settings panel.
     */
    public final void setAutoScrollEnabled(boolean enabled) {
        // The tab indicator moves first. Enabling then switches to page mode 4, and disabling
        // while in mode 4 returns to mode 1. Both go through setReadMode, so the chapter is laid
        // out again in the new mode.
        View container = views.autoScrollTabContainer;
        View indicator = views.autoScrollTabIndicator;
        container.post(new ReaderPanelRunnable(container, enabled ? 1 : 0, indicator, true, 1));
        if (enabled) {
            if (ReadConfig.getInstance().pageAnim != 4) {
                setReadMode(4);
            }
        } else if (ReadConfig.getInstance().pageAnim == 4) {
            setReadMode(1);
        }
        // A running auto-scroll is restarted so that startAutoScroll picks the ticker that matches
        // the new page mode.
        if (autoScrollActive) {
            stopAutoScroll();
            startAutoScroll();
        }
    }

    public final void updateTabSelection(int tab) {
        // Highlights the chosen tab and shows only its content: 0 is chapters, 1 is bookmarks, 2
        // is details. Opening tab 1 reloads the bookmark list for vodId every time and shows the
        // empty label in place of the list when there are none.
        boolean night = isNightBackground();
        int sel = night ? 0xFF222222 : 0xFFFFFFFF;
        int unsel = night ? 0x60333333 : 0x80FFFFFF;
        views.tabNovelChapter.setTextColor(tab == 0 ? sel : unsel);
        views.tabNovelBookmark.setTextColor(tab == 1 ? sel : unsel);
        views.tabNovelDetail.setTextColor(tab == 2 ? sel : unsel);
        views.tabNovelChapterContent.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        views.tabNovelBookmarkContent.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        views.tabNovelDetailContent.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        if (tab == 1) {
            ArrayList<ReadingRecord> histories = bookmarkStore.list(vodId);
            if (histories.isEmpty()) {
                views.tvBookmarkEmpty.setVisibility(View.VISIBLE);
                views.rvBookmark.setVisibility(View.GONE);
                return;
            }
            views.tvBookmarkEmpty.setVisibility(View.GONE);
            views.rvBookmark.setVisibility(View.VISIBLE);
            views.rvBookmark.setAdapter(new HistoryAdapter(this, histories));
        }
    }

    public final void setPageAnimation(int anim, boolean withFade) {
        // Converts a page mode to a pill position. Modes 0, 1 and 2 keep their number, mode 3 goes
        // to position 4, mode 4 to position 3, and any other value falls back to 0. The indicator
        // move is posted to the container's queue.
        int idx;
        switch (anim) {
            case 0:
                idx = 0;
                break;
            case 1:
                idx = 1;
                break;
            case 2:
                idx = 2;
                break;
            case 3:
                idx = 4;
                break;
            case 4:
                idx = 3;
                break;
            default:
                idx = 0;
        }
        View container = views.animPillContainer;
        View indicator = views.animPillIndicator;
        container.post(new ReaderPanelRunnable(container, idx, indicator, withFade, 0));
    }

    public final void refreshBookmarks() {
        // Only bookmarks whose episodeId equals the current chapter contribute their paragraph
        // index, so records from other chapters of the same book are not marked.
        HashSet<Integer> bookmarked = new HashSet<>();
        for (ReadingRecord record : bookmarkStore.list(vodId)) {
            if (record.episodeId.equals(episodeId)) {
                bookmarked.add(record.index);
            }
        }
        views.readView.setBookmarkedParagraphs(bookmarked);
    }

    public final void updateNavButtons() {
        views.btnPrevChapter.setEnabled(!prevEpisodeId.isEmpty());
        views.btnNextChapter.setEnabled(!nextEpisodeId.isEmpty());
        views.btnPrevChapter.setAlpha(prevEpisodeId.isEmpty() ? 0.3f : 1f);
        views.btnNextChapter.setAlpha(nextEpisodeId.isEmpty() ? 0.3f : 1f);
    }

    /** Shows how many characters of the chapter have been read up to the end of the current page. */
    public final void updateCharCount() {
        // The count is the end offset of the last line on the current page, capped at the text
        // length. A last line that starts at offset 1200 and holds 35 characters, in a
        // 5000-character chapter, shows "1235/5000". With no page or no lines the count is 0;
        // empty content leaves the label unchanged.
        if (content != null && !content.isEmpty()) {
            TextPage curPage = views.readView.getCurrentPage();
            int pos = 0;
            if (curPage != null) {
                ArrayList lines = curPage.lines;
                if (!lines.isEmpty()) {
                    TextLine line = (TextLine) lines.get(lines.size() - 1);
                    pos = line.charStart + line.text.length();
                }
            }
            int read = Math.min(pos, content.length());
            views.tvCharCount.setText(read + "/" + content.length());
        }
    }

    public final void locateCurrentChapter() {
        // Finds the current chapter by url, selects it and scrolls to it, and recomputes both
        // neighbour urls from the list, replacing those from the intent. A match at index 4 of 5
        // gives chapters[3] as previous and no next. With an empty list or no matching url nothing
        // changes.
        if (!chapters.isEmpty() && !episodeId.isEmpty()) {
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).url.equals(episodeId)) {
                    chapterAdapter.setSelectedIndex(i);
                    views.rvChapter.scrollToPosition(i);
                    prevEpisodeId = i > 0 ? chapters.get(i - 1).url : "";
                    nextEpisodeId = i < chapters.size() - 1 ? chapters.get(i + 1).url : "";
                    updateNavButtons();
                    return;
                }
            }
        }
    }

    public final void updateOverlayColor() {
        ReadConfig cfg = ReadConfig.getInstance();
        // When the theme index is not 5 and isLightBackground() is true, the bar gets a darker
        // translucent colour; in every other case it gets translucent white.
        int color = cfg.themeIndex != 5 && cfg.isLightBackground() ? 0x55333333 : 0xAAFFFFFF;
        views.autoFlipProgress.setBackgroundColor(color);
    }

    public final void updateFontName() {
        // Shows the font file name without its extension, or a fixed default label when no font
        // path is stored. "/fonts/Kai.ttf" shows "Kai". A name such as ".otf" is kept whole,
        // because the extension is cut only when the dot is not the first character.
        String path = ReadConfig.getInstance().prefs.getString("fontPath", "");
        String name;
        if (path.isEmpty()) {
            name = "系统默认";
        } else {
            name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        views.btnFontSelect.setText(name);
    }

    public final void updatePageInfo(int idx, int total) {
        // With pages present the label adds the share of pages reached, rounded down: index 4 of
        // 12 is page 5, and (int)(500/12) is 41, which gives "5/12页 · 41%". With no pages, index 0
        // shows just "1/0页".
        if (total > 0) {
            int cur = idx + 1;
            int pct = (int) (cur * 100.0f / total);
            views.tvPageInfo.setText(String.format(Locale.getDefault(), "%d/%d页 · %d%%", cur, total, pct));
            return;
        }
        views.tvPageInfo.setText(String.format(Locale.getDefault(), "%d/%d页", idx + 1, total));
    }

    public final void applyBottomInsets() {
        // Lifts the bottom bar and the three bottom panels above the navigation bar plus 6 dp, and
        // pads the chapter list by the navigation bar height. It reads navBarHeight, so it has to
        // run again whenever that value changes.
        int margin = navBarHeight + dpToPx(6);
        FrameLayout.LayoutParams bottomLp = (FrameLayout.LayoutParams) views.bottomBar.getLayoutParams();
        bottomLp.bottomMargin = margin;
        views.bottomBar.setLayoutParams(bottomLp);
        FrameLayout.LayoutParams settingLp = (FrameLayout.LayoutParams) views.settingPanel.getLayoutParams();
        settingLp.bottomMargin = margin;
        views.settingPanel.setLayoutParams(settingLp);
        FrameLayout.LayoutParams ttsLp = (FrameLayout.LayoutParams) views.ttsPanel.getLayoutParams();
        ttsLp.bottomMargin = margin;
        views.ttsPanel.setLayoutParams(ttsLp);
        FrameLayout.LayoutParams autoScrollLp = (FrameLayout.LayoutParams) views.autoScrollPanel.getLayoutParams();
        autoScrollLp.bottomMargin = margin;
        views.autoScrollPanel.setLayoutParams(autoScrollLp);
        views.rvChapter.setPadding(0, 0, 0, navBarHeight);
    }

    public final void applyBottomPadding() {
        // Keeps the status line's side and top padding, sets its bottom padding to navBarHeight
        // plus 4 dp, and then posts action 8 to the bar's queue.
        View bar = views.readingStatusBar;
        bar.setPadding(bar.getPaddingLeft(), views.readingStatusBar.getPaddingTop(),
                views.readingStatusBar.getPaddingRight(), navBarHeight + dpToPx(4));
        views.readingStatusBar.post(new ReaderActionRunnable(this, 8));
    }

    public final void refreshPageState() {
        // The seek bar's maximum is the last page index and never goes below 0, so a one-page
        // chapter gives the range 0..0.
        int pageCount = views.readView.getPageCount();
        int currentIndex = views.readView.getCurrentIndex();
        views.seekPage.setMax(Math.max(0, pageCount - 1));
        views.seekPage.setProgress(currentIndex);
        updatePageInfo(currentIndex, pageCount);
    }

    public final void updateTtsIcon() {
        views.btnTts.setImageResource(ttsHelper.playing ? R.drawable.ic_action_headset_tts_playing
                : R.drawable.ic_action_headset_tts);
    }

    public final void addInfoRow(String label, String value) {
        // Null or empty values add no row, so onCreate can pass optional fields without checking
        // them. Colours come from isNightBackground at the moment the row is built.
        if (value != null && !value.isEmpty()) {
            boolean night = isNightBackground();
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(0, dpToPx(4), 0, dpToPx(4));
            TextView tv1 = new TextView(this);
            tv1.setText(label);
            tv1.setTextColor(night ? 0xAA333333 : 0xAAFFFFFF);
            tv1.setTextSize(13f);
            tv1.setWidth(dpToPx(72));
            row.addView(tv1);
            TextView tv2 = new TextView(this);
            tv2.setText(value);
            tv2.setTextColor(night ? 0x88444444 : 0x88FFFFFF);
            tv2.setTextSize(13f);
            tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(tv2);
            views.novelDetailFields.addView(row);
        }
    }

    public final void changeFontSize(int delta) {
        // Clamped to 12..30 before saving, so taps at a bound change nothing: size 29 plus 2
        // becomes 30. Paints are refreshed before the save, and the follow-up work is debounced
        // through scheduleSaveProgress.
        ReadConfig cfg = ReadConfig.getInstance();
        cfg.textSize = Math.max(12, Math.min(30, cfg.textSize + delta));
        cfg.refreshPaints();
        cfg.save();
        views.tvFontSize.setText(String.valueOf(cfg.textSize));
        scheduleSaveProgress();
    }

    public final void changeLetterSpacing(float delta) {
        ReadConfig cfg = ReadConfig.getInstance();
        // Kept within -0.1..0.3: 0.28 plus 0.05 stops at 0.3 and the label shows "0.30". The label
        // shows the clamped value, so it matches what was stored.
        float value = Math.max(-0.1f, Math.min(0.3f, cfg.letterSpacing + delta));
        cfg.letterSpacing = Math.max(-0.1f, Math.min(0.3f, value));
        cfg.refreshPaints();
        cfg.save();
        views.tvLetterSpacing.setText(String.format(Locale.getDefault(), "%.2f", value));
        scheduleSaveProgress();
    }

    public final void changeLineSpacing(float delta) {
        ReadConfig cfg = ReadConfig.getInstance();
        // Kept within 1.0..3.0 and shown with one decimal. Unlike font size and letter spacing, no
        // paint refresh is made here.
        float value = Math.max(1.0f, Math.min(3.0f, cfg.lineSpacing + delta));
        cfg.lineSpacing = Math.max(1.0f, Math.min(3.0f, value));
        cfg.save();
        views.tvLineSpacing.setText(String.format(Locale.getDefault(), "%.1f", value));
        scheduleSaveProgress();
    }

    public final void changeParagraphSpacing(int delta) {
        ReadConfig cfg = ReadConfig.getInstance();
        // Kept within 0..30: 28 plus 5 stores and shows 30.
        int newVal = Math.max(0, Math.min(30, cfg.paragraphSpacing + delta));
        cfg.paragraphSpacing = Math.max(0, Math.min(30, newVal));
        cfg.save();
        views.tvParagraphSpacing.setText(String.valueOf(newVal));
        scheduleSaveProgress();
    }

    public final void animateContainerHeight(int targetHeight) {
        // Animates from the chapter panel's current layout height to the target over 250 ms; the
        // update listener receives each intermediate height.
        ValueAnimator anim = ValueAnimator.ofInt(views.chapterPanel.getLayoutParams().height, targetHeight);
        anim.setDuration(250L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ReaderAnimatorListener(this, 1));
        anim.start();
    }

    public final void resumeFromHistory(History h) {
        // A saved chapter other than the current one is loaded, and its position waits in
        // pendingPosition until after the load. For the current chapter, a positive position is
        // posted to readView and applied from its queue, while 0 leaves the reader on its current
        // page. The long position is cast to int.
        String targetUrl = h.getEpisodeUrl();
        int pos = (int) h.getPosition();
        if (!targetUrl.isEmpty() && !targetUrl.equals(episodeId)) {
            pendingEpisodeUrl = targetUrl;
            pendingPosition = pos;
            loadEpisode(targetUrl);
            return;
        }
        if (pos > 0) {
            views.readView.post(new ReaderPageRunnable(this, pos, 0));
        }
    }

    public final int dpToPx(float dp) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5, which becomes 17 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Lookup chapter title from the chapters list by episode ID.
     * Falls back to empty string if no match found.
     */
    public final String chapterTitleOf(String id) {
        // The first match wins when urls repeat. goNextChapter and goPrevChapter use an empty
        // result to skip their toast.
        for (ChapterItem c : chapters) {
            if (c.url.equals(id)) {
                return c.name;
            }
        }
        return "";
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first event of a gesture is checked. A down outside an open TTS or auto-scroll
        // panel closes that panel and consumes the event, so the reader view beneath never
        // receives it. Touches inside a panel, and the later events of a gesture, go through
        // normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch outside an open panel only closes the panel
            if (views.ttsPanel.getVisibility() == View.VISIBLE && !isTouchInside(views.ttsPanel, ev)) {
                slideOutView(views.ttsPanel, null);
                return true;
            }
            if (views.autoScrollPanel.getVisibility() == View.VISIBLE && !isTouchInside(views.autoScrollPanel, ev)) {
                slideOutView(views.autoScrollPanel, null);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Find which search line matches the given text: prefix or substring match,
     * a trailing ellipsis is stripped first.
     */
    public final int findMatchingLine(int fallbackIdx, String text) {
        // A text that is only "…" is empty after stripping and returns the fallback. The fallback
        // is capped at the last index: fallback 10 with 4 lines gives 3, and with no search lines
        // at all the result is -1. Lines are trimmed before comparison, and since any prefix match
        // is also a substring match, the first line that contains the text wins.
        if (text != null && !text.isEmpty() && !searchLines.isEmpty()) {
            if (text.endsWith("…")) {
                text = text.substring(0, text.length() - 1);
            }
            if (text.isEmpty()) {
                return Math.min(fallbackIdx, searchLines.size() - 1);
            }
            for (int i = 0; i < searchLines.size(); i++) {
                String line = searchLines.get(i).trim();
                if (line.startsWith(text) || line.contains(text)) {
                    return i;
                }
            }
            return Math.min(fallbackIdx, searchLines.size() - 1);
        }
        return Math.min(fallbackIdx, searchLines.size() - 1);
    }

    /** History key: siteKey, then vodId, else vodName, else episodeId, then the device id. */
    public final String buildHistoryKey() {
        // With siteKey "s1", an empty vodId and vodName "Book", the key is "s1@@@Book@@@" followed
        // by getCid(). The same key is used for History and Keep lookups, so changing it detaches
        // existing progress and favourites.
        return new StringBuilder().append(siteKey).append("@@@")
                .append(!vodId.isEmpty() ? vodId : vodName.isEmpty() ? episodeId : vodName)
                .append("@@@").append(SiteRepository.getCid()).toString();
    }

    public final void hideControls() {
        // Does nothing when the controls are already hidden. The overlay fades over 200 ms and the
        // chapter panel slides down by its own height over 250 ms; each end action completes its
        // part of the hide.
        if (!controlsVisible) {
            return;
        }
        controlsVisible = false;
        views.chapterPanelOverlay.animate().alpha(0f).setDuration(200L)
                .withEndAction(new ReaderActionRunnable(this, 4)).start();
        views.chapterPanel.animate().translationY(views.chapterPanel.getHeight()).setDuration(250L)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new ReaderActionRunnable(this, 5)).start();
    }

    public final void hideScrollOverlay() {
        // The animator is cancelled and dropped before the width is reset to 0, so a late
        // animation frame cannot widen the bar again after it is hidden.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        views.autoFlipProgress.setVisibility(View.GONE);
        ViewGroup.LayoutParams p = views.autoFlipProgress.getLayoutParams();
        p.width = 0;
        views.autoFlipProgress.setLayoutParams(p);
    }

    public final void hideChapterPanel() {
        // Undoes showControls: restores the status bar style, restarts auto-scroll if showControls
        // paused it, slides the top bar up and slides the bottom bar down. Bars that are not yet
        // measured travel 56 dp and 180 dp.
        chapterPanelShown = false;
        controller.setLightStatusBar(false);
        if (resumeAutoScroll) {
            resumeAutoScroll = false;
            startAutoScroll();
        }
        int h2 = views.topBar.getHeight();
        if (h2 == 0) h2 = dpToPx(56);
        int h = views.bottomBar.getHeight();
        if (h == 0) h = dpToPx(180);
        views.topBar.animate().translationY(-h2).setDuration(250L)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new ReaderActionRunnable(this, 0)).start();
        views.bottomBar.animate().translationY(h).setDuration(250L)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new ReaderActionRunnable(this, 1)).start();
    }

    public final void slideOutView(View view, Runnable onEnd) {
        // Slides the view down by its height, or by 300 dp when it is not yet measured, over 200
        // ms. The end task receives the view and onEnd, which callers pass as null when nothing
        // else has to run.
        int h = view.getHeight();
        if (h == 0) h = dpToPx(300);
        view.animate().translationY(h).setDuration(200L)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new BackgroundTask(20, this, view, onEnd))
                .start();
    }

    public final void loadEpisode(String episodeUrl) {
        // Ignores empty urls, the chapter already shown, and any request while another load is in
        // flight. The result arrives at the categoryLiveData observer registered in onCreate.
        if (!episodeUrl.isEmpty() && !loadingEpisode && !episodeUrl.equals(episodeId)) {
            loadingEpisode = true;
            pendingEpisodeUrl = episodeUrl;
            views.loading.setVisibility(View.VISIBLE);
            viewModel.loadCategory(siteKey, flag, episodeUrl);
        }
    }

    public final void loadNextEpisode() {
        // Unlike loadEpisode it does not compare the url with the current chapter; only an empty
        // neighbour or a load in flight stops it.
        if (!nextEpisodeId.isEmpty() && !loadingEpisode) {
            loadingEpisode = true;
            pendingEpisodeUrl = nextEpisodeId;
            views.loading.setVisibility(View.VISIBLE);
            viewModel.loadCategory(siteKey, flag, nextEpisodeId);
        }
    }

    public final void loadPrevEpisode() {
        // Same guards as loadNextEpisode, using the previous chapter's url.
        if (!prevEpisodeId.isEmpty() && !loadingEpisode) {
            loadingEpisode = true;
            pendingEpisodeUrl = prevEpisodeId;
            views.loading.setVisibility(View.VISIBLE);
            viewModel.loadCategory(siteKey, flag, prevEpisodeId);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes the topmost layer first, in this order: the chapter panel, the settings
        // panel (running action 6 once it has slid out), the TTS panel, the auto-scroll panel,
        // then the menu bars. Only when all of them are closed does the activity handle back
        // itself.
        if (controlsVisible) {
            hideControls();
            return;
        }
        if (views.settingPanel.getVisibility() == View.VISIBLE) {
            slideOutView(views.settingPanel, new ReaderActionRunnable(this, 6));
            return;
        }
        if (views.ttsPanel.getVisibility() == View.VISIBLE) {
            slideOutView(views.ttsPanel, null);
            return;
        }
        if (views.autoScrollPanel.getVisibility() == View.VISIBLE) {
            slideOutView(views.autoScrollPanel, null);
            return;
        }
        if (chapterPanelShown) {
            hideChapterPanel();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The order of steps matters. Views are bound before anything reads them, insets go into
     * ReadConfig before ReadView lays out text, intent extras are normalised before the search
     * lines and the chapter list are built, and the adapter exists before locateCurrentChapter
     * runs. The method ends by either starting the first chapter load or offering to resume from
     * history.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root is cast to FrameLayout and passed as the root of the
        // binding.
        View view = getLayoutInflater().inflate(R.layout.activity_reader, null, false);
        FrameLayout animPillContainer = (FrameLayout) requireView(view, R.id.animPillContainer);
        View animPillIndicator = requireView(view, R.id.animPillIndicator);
        View autoFlipProgress = requireView(view, R.id.autoFlipProgress);
        BlurView autoScrollPanel = (BlurView) requireView(view, R.id.autoScrollPanel);
        FrameLayout autoScrollTabContainer = (FrameLayout) requireView(view, R.id.autoScrollTabContainer);
        View autoScrollTabIndicator = requireView(view, R.id.autoScrollTabIndicator);
        BlurTarget blurTarget = (BlurTarget) requireView(view, R.id.blurTarget);
        BlurView bottomBar = (BlurView) requireView(view, R.id.bottomBar);
        TextView btnAnimCover = (TextView) requireView(view, R.id.btnAnimCover);
        TextView btnAnimNone = (TextView) requireView(view, R.id.btnAnimNone);
        TextView btnAnimScroll = (TextView) requireView(view, R.id.btnAnimScroll);
        TextView btnAnimSlide = (TextView) requireView(view, R.id.btnAnimSlide);
        TextView btnAnimSmooth = (TextView) requireView(view, R.id.btnAnimSmooth);
        TextView btnAutoScroll = (TextView) requireView(view, R.id.btnAutoScroll);
        TextView btnAutoScrollPage = (TextView) requireView(view, R.id.btnAutoScrollPage);
        TextView btnAutoScrollSmooth = (TextView) requireView(view, R.id.btnAutoScrollSmooth);
        TextView btnAutoScrollStop = (TextView) requireView(view, R.id.btnAutoScrollStop);
        ImageButton btnChapterLocate = (ImageButton) requireView(view, R.id.btnChapterLocate);
        ImageButton btnChapterReverse = (ImageButton) requireView(view, R.id.btnChapterReverse);
        ImageButton btnChapterTopBar = (ImageButton) requireView(view, R.id.btnChapterTopBar);
        TextView btnCloudTtsSetting = (TextView) requireView(view, R.id.btnCloudTtsSetting);
        TextView btnFontMinus = (TextView) requireView(view, R.id.btnFontMinus);
        TextView btnFontPlus = (TextView) requireView(view, R.id.btnFontPlus);
        TextView btnFontReset = (TextView) requireView(view, R.id.btnFontReset);
        TextView btnFontSelect = (TextView) requireView(view, R.id.btnFontSelect);
        ImageButton btnKeep = (ImageButton) requireView(view, R.id.btnKeep);
        TextView btnLetterSpacingMinus = (TextView) requireView(view, R.id.btnLetterSpacingMinus);
        TextView btnLetterSpacingPlus = (TextView) requireView(view, R.id.btnLetterSpacingPlus);
        TextView btnLineSpacingMinus = (TextView) requireView(view, R.id.btnLineSpacingMinus);
        TextView btnLineSpacingPlus = (TextView) requireView(view, R.id.btnLineSpacingPlus);
        TextView btnMoreSetting = (TextView) requireView(view, R.id.btnMoreSetting);
        TextView btnNextChapter = (TextView) requireView(view, R.id.btnNextChapter);
        TextView btnParagraphSpacingMinus = (TextView) requireView(view, R.id.btnParagraphSpacingMinus);
        TextView btnParagraphSpacingPlus = (TextView) requireView(view, R.id.btnParagraphSpacingPlus);
        TextView btnPrevChapter = (TextView) requireView(view, R.id.btnPrevChapter);
        View btnTheme0 = requireView(view, R.id.btnTheme0);
        View btnTheme1 = requireView(view, R.id.btnTheme1);
        View btnTheme2 = requireView(view, R.id.btnTheme2);
        View btnTheme3 = requireView(view, R.id.btnTheme3);
        View btnTheme4 = requireView(view, R.id.btnTheme4);
        View btnTheme5 = requireView(view, R.id.btnTheme5);
        TextView btnThemeMore = (TextView) requireView(view, R.id.btnThemeMore);
        ImageButton btnTts = (ImageButton) requireView(view, R.id.btnTts);
        TextView btnTtsEntry = (TextView) requireView(view, R.id.btnTtsEntry);
        TextView btnTtsMicrosoft = (TextView) requireView(view, R.id.btnTtsMicrosoft);
        ImageView btnTtsNext = (ImageView) requireView(view, R.id.btnTtsNext);
        ImageView btnTtsPlay = (ImageView) requireView(view, R.id.btnTtsPlay);
        ImageView btnTtsPrev = (ImageView) requireView(view, R.id.btnTtsPrev);
        TextView btnTtsStop = (TextView) requireView(view, R.id.btnTtsStop);
        TextView btnTtsSystem = (TextView) requireView(view, R.id.btnTtsSystem);
        TextView btnTtsTencent = (TextView) requireView(view, R.id.btnTtsTencent);
        View chapterDragIndicator = requireView(view, R.id.chapterDragIndicator);
        BlurView chapterPanel = (BlurView) requireView(view, R.id.chapterPanel);
        FrameLayout chapterPanelDragHandle = (FrameLayout) requireView(view, R.id.chapterPanelDragHandle);
        View chapterPanelOverlay = requireView(view, R.id.chapterPanelOverlay);
        LinearLayout chapterTitleBar = (LinearLayout) requireView(view, R.id.chapterTitleBar);
        EditText etChapterSearch = (EditText) requireView(view, R.id.etChapterSearch);
        ImageView ivBattery = (ImageView) requireView(view, R.id.ivBattery);
        ImageView ivBgDecoration = (ImageView) requireView(view, R.id.ivBgDecoration);
        LinearLayout layoutTtsSpeed = (LinearLayout) requireView(view, R.id.layoutTtsSpeed);
        ProgressBar loading = (ProgressBar) requireView(view, R.id.loading);
        ImageView novelDetailCover = (ImageView) requireView(view, R.id.novelDetailCover);
        TextView novelDetailDesc = (TextView) requireView(view, R.id.novelDetailDesc);
        TextView novelDetailDescLabel = (TextView) requireView(view, R.id.novelDetailDescLabel);
        View novelDetailDivider = requireView(view, R.id.novelDetailDivider);
        LinearLayout novelDetailFields = (LinearLayout) requireView(view, R.id.novelDetailFields);
        TextView novelDetailName = (TextView) requireView(view, R.id.novelDetailName);
        ReadView readView = (ReadView) requireView(view, R.id.readView);
        LinearLayout readingStatusBar = (LinearLayout) requireView(view, R.id.readingStatusBar);
        FrameLayout root = (FrameLayout) view;
        RecyclerView rvBookmark = (RecyclerView) requireView(view, R.id.rvBookmark);
        RecyclerView rvChapter = (RecyclerView) requireView(view, R.id.rvChapter);
        SeekBar seekAutoScrollSpeed = (SeekBar) requireView(view, R.id.seekAutoScrollSpeed);
        SeekBar seekBrightness = (SeekBar) requireView(view, R.id.seekBrightness);
        SeekBar seekPage = (SeekBar) requireView(view, R.id.seekPage);
        SeekBar seekTtsSpeed = (SeekBar) requireView(view, R.id.seekTtsSpeed);
        BlurView settingPanel = (BlurView) requireView(view, R.id.settingPanel);
        SwitchCompat switchTtsAutoScroll = (SwitchCompat) requireView(view, R.id.switchTtsAutoScroll);
        TextView tabNovelBookmark = (TextView) requireView(view, R.id.tabNovelBookmark);
        LinearLayout tabNovelBookmarkContent = (LinearLayout) requireView(view, R.id.tabNovelBookmarkContent);
        TextView tabNovelChapter = (TextView) requireView(view, R.id.tabNovelChapter);
        LinearLayout tabNovelChapterContent = (LinearLayout) requireView(view, R.id.tabNovelChapterContent);
        TextView tabNovelDetail = (TextView) requireView(view, R.id.tabNovelDetail);
        ScrollView tabNovelDetailContent = (ScrollView) requireView(view, R.id.tabNovelDetailContent);
        BlurView topBar = (BlurView) requireView(view, R.id.topBar);
        BlurView ttsPanel = (BlurView) requireView(view, R.id.ttsPanel);
        FrameLayout ttsSourcePillContainer = (FrameLayout) requireView(view, R.id.ttsSourcePillContainer);
        View ttsSourcePillIndicator = requireView(view, R.id.ttsSourcePillIndicator);
        TextView tvAutoReadEntry = (TextView) requireView(view, R.id.tvAutoReadEntry);
        TextView tvAutoScrollSpeed = (TextView) requireView(view, R.id.tvAutoScrollSpeed);
        TextView tvAutoScrollSpeedLabel = (TextView) requireView(view, R.id.tvAutoScrollSpeedLabel);
        TextView tvBattery = (TextView) requireView(view, R.id.tvBattery);
        TextView tvBgThemeLabelBar = (TextView) requireView(view, R.id.tvBgThemeLabelBar);
        TextView tvBookmarkEmpty = (TextView) requireView(view, R.id.tvBookmarkEmpty);
        TextView tvBrightnessLabel = (TextView) requireView(view, R.id.tvBrightnessLabel);
        TextView tvCharCount = (TextView) requireView(view, R.id.tvCharCount);
        TextView tvFontLabel = (TextView) requireView(view, R.id.tvFontLabel);
        TextView tvFontSize = (TextView) requireView(view, R.id.tvFontSize);
        TextView tvFontSizeLabel = (TextView) requireView(view, R.id.tvFontSizeLabel);
        TextView tvLetterSpacing = (TextView) requireView(view, R.id.tvLetterSpacing);
        TextView tvLetterSpacingLabel = (TextView) requireView(view, R.id.tvLetterSpacingLabel);
        TextView tvLineSpacing = (TextView) requireView(view, R.id.tvLineSpacing);
        TextView tvLineSpacingLabel = (TextView) requireView(view, R.id.tvLineSpacingLabel);
        TextView tvPageAnimLabelBar = (TextView) requireView(view, R.id.tvPageAnimLabelBar);
        TextView tvPageInfo = (TextView) requireView(view, R.id.tvPageInfo);
        TextView tvParagraphSpacing = (TextView) requireView(view, R.id.tvParagraphSpacing);
        TextView tvParagraphSpacingLabel = (TextView) requireView(view, R.id.tvParagraphSpacingLabel);
        TextView tvReadTime = (TextView) requireView(view, R.id.tvReadTime);
        TextView tvTitle = (TextView) requireView(view, R.id.tvTitle);
        TextView tvTtsAutoScrollLabel = (TextView) requireView(view, R.id.tvTtsAutoScrollLabel);
        TextView tvTtsParagraph = (TextView) requireView(view, R.id.tvTtsParagraph);
        TextView tvTtsSourceLabel = (TextView) requireView(view, R.id.tvTtsSourceLabel);
        TextView tvTtsSpeed = (TextView) requireView(view, R.id.tvTtsSpeed);
        TextView tvTtsSpeedLabel = (TextView) requireView(view, R.id.tvTtsSpeedLabel);
        CustomWallView wallView = (CustomWallView) requireView(view, R.id.wallView);
        views = new ReaderLayoutBinding(root, animPillContainer, animPillIndicator, autoFlipProgress,
                autoScrollPanel, autoScrollTabContainer, autoScrollTabIndicator, blurTarget, bottomBar,
                btnAnimCover, btnAnimNone, btnAnimScroll, btnAnimSlide, btnAnimSmooth,
                btnAutoScroll, btnAutoScrollPage, btnAutoScrollSmooth, btnAutoScrollStop, btnChapterLocate,
                btnChapterReverse, btnChapterTopBar, btnCloudTtsSetting, btnFontMinus,
                btnFontPlus, btnFontReset, btnFontSelect, btnKeep, btnLetterSpacingMinus,
                btnLetterSpacingPlus, btnLineSpacingMinus, btnLineSpacingPlus, btnMoreSetting, btnNextChapter,
                btnParagraphSpacingMinus, btnParagraphSpacingPlus, btnPrevChapter, btnTheme0, btnTheme1,
                btnTheme2, btnTheme3, btnTheme4, btnTheme5, btnThemeMore,
                btnTts, btnTtsEntry, btnTtsMicrosoft, btnTtsNext, btnTtsPlay,
                btnTtsPrev, btnTtsStop, btnTtsSystem, btnTtsTencent, chapterDragIndicator,
                chapterPanel, chapterPanelDragHandle, chapterPanelOverlay, chapterTitleBar, etChapterSearch,
                ivBattery, ivBgDecoration, layoutTtsSpeed, loading, novelDetailCover,
                novelDetailDesc, novelDetailDescLabel, novelDetailDivider, novelDetailFields, novelDetailName,
                readView, readingStatusBar, root, rvBookmark,
                rvChapter, seekAutoScrollSpeed, seekBrightness, seekPage, seekTtsSpeed, settingPanel,
                switchTtsAutoScroll, tabNovelBookmark, tabNovelBookmarkContent, tabNovelChapter,
                tabNovelChapterContent, tabNovelDetail, tabNovelDetailContent, topBar, ttsPanel,
                ttsSourcePillContainer, ttsSourcePillIndicator, tvAutoReadEntry, tvAutoScrollSpeed,
                tvAutoScrollSpeedLabel, tvBattery, tvBgThemeLabelBar, tvBookmarkEmpty, tvBrightnessLabel,
                tvCharCount, tvFontLabel, tvFontSize, tvFontSizeLabel, tvLetterSpacing,
                tvLetterSpacingLabel, tvLineSpacing, tvLineSpacingLabel, tvPageAnimLabelBar, tvPageInfo,
                tvParagraphSpacing, tvParagraphSpacingLabel, tvReadTime, tvTitle, tvTtsAutoScrollLabel,
                tvTtsParagraph, tvTtsSourceLabel, tvTtsSpeed, tvTtsSpeedLabel, wallView);
        // After the content is set, categoryLiveData is observed for the lifetime of this
        // activity, and every chapter requested with loadCategory arrives there.
        setContentView(views.rootView);
        (viewModel = new ViewModelProvider(this).get(SiteViewModel.class)).categoryLiveData
                .observe(this, new ReaderEventHandler(this));
        bookmarkStore = new BookmarkStore(this);
        controller = new ReaderThemer(this, views, this);

        // Looks up the platform status bar height by resource name; if the lookup fails,
        // statusBarHeight stays 0. navBarHeight starts at 0 here.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
        }
        navBarHeight = 0;
        // ReadConfig carries the insets and an 18 dp side margin into page layout, so they have to
        // be set before ReadView first lays out content.
        ReadConfig.getInstance().topInset = statusBarHeight;
        ReadConfig.getInstance().bottomInset = navBarHeight;
        ReadConfig.getInstance().sideInset = dpToPx(18);
        ViewCompat.setOnApplyWindowInsetsListener(views.rootView, new ReaderEventHandler(this));
        // Lets content draw behind the system bars: API 30 and later use
        // setDecorFitsSystemWindows, older versions use the layout flags. Both bars are then made
        // transparent, and the screen stays on while reading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The top bar sits 6 dp below the status bar, and the chapter title bar gains the status
        // bar height as extra top padding.
        FrameLayout.LayoutParams topLp = (FrameLayout.LayoutParams) views.topBar.getLayoutParams();
        topLp.topMargin = statusBarHeight + dpToPx(6);
        views.topBar.setLayoutParams(topLp);
        View titleBar = views.chapterTitleBar;
        titleBar.setPadding(titleBar.getPaddingLeft(),
                views.chapterTitleBar.getPaddingTop() + statusBarHeight,
                views.chapterTitleBar.getPaddingRight(),
                views.chapterTitleBar.getPaddingBottom());
        views.rvChapter.setPadding(0, 0, 0, navBarHeight);
        applyBottomInsets();
        applyBottomPadding();
        controller.setLightStatusBar(false);

        Intent intent = getIntent();
        siteKey = intent.getStringExtra("siteKey");
        flag = intent.getStringExtra("flag");
        episodeId = intent.getStringExtra("id");
        prevEpisodeId = intent.getStringExtra("prevId");
        nextEpisodeId = intent.getStringExtra("nextId");
        chapterTitle = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        playUrl = intent.getStringExtra("vodPlayUrl");
        vodName = intent.getStringExtra("vodName");
        vodPic = intent.getStringExtra("vodPic");
        vodId = intent.getStringExtra("vodId");
        if (siteKey == null) siteKey = "";
        if (flag == null) flag = "";
        if (episodeId == null) episodeId = "";
        if (prevEpisodeId == null) prevEpisodeId = "";
        if (nextEpisodeId == null) nextEpisodeId = "";
        if (chapterTitle == null) chapterTitle = "";
        if (content == null) content = "";
        if (playUrl == null) playUrl = "";
        if (vodName == null) vodName = "";
        if (vodPic == null) vodPic = "";
        if (vodId == null) vodId = "";
        boolean useStaticCache = intent.getBooleanExtra("useStaticCache", false);
        // The static list is kept until the reader finishes, so a recreated reader takes it
        // again, and a later launch that lacks useStaticCache cannot pick up a stale list.
        if (useStaticCache && staticChapters != null) {
            chapters.clear();
            chapters.addAll(staticChapters);
        }

        autoScrollSpeed = ReadConfig.getInstance().prefs.getInt("autoScrollSpeed", 50);

        // buildSearchLines relies on content having been made non-null above. parseChapterList
        // replaces the list only when vodPlayUrl is non-empty, which startReader never sends.
        // Because chapterAdapter is still null at this point, parseChapterList skips its adapter
        // update, and setItems below fills the adapter.
        buildSearchLines();
        parseChapterList();
        // TextToSpeech takes the controller as its init listener, so the engine starts
        // asynchronously and reports readiness to the controller.
        TtsController tts = new TtsController(this, views, this);
        ttsHelper = tts;
        tts.tts = new TextToSpeech(tts.activity, tts);

        panelWidthPx = dpToPx(420);

        chapterAdapter = new ChapterAdapter();
        views.rvChapter.setLayoutManager(new LinearLayoutManager(this));
        views.rvChapter.setAdapter(chapterAdapter);
        chapterAdapter.listener = new ReaderEventHandler(this);
        chapterAdapter.setItems(chapters);
        locateCurrentChapter();

        views.etChapterSearch.addTextChangedListener(new TextFilterWatcher(this, 5));
        views.btnChapterReverse.setOnClickListener(new ReaderMenuClickListener(this, 8));
        views.btnChapterLocate.setOnClickListener(new ReaderMenuClickListener(this, 9));
        views.tabNovelChapter.setOnClickListener(new ReaderMenuClickListener(this, 10));
        views.tabNovelBookmark.setOnClickListener(new ReaderMenuClickListener(this, 11));
        views.tabNovelDetail.setOnClickListener(new ReaderMenuClickListener(this, 12));

        views.rvBookmark.setLayoutManager(new LinearLayoutManager(this));
        // One-element arrays give the drag listener storage it can change across events, for the
        // touch start Y and the panel's start height.
        float[] startY = {0f};
        int[] startH = {0};
        views.chapterPanelDragHandle.setOnTouchListener(new DragHandleTouchListener(this, startY, startH, 0));

        int bottomInset = ReadConfig.getInstance().bottomInset;
        if (bottomInset > 0) {
            View chapterList = views.rvChapter;
            chapterList.setPadding(chapterList.getPaddingLeft(), views.rvChapter.getPaddingTop(),
                    views.rvChapter.getPaddingRight(), bottomInset);
            View bookmarkList = views.rvBookmark;
            bookmarkList.setPadding(bookmarkList.getPaddingLeft(), views.rvBookmark.getPaddingTop(),
                    views.rvBookmark.getPaddingRight(), bottomInset);
        }

        // The detail tab falls back to the chapter title when no book name is given, and the cover
        // is loaded only when a picture url exists.
        views.novelDetailName.setText(vodName.isEmpty() ? chapterTitle : vodName);
        views.novelDetailFields.removeAllViews();
        if (!vodPic.isEmpty()) {
            ImageLoader.load(views.novelDetailCover, vodName, vodPic, true);
            views.novelDetailCover.setVisibility(View.VISIBLE);
        } else {
            views.novelDetailCover.setVisibility(View.GONE);
        }
        // addInfoRow skips empty values. The chapter count shows a fixed unknown label when the
        // list is empty.
        addInfoRow("来源", siteKey);
        addInfoRow("线路", flag);
        addInfoRow("当前章节", chapterTitle);
        addInfoRow("章节数", chapters.isEmpty() ? "未知" : String.valueOf(chapters.size()));
        if (!vodId.isEmpty()) {
            addInfoRow("ID", vodId);
        }
        views.novelDetailDesc.setText("暂无简介");

        controller.applyBackgroundMode(ReadConfig.getInstance().themeIndex);

        views.readView.setCallback(this);
        views.readView.setTextSelectionCallback(new SelectionCallback(this, 26));
        views.tvTitle.setText(chapterTitle);
        views.tvFontSize.setText(String.valueOf(ReadConfig.getInstance().textSize));
        views.seekAutoScrollSpeed.setProgress(autoScrollSpeed);
        views.tvLineSpacing.setText(String.format(Locale.getDefault(), "%.1f", ReadConfig.getInstance().lineSpacing));
        views.tvLetterSpacing.setText(String.format(Locale.getDefault(), "%.2f", ReadConfig.getInstance().letterSpacing));

        // A negative saved value makes the slider follow the system brightness, scaled from 0..255
        // to 0..100 (128 gives 50), and 50 is used if reading it fails. Otherwise the saved
        // fraction is scaled, so 0.6 gives 60. The listener is attached only after the progress is
        // set.
        float saved = ReadConfig.getInstance().brightness;
        if (saved < 0) {
            try {
                int sys = Settings.System.getInt(getContentResolver(), "screen_brightness");
                views.seekBrightness.setProgress(sys * 100 / 255);
            } catch (Exception e) {
                views.seekBrightness.setProgress(50);
            }
        } else {
            views.seekBrightness.setProgress((int) (saved * 100));
        }
        views.seekBrightness.setOnSeekBarChangeListener(new ReaderSeekListener(this, 3));

        views.ivBattery.setVisibility(View.VISIBLE);

        // The favourite state is looked up with the same key as the history entry.
        boolean kept = Keep.find(buildHistoryKey()) != null;
        views.btnKeep.setImageResource(kept ? R.drawable.ic_control_keep_on : R.drawable.ic_control_keep_off);

        controller.updateThemeButtons();
        controller.applyTextColors();

        // The clock shows HH:mm right away, and the clock ticker first runs 30 s later.
        DateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        views.tvReadTime.setText(sdf.format(new Date()));
        (clockHandler = new Handler(Looper.getMainLooper())).postDelayed(new ReaderTicker(this, 0), 30000L);

        // Posted to readView's queue rather than run inline during onCreate.
        views.readView.post(new ReaderActionRunnable(this, 2));

        // Each blurred bar and panel samples the same blur target and is clipped to its background
        // outline, so the blur stays inside the background shape.
        BlurTarget target = views.blurTarget;
        views.topBar.setupWith(target);
        ViewOutlineProvider provider = ViewOutlineProvider.BACKGROUND;
        views.topBar.setOutlineProvider(provider);
        views.topBar.setClipToOutline(true);
        views.bottomBar.setupWith(target);
        views.bottomBar.setOutlineProvider(provider);
        views.bottomBar.setClipToOutline(true);
        views.settingPanel.setupWith(target);
        views.settingPanel.setOutlineProvider(provider);
        views.settingPanel.setClipToOutline(true);
        views.ttsPanel.setupWith(target);
        views.ttsPanel.setOutlineProvider(provider);
        views.ttsPanel.setClipToOutline(true);
        views.autoScrollPanel.setupWith(target);
        views.autoScrollPanel.setOutlineProvider(provider);
        views.autoScrollPanel.setClipToOutline(true);
        views.chapterPanel.setupWith(target);
        views.chapterPanel.setOutlineProvider(provider);
        views.chapterPanel.setClipToOutline(true);

        // Listeners pick their action by number, and the numbers are not grouped by view. When
        // changing a handler, check which number each view is given here.
        views.btnChapterTopBar.setOnClickListener(new ReaderControlClickListener(this, 0));
        views.chapterPanelOverlay.setOnClickListener(new ReaderControlClickListener(this, 2));
        views.btnPrevChapter.setOnClickListener(new ReaderControlClickListener(this, 14));
        views.btnNextChapter.setOnClickListener(new ReaderControlClickListener(this, 26));
        views.btnMoreSetting.setOnClickListener(new ReaderMenuClickListener(this, 0));
        views.btnTts.setOnClickListener(new ReaderMenuClickListener(this, 1));
        views.btnTtsEntry.setOnClickListener(new ReaderMenuClickListener(this, 2));
        views.btnFontMinus.setOnClickListener(new ReaderMenuClickListener(this, 4));
        views.btnFontPlus.setOnClickListener(new ReaderMenuClickListener(this, 5));
        views.btnLineSpacingMinus.setOnClickListener(new ReaderMenuClickListener(this, 6));
        views.btnLineSpacingPlus.setOnClickListener(new ReaderControlClickListener(this, 11));
        views.btnLetterSpacingMinus.setOnClickListener(new ReaderControlClickListener(this, 22));
        views.btnLetterSpacingPlus.setOnClickListener(new ReaderMenuClickListener(this, 3));
        views.btnParagraphSpacingMinus.setOnClickListener(new ReaderMenuClickListener(this, 7));
        views.btnParagraphSpacingPlus.setOnClickListener(new ReaderMenuClickListener(this, 13));
        views.tvParagraphSpacing.setText(String.valueOf(ReadConfig.getInstance().paragraphSpacing));
        views.btnFontSelect.setOnClickListener(new ReaderMenuClickListener(this, 14));
        views.btnFontReset.setOnClickListener(new ReaderMenuClickListener(this, 15));
        updateFontName();
        views.btnAnimCover.setOnClickListener(new ReaderMenuClickListener(this, 16));
        views.btnAnimSlide.setOnClickListener(new ReaderMenuClickListener(this, 17));
        views.btnAnimScroll.setOnClickListener(new ReaderControlClickListener(this, 1));
        views.btnAnimSmooth.setOnClickListener(new ReaderControlClickListener(this, 3));
        views.btnAnimNone.setOnClickListener(new ReaderControlClickListener(this, 4));
        views.btnTheme0.setOnClickListener(new ReaderControlClickListener(this, 5));
        views.btnTheme1.setOnClickListener(new ReaderControlClickListener(this, 6));
        views.btnTheme2.setOnClickListener(new ReaderControlClickListener(this, 7));
        views.btnTheme3.setOnClickListener(new ReaderControlClickListener(this, 8));
        views.btnTheme4.setOnClickListener(new ReaderControlClickListener(this, 9));
        views.btnTheme5.setOnClickListener(new ReaderControlClickListener(this, 10));
        views.btnThemeMore.setOnClickListener(new ReaderControlClickListener(this, 12));
        views.seekPage.setOnSeekBarChangeListener(new ReaderSeekListener(this, 0));
        views.btnTtsPrev.setOnClickListener(new ReaderControlClickListener(this, 13));
        views.btnTtsPlay.setOnClickListener(new ReaderControlClickListener(this, 15));
        views.btnTtsNext.setOnClickListener(new ReaderControlClickListener(this, 16));
        views.btnTtsStop.setOnClickListener(new ReaderControlClickListener(this, 17));
        views.btnTtsSystem.setOnClickListener(new ReaderControlClickListener(this, 18));
        views.btnTtsTencent.setOnClickListener(new ReaderControlClickListener(this, 19));
        views.btnTtsMicrosoft.setOnClickListener(new ReaderControlClickListener(this, 20));
        views.btnCloudTtsSetting.setOnClickListener(new ReaderControlClickListener(this, 21));
        views.seekTtsSpeed.setOnSeekBarChangeListener(new ReaderSeekListener(this, 1));
        views.btnKeep.setOnClickListener(new ReaderControlClickListener(this, 23));
        views.btnAutoScroll.setOnClickListener(new ReaderControlClickListener(this, 24));
        views.btnAutoScrollPage.setOnClickListener(new ReaderControlClickListener(this, 25));
        views.btnAutoScrollSmooth.setOnClickListener(new ReaderControlClickListener(this, 27));
        views.seekAutoScrollSpeed.setOnSeekBarChangeListener(new ReaderSeekListener(this, 2));
        views.btnAutoScrollStop.setOnClickListener(new ReaderControlClickListener(this, 28));
        views.tvAutoReadEntry.setOnClickListener(new ReaderControlClickListener(this, 29));

        // A missing history entry is created with this book's key and cid. New or existing, it is
        // then stamped with the current book, chapter and time, but only saveHistory writes it.
        if ((history = History.find(buildHistoryKey())) == null) {
            (history = new History()).setKey(buildHistoryKey());
            history.setCid(SiteRepository.getCid());
        }
        history.setVodPic(vodPic);
        history.setVodName(vodName.isEmpty() ? chapterTitle : vodName);
        history.setVodFlag(flag);
        history.setVodRemarks(chapterTitle);
        history.setEpisodeUrl(episodeId);
        history.setCreateTime(System.currentTimeMillis());

        // When the intent carried no text but did carry a chapter url, the chapter is fetched and
        // marked as loading, so other load requests are dropped until then. Otherwise the saved
        // entry is checked for a resume.
        if (content.isEmpty() && !episodeId.isEmpty()) {
            loadingEpisode = true;
            pendingEpisodeUrl = episodeId;
            views.loading.setVisibility(View.VISIBLE);
            viewModel.loadCategory(siteKey, flag, episodeId);
        } else {
            History newH = History.find(buildHistoryKey());
            if (newH != null) {
                String savedUrl = newH.getEpisodeUrl();
                long savedPos = newH.getPosition();
                // A resume is offered when the saved chapter differs from this one, or when it is
                // this chapter with a position above 0. The position is shown divided by 100 with
                // one decimal, so 4523 shows as "45.2%". With the "autoContinue" preference on,
                // the reader resumes without asking; the dialog's negative button only closes the
                // dialog.
                if (!savedUrl.isEmpty() && (!savedUrl.equals(episodeId) || savedPos > 0L)) {
                    String posPct = String.format(Locale.getDefault(), "%.1f%%", savedPos / 100.0f);
                    if (ReadConfig.getInstance().prefs.getBoolean("autoContinue", false)) {
                        resumeFromHistory(newH);
                    } else {
                        View cv = getLayoutInflater().inflate(R.layout.dialog_continue_reading, null);
                        CheckBox cb = (CheckBox) cv.findViewById(R.id.cbAlwaysContinue);
                        new AlertDialog.Builder(this)
                                .setTitle("继续阅读")
                                .setMessage("上次阅读到：" + newH.getVodRemarks() + "\n进度：" + posPct)
                                .setView(cv)
                                .setPositiveButton("继续", new LabDialogClickListener2(this, cb, newH, 2))
                                .setNegativeButton("从头开始", null).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Auto-scroll and both handlers are stopped before history is saved, so no ticker or
        // debounced task runs during teardown. History is saved while readView still holds its
        // pages, because saveHistory reads the page index and count from it.
        super.onDestroy();
        stopAutoScroll();
        // Only a finishing reader drops the list; a reader destroyed to be recreated takes it again.
        if (isFinishing()) staticChapters = null;
        if (clockHandler != null) {
            clockHandler.removeCallbacksAndMessages(null);
            clockHandler = null;
        }
        delayHandler.removeCallbacksAndMessages(null);
        saveHistory();
        TtsController tts = ttsHelper;
        // Each speech engine is stopped, its queue and cache are cleared, its executor is shut
        // down and the reference is dropped, so nothing keeps speaking or fetching after the
        // activity is gone.
        if (tts != null) {
            tts.resetPlayback();
            TextToSpeech speech = tts.tts;
            if (speech != null) {
                speech.stop();
                tts.tts.shutdown();
                tts.tts = null;
            }
            MsTtsPlayer msPlayer = tts.msTts;
            if (msPlayer != null) {
                msPlayer.stop();
                msPlayer.textQueue.clear();
                msPlayer.audioCache.clear();
                msPlayer.executor.shutdown();
                tts.msTts = null;
            }
            CloudTtsPlayer cloudPlayer = tts.cloudTts;
            if (cloudPlayer != null) {
                cloudPlayer.stop();
                cloudPlayer.textQueue.clear();
                cloudPlayer.audioCache.clear();
                cloudPlayer.executor.shutdown();
                tts.cloudTts = null;
            }
        }
        // Animations are cancelled before the page bitmaps are recycled. Each recycled bitmap's
        // reference is set to null and the page list is emptied.
        ReadView readView = views.readView;
        readView.cancelAnimations();
        for (TextPage page : readView.pages) {
            Bitmap pageBitmap = page.bitmap;
            if (pageBitmap != null) {
                pageBitmap.recycle();
                page.bitmap = null;
            }
        }
        readView.pages.clear();
        Bitmap bitmap = readView.scrollBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            readView.scrollBitmap.recycle();
            readView.scrollBitmap = null;
        }
        readView.bitmapStartPage = 0;
    }

    @Override
    public final void onPause() {
        // History is also saved on every pause, so progress is stored whenever the reader leaves
        // the foreground.
        super.onPause();
        saveHistory();
    }

    public final void showControls() {
        // Acts as a tap toggle: the first open layer found is closed, in the order chapter panel,
        // TTS panel, auto-scroll panel, menu bars, and nothing else happens. Only when everything
        // is closed are the bars shown. A running auto-scroll is paused and its button relabelled,
        // the bottom panels are reset to hidden, and the bars slide in from their own heights, or
        // from 56 dp and 280 dp before they are measured.
        if (controlsVisible) {
            hideControls();
            return;
        }
        if (views.ttsPanel.getVisibility() == View.VISIBLE) {
            slideOutView(views.ttsPanel, null);
            return;
        }
        if (views.autoScrollPanel.getVisibility() == View.VISIBLE) {
            slideOutView(views.autoScrollPanel, null);
            return;
        }
        if (chapterPanelShown) {
            hideChapterPanel();
            return;
        }
        chapterPanelShown = true;
        // Auto-scroll pauses while the menu is open and resumes when it closes
        if (autoScrollActive) {
            stopAutoScroll();
            resumeAutoScroll = true;
        }
        views.btnAutoScroll.setText(resumeAutoScroll ? "设置自动阅读" : "自动阅读");
        controller.applyTextColors();
        views.settingPanel.setVisibility(View.GONE);
        views.ttsPanel.setVisibility(View.GONE);
        views.autoScrollPanel.setVisibility(View.GONE);
        setPageAnimation(ReadConfig.getInstance().pageAnim, false);
        controller.setLightStatusBar(true);
        views.topBar.setVisibility(View.VISIBLE);
        int h2 = views.topBar.getHeight();
        if (h2 == 0) h2 = dpToPx(56);
        views.topBar.setTranslationY(-h2);
        views.topBar.animate().translationY(0f).setDuration(250L)
                .setInterpolator(new DecelerateInterpolator()).start();
        views.bottomBar.setVisibility(View.VISIBLE);
        int h = views.bottomBar.getHeight();
        if (h == 0) h = dpToPx(280);
        views.bottomBar.setTranslationY(h);
        views.bottomBar.animate().translationY(0f).setDuration(250L)
                .setInterpolator(new DecelerateInterpolator()).start();
        views.bottomBar.post(new ReaderActionRunnable(this, 3));
    }

    public final void goNextChapter() {
        // At the last chapter a toast is shown and nothing loads. Otherwise the next chapter is
        // named when its title is known, and loadNextEpisode is called, which still drops the
        // request while another load runs.
        if (nextEpisodeId.isEmpty()) {
            Toast.makeText(this, "已经是最后一章", Toast.LENGTH_SHORT).show();
            return;
        }
        String nextTitle = chapterTitleOf(nextEpisodeId);
        if (!nextTitle.isEmpty()) {
            Toast.makeText(this, "下一章：".concat(nextTitle), Toast.LENGTH_SHORT).show();
        }
        loadNextEpisode();
    }

    public final void goPrevChapter() {
        // Mirrors goNextChapter for the previous chapter.
        if (prevEpisodeId.isEmpty()) {
            Toast.makeText(this, "已经是第一章", Toast.LENGTH_SHORT).show();
            return;
        }
        String prevTitle = chapterTitleOf(prevEpisodeId);
        if (!prevTitle.isEmpty()) {
            Toast.makeText(this, "上一章：".concat(prevTitle), Toast.LENGTH_SHORT).show();
        }
        loadPrevEpisode();
    }

    public final void updatePageProgress(int page) {
        // Called with each new page index, so the seek bar, the page label and the character count
        // all follow it.
        views.seekPage.setProgress(page);
        updatePageInfo(page, views.readView.getPageCount());
        updateCharCount();
    }

    /** Save current page, reload content, restore page. */
    public final void repaginate() {
        // The TTS paragraph is captured before the content is reset, so its highlight can be
        // restored afterwards. The old page is clamped to the new count: page 9 with 7 pages
        // becomes 6. If the progress bar is showing, its colour is recomputed from the current
        // config.
        int speakIdx = ttsHelper.playing ? ttsHelper.currentIndex : -1;
        int oldPage = views.readView.getCurrentIndex();
        views.readView.setContent(chapterTitle, content);
        ReadView readView = views.readView;
        readView.goToPage(Math.min(oldPage, readView.getPageCount() - 1));
        refreshPageState();
        if (speakIdx >= 0) {
            views.readView.highlightParagraph(speakIdx);
        }
        if (views.autoFlipProgress.getVisibility() == View.VISIBLE) {
            updateOverlayColor();
        }
    }

    /** Parses "name$url" entries separated by '#'. */
    public final void parseChapterList() {
        // "Ch1$u1#Ch2$u2##Ch3" gives Ch1/u1, Ch2/u2 and Ch3 with itself as url; the empty piece
        // between "##" is skipped. Splitting at the first "$" only keeps any later "$" inside the
        // url. An empty vodPlayUrl leaves the list untouched.
        if (playUrl != null && !playUrl.isEmpty()) {
            chapters.clear();
            for (String s : playUrl.split("#")) {
                if (!s.isEmpty()) {
                    String[] p = s.split("\\$", 2);
                    if (p.length >= 2) {
                        chapters.add(new ChapterItem(p[0].trim(), p[1].trim()));
                    } else if (p.length == 1) {
                        chapters.add(new ChapterItem(p[0].trim(), p[0].trim()));
                    }
                }
            }
            if (chapterAdapter != null) {
                chapterAdapter.setItems(chapters);
                locateCurrentChapter();
            }
        }
    }

    /** Build search lines: title + all paragraphs */
    public final void buildSearchLines() {
        // The title goes first, so a match on it maps to index 0. Lines that are blank after
        // trimming are skipped: "a\n\n b" gives "a" and "b".
        searchLines.clear();
        if (chapterTitle != null && !chapterTitle.trim().isEmpty()) {
            searchLines.add(chapterTitle.trim());
        }
        for (String line : content.split("\n")) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty()) {
                searchLines.add(trimmed);
            }
        }
    }

    /** Save reading history */
    public final void saveHistory() {
        if (history == null) {
            return;
        }
        history.setVodRemarks(chapterTitle);
        history.setEpisodeUrl(episodeId);
        // The position comes from ReadView's progress percent. For the duration, page 3 of 12
        // stores 3012, and zero pages stores 0.
        int cp = views.readView.getProgressPercent();
        int page = views.readView.getCurrentIndex();
        int total = views.readView.getPageCount();
        history.setPosition(cp);
        // encoded as page * 1000 + total pages
        history.setDuration(total > 0 ? page * 1000 + total : 0L);
        history.setCreateTime(System.currentTimeMillis());
        history.save();
    }

    /** Debounces the 150 ms delayed task after a setting change. */
    public final void scheduleSaveProgress() {
        // Each change cancels the pending task and posts a new one, so taps 100 ms apart run the
        // task only once, 150 ms after the last tap.
        if (saveProgressTask != null) {
            delayHandler.removeCallbacks(saveProgressTask);
        }
        delayHandler.postDelayed(saveProgressTask = new ReaderActionRunnable(this, 11), 150L);
    }

    public final void setReadMode(int mode) {
        // Saves the mode and then sets the content again so that the new page mode takes effect,
        // returning to the old page index clamped to the new count. Unlike repaginate, it updates
        // neither the seek bar nor the TTS highlight.
        ReadConfig.getInstance().pageAnim = mode;
        ReadConfig.getInstance().save();
        int currentIndex = views.readView.getCurrentIndex();
        views.readView.setContent(chapterTitle, content);
        ReadView readView = views.readView;
        readView.goToPage(Math.min(currentIndex, readView.getPageCount() - 1));
    }

    public final void slideInView(View view) {
        // Places the view below its resting position by its height, or by 300 dp when it is not
        // measured, and slides it up over 250 ms.
        view.setVisibility(View.VISIBLE);
        int h = view.getHeight();
        view.setTranslationY(h == 0 ? dpToPx(300) : h);
        view.animate().translationY(0f).setDuration(250L).setInterpolator(new DecelerateInterpolator()).start();
    }
}
