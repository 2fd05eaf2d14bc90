/*
 * Click handler for the picture reader's controls. Each instance is bound to one PicsActivity and
 * one action code, and onClick runs only the branch for that code. Branches open, close and
 * animate panels, cycle and save reader settings, toggle the favourite record, move between
 * chapters, and start downloads or wallpaper loading, some only after a storage permission
 * request. All state lives in the activity, so a branch's effect depends on flags such as
 * topPanelShown, modeOverride and chapterIndex at click time.
 */
package app.pics;

import pics.PicItem;
import pics.PicsAdapter;
import config.SiteRepository;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.anim.TypedHolder;
import app.background.BackgroundTask;

import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.ui.activity.ConfirmClickHandler;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.vodplus.R;

import common.ActionRunnable;
import common.ConfigLoader;

import config.SiteRepository;

import event.ControlUiUpdater;

import java.util.ArrayList;
import java.util.Collections;

import prefs.Preferences;

import proxy.LoadCallback;


import setting.PicsSettings;

public final class PicsClickListener implements View.OnClickListener {

    /**
     * This selects the switch branch. Any code without its own case falls to default, which calls
     * setOrientation(0).
     */
    public final int action;

    public final PicsActivity activity;

    public PicsClickListener(PicsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PicsActivity a = activity;
        switch (action) {
            case 0:
                // This opens the chapter panel. A second click while it is shown does nothing, so
                // the animations do not restart. An open settings panel is closed first so the two
                // panels never overlap.
                if (a.topPanelShown) return;
                if (a.binding.settingPanel.getVisibility() == View.VISIBLE) {
                    a.hideSettingPanel();
                }
                a.topPanelShown = true;
                a.topPanelClosing = false;

                View topPanel = a.binding.chapterPanel;
                ViewGroup.LayoutParams paramsM = topPanel.getLayoutParams();
                // The panel is sized to panelHeight and then shifted down by that same height. It
                // slides up from fully below its place over 280 ms while the overlay fades in over
                // 250 ms.
                paramsM.height = a.panelHeight;
                topPanel.setLayoutParams(paramsM);
                a.binding.chapterPanelOverlay.setVisibility(View.VISIBLE);
                a.binding.chapterPanelOverlay.setAlpha(0f);
                a.binding.chapterPanelOverlay.animate().alpha(1).setDuration(250).start();
                topPanel.setVisibility(View.VISIBLE);
                topPanel.setTranslationY(a.panelHeight);
                topPanel.animate()
                        .translationY(0)
                        .setDuration(280)
                        .setInterpolator(new DecelerateInterpolator(1.5f))
                        .start();
                return;
            case 1:
                ArrayList tmp1 = PicsActivity.cachedPages;
                // This branch passes orientation 1 and the default branch passes 0. Both go
                // through the same setOrientation.
                a.setOrientation(1);
                return;
            case 2:
                // The theme cycles 0, 1, 2, 0 and is saved before being applied. The toast takes
                // its name from backgroundNames at the new index, so that array needs at least 3
                // entries.
                a.settings.theme = (a.settings.theme + 1) % 3;
                a.settings.save();
                a.applyTheme();
                Toast.makeText(
                                a, "背景：" + PicsSettings.backgroundNames[a.settings.theme], Toast.LENGTH_SHORT)
                        .show();
                return;
            case 3:
                PicsSettings cfg = a.settings;
                // The height step cycles through 0 to 4 and is saved. The divider height is
                // derived from the screen height in pixels, and the whole list is rebound so every
                // row picks it up.
                int step = (cfg.heightIndex + 1) % 5;
                cfg.heightIndex = step;
                cfg.save();
                int sh = a.getResources().getDisplayMetrics().heightPixels;
                int nh = a.settings.dividerHeight(sh);
                a.listAdapter.height = nh;
                a.listAdapter.notifyDataSetChanged();
                a.updateHeightLabel();
                return;
            case 4:
                ArrayList tmp2 = PicsActivity.cachedPages;
                // Auto scroll starts or stops. Closing the panel below brings the bottom bar back.
                a.toggleAutoScroll();
                return;
            case 5:
                ArrayList tmp3 = PicsActivity.cachedPages;
                a.binding.autoScrollPanel.setVisibility(View.GONE);
                a.binding.bottomBar.setVisibility(View.VISIBLE);
                return;
            case 6:
                ArrayList tmp6 = PicsActivity.cachedPages;
                // The favourite record is keyed by the history key. An existing record is deleted,
                // and a missing one is created and saved.
                Keep keep = Keep.find(a.buildHistoryKey());
                if (keep != null) {
                    keep.delete();
                    Toast.makeText(a, R.string.keep_del, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    keep = new Keep();
                    keep.setKey(a.buildHistoryKey());
                    keep.setSiteName(
                            SiteRepository.instance
                                    .getSite(a.siteKey)
                                    .getName());
                    keep.setVodName(a.vodName);
                    // A missing cover picture is stored as an empty string rather than null. The
                    // record uses type 0 and the current cid.
                    keep.setVodPic(a.vodPic != null ? a.vodPic : "");
                    keep.setCreateTime(System.currentTimeMillis());
                    keep.setType(0);
                    keep.setCid(SiteRepository.getCid());
                    keep.save();
                    Toast.makeText(a, R.string.keep_add, Toast.LENGTH_SHORT)
                            .show();
                }
                // The icon is set from a fresh lookup after the change, so it shows the stored
                // state rather than the branch taken.
                boolean isKept = Keep.find(a.buildHistoryKey()) != null;
                a.binding.btnKeep.setImageResource(
                        isKept
                                ? R.drawable.ic_control_keep_on
                                : R.drawable.ic_control_keep_off);
                ControlUiUpdater.refresh();
                return;
            case 7:
                // The bottom bar's current visibility decides whether it is hidden or shown.
                if (a.binding.bottomBar.getVisibility() == View.VISIBLE) {
                    a.hideBottomPanel();
                } else {
                    a.showBottomPanel();
                }
                return;
            case 8:
                // The status overlay gets the current page index and that page's URL.
                int ci = a.pageIndex;
                ArrayList pl = a.items;
                PicsAdapter ai =
                        a.currentMode() == 1
                                ? a.listAdapter
                                : a.pagerAdapter;
                // The adapter item's URL is used only for type 0 items. Otherwise items is
                // used, or an empty string when pageIndex is out of range.
                PicItem pi2 = ai.itemAt(a.pageIndex);
                String cs = (pi2 != null && pi2.type == 0) ? pi2.url : null;
                if (cs == null) {
                    cs = a.pageIndex >= 0 && a.pageIndex < pl.size() ? (String) pl.get(a.pageIndex) : "";
                }
                a.showStatusOverlay(ci, cs);
                return;
            case 9:
                // A mode fixed by the source through modeOverride blocks switching, and only a
                // toast is shown.
                if (a.modeOverride >= 0) {
                    Toast.makeText(a, "当前模式由源指定，无法切换", Toast.LENGTH_SHORT).show();
                } else {
                    // The mode cycles 0 to 3, so mode 3 becomes 0. It is saved and then applied.
                    int nm = (a.settings.mode + 1) % 4;
                    PicsSettings mc = a.settings;
                    if (nm >= 0 && nm <= 3) {
                        mc.mode = nm;
                    }
                    mc.save();
                    a.applyMode();
                    Toast.makeText(
                                    a,
                                    "已切换到" + PicsSettings.modeNames[nm] + "模式",
                                    Toast.LENGTH_SHORT)
                            .show();
                }
                return;
            case 10:
                ArrayList tmp10 = PicsActivity.cachedPages;
                // Auto scroll is offered only in mode 1. Other modes get a toast and keep their
                // panels.
                if (a.currentMode() != 1) {
                    Toast.makeText(
                                    a,
                                    "仅漫画模式支持自动滚动",
                                    Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The bottom bar and settings panel are hidden so only the auto-scroll panel
                // shows. Its seek bar, label and button are synced to the saved speed and the
                // current scrolling state.
                a.binding.bottomBar.setVisibility(View.GONE);
                a.binding.settingPanel.setVisibility(View.GONE);
                a.binding.settingOverlay.setVisibility(View.GONE);
                a.binding.autoScrollPanel.setVisibility(View.VISIBLE);
                a.binding.seekAutoScrollSpeed.setProgress(a.settings.scrollSpeed);
                a.binding.tvAutoScrollSpeed.setText(String.valueOf(a.settings.scrollSpeed));
                a.binding.btnAutoScrollToggle.setText(a.autoScrolling ? "暂停" : "开始");
                return;
            case 11:
                // The settings panel opens over its overlay with the other bars hidden, then
                // slides up over 250 ms.
                a.binding.bottomBar.setVisibility(View.GONE);
                a.binding.autoScrollPanel.setVisibility(View.GONE);
                a.binding.settingOverlay.setVisibility(View.VISIBLE);
                a.binding.settingPanel.setVisibility(View.VISIBLE);

                // 面板尚未测量时使用 300dp 作为起始偏移
                float sy = a.binding.settingPanel.getHeight() > 0 ? a.binding.settingPanel.getHeight() : a.dp(300.0F);
                a.binding.settingPanel.setTranslationY(sy);
                a.binding.settingPanel.animate()
                        .translationY(0)
                        .setDuration(250)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
                // The orientation buttons and height label are refreshed after the panel opens, so
                // it shows the current settings.
                a.updateOrientationButtons();
                a.updateHeightLabel();
                return;
            case 12:
                // This branch and the next share the same flow. Moving before the first chapter or
                // past the last one only shows a toast. selectEpisode is tried first, and when it
                // returns false selectEpisodeIndex loads by index instead. The current-chapter
                // toast appears either way.
                int prev = a.chapterIndex - 1;
                if (prev < 0) {
                    Toast.makeText(
                                    a,
                                    "已是第一章",
                                    Toast.LENGTH_SHORT)
                            .show();
                } else if (a.selectEpisode(prev)) {
                    a.showCurrentToast();
                } else {
                    a.selectEpisodeIndex(prev);
                    a.showCurrentToast();
                }
                return;
            case 13:
                int next = a.chapterIndex + 1;
                if (next >= a.chapterList.size()) {
                    Toast.makeText(
                                    a,
                                    "已是最后一章",
                                    Toast.LENGTH_SHORT)
                            .show();
                } else if (a.selectEpisode(next)) {
                    a.showCurrentToast();
                } else {
                    a.selectEpisodeIndex(next);
                    a.showCurrentToast();
                }
                return;
            case 14:
                // The position and label are read at click time and handed to the runnable (code
                // 11). That runnable runs through requestStoragePermission, so later changes to
                // the activity fields do not affect it.
                int currentIndex = a.actionPosition;
                String url = a.actionLabel;
                a.requestStoragePermission(new ActionRunnable(a, url, currentIndex, 11));
                return;
            case 15:
                ArrayList tmp14 = PicsActivity.cachedPages;
                // Task 6 is likewise run through the storage permission request.
                a.requestStoragePermission(new PicsTaskRunnable(a, 6));
                return;
            case 16:
                ArrayList tmp15 = PicsActivity.cachedPages;
                // The action panel is hidden first. The image URL then goes to a BackgroundTask
                // submitted to the shared PicsDownloader executor, with holder code 10 and task
                // code 22.
                a.hideImageActionPanel();
                final String imgUrl = a.actionLabel;
                BackgroundTask bgTask =
                        new BackgroundTask(
                                a, imgUrl, new TypedHolder(a, 10), 22);
                PicsDownloader.executor.execute(bgTask);
                return;
            case 17:
                ArrayList tmp16 = PicsActivity.cachedPages;
                a.hideImageActionPanel();
                final String src = a.actionLabel;

                // The config matching this URL, the name "pics" and type 2 is reused when it
                // exists and is created otherwise. It is saved in both cases before
                // ConfigLoader.wall loads it, with LoadCallback code 5 receiving the result.
                Preferences.putInt(0, "wall");
                Config wallCfg = Config.find(src, "pics", 2);
                if (wallCfg == null) {
                    wallCfg = new Config();
                    wallCfg.setUrl(src);
                    wallCfg.setName("pics");
                    wallCfg.setType(2);
                }
                wallCfg.save();
                LoadCallback callback = new LoadCallback(a, 5);
                ConfigLoader loader = ConfigLoader.wall;
                loader.setConfig(wallCfg);
                loader.load(callback);
                return;
            case 18:
                ArrayList tmp17 = PicsActivity.cachedPages;
                a.hideTopPanel();
                return;
            case 19:
                ArrayList tmp18 = PicsActivity.cachedPages;
                a.hideImageActionPanel();
                return;
            case 20:
                // The adapter and chapterList are reversed together so their positions keep
                // matching. chapterIndex is taken from the adapter's selectedIndex afterwards,
                // because reversal moves the current chapter; with 10 chapters, position 2 ends at
                // 7.
                a.chapterAdapter.reverseItems();

                Collections.reverse(a.chapterList);
                a.chapterIndex = a.chapterAdapter.selectedIndex;
                a.binding.rvChapter.scrollToPosition(a.chapterIndex);
                return;
            case 21:
                // This enters chapter multi-select for downloading. The list is rebound only when
                // the flag actually flips. The header swaps to the download title with a count
                // that starts at zero.
                a.thumbPanelShown = true;
                if (!a.chapterAdapter.multiSelectEnabled) {
                    a.chapterAdapter.multiSelectEnabled = true;
                    a.chapterAdapter.notifyDataSetChanged();
                }
                a.binding.chapterTitleNormal.setVisibility(View.GONE);
                a.binding.chapterTitleDownload.setVisibility(View.VISIBLE);
                a.binding.tvDownloadCount.setText("选择章节 (已选0章)");
                return;
            case 22:
                ArrayList tmp21 = PicsActivity.cachedPages;
                a.hideImagePanel();
                return;
            case 23:
                // With nothing selected, only a toast is shown. Above 10 chapters, a dialog asks
                // first and its confirm button runs handler 8 while cancel does nothing. Between 1
                // and 10, task 9 runs straight after the storage permission request, so 10
                // chapters skip the dialog and 11 get it.
                int sel = a.chapterAdapter.selectedPositions.size();
                if (sel == 0) {
                    Toast.makeText(a, "请选择要下载的章节", Toast.LENGTH_SHORT).show();
                } else if (sel > 10) {
                    new AlertDialog.Builder(a)
                            .setTitle("提示")
                            .setMessage("已选择 " + sel + " 章，图片内容较多，请确认存储空间充足。\n是否继续下载？")
                            .setPositiveButton(
                                    "继续",
                                    new ConfirmClickHandler(
                                            a,
                                            8))
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    a.requestStoragePermission(new PicsTaskRunnable(a, 9));
                }
                return;
            case 24:
                // A negative chapterIndex skips the whole branch.
                if (a.chapterIndex >= 0) {
                    a.chapterAdapter.setSelectedIndex(a.chapterIndex);

                    LinearLayoutManager lm2 =
                            (LinearLayoutManager)
                                    a.binding.rvChapter.getLayoutManager();
                    if (lm2 != null) {
                        // The current chapter is placed a third of the list's height from the top,
                        // for example 300 px on a 900 px list. Without a LinearLayoutManager it is
                        // only highlighted.
                        int centerOffset = a.binding.rvChapter.getHeight() / 3;
                        lm2.scrollToPositionWithOffset(a.chapterIndex, centerOffset);
                    }
                }
                return;
            case 25:
                ArrayList tmp23 = PicsActivity.cachedPages;
                // This branch and the next call showChapterTab with true and false respectively.
                a.showChapterTab(true);
                return;
            case 26:
                ArrayList tmp24 = PicsActivity.cachedPages;
                a.showChapterTab(false);
                return;
            case 27:
                ArrayList tmp25 = PicsActivity.cachedPages;
                a.hideStatusOverlay();
                return;
            case 28:
                ArrayList tmp26 = PicsActivity.cachedPages;
                a.hideSettingPanel();
                return;
            default:
                ArrayList tmp27 = PicsActivity.cachedPages;
                a.setOrientation(0);
                return;
        }
    }
}
