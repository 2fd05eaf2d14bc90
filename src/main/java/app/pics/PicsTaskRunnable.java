/*
 * Each kind is one deferred UI step of the reader: applying insets or padding, hiding overlays and
 * panels, sizing the chapter panel from the top bar, starting auto-scroll, or starting one of two
 * downloads. Kinds 1 to 4 and 7 first check that the activity is not finishing, and 1 to 4 also
 * that its binding exists. Both downloads run on PicsDownloader's shared pool and report back
 * through a callback or through a holder that pairs a progress dialog with the activity.
 */
package app.pics;

import app.task.PlayerTask;
import com.tornerix.android.tv.bean.Result;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.background.BackgroundTask;
import app.binding.TaggedHolder;
import app.ui.chapter.ChapterAdapter;
import app.ui.chapter.ChapterItem;

import com.tornerix.android.tv.ui.activity.LabCommandTask;
import com.tornerix.android.tv.ui.pics.PicsActivity;

import java.util.ArrayList;
import java.util.HashSet;

import download.DownloadTaskCallback;

/**
 * Runs one of several UI tasks of {@link PicsActivity}, chosen by {@code kind}.
 */
public final class PicsTaskRunnable implements Runnable {

    public final int kind;
    public final PicsActivity activity;

    public PicsTaskRunnable( PicsActivity pics, int i) {
        this.kind = i;
        this.activity = pics;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PicsActivity pics = this.activity;
                pics.applyInsets();
                return;
            case 1:
                PicsActivity pics2 = this.activity;
                if (!pics2.isFinishing() && pics2.binding != null) {
                    pics2.binding.chapterPanelOverlay.setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                PicsActivity pics3 = this.activity;
                if (!pics3.isFinishing() && pics3.binding != null) {
                    pics3.binding.chapterPanel.setVisibility(View.GONE);
                    pics3.imagePanelShown = false;
                    ViewGroup.LayoutParams lp = pics3.binding.chapterPanel.getLayoutParams();
                    // Resets the panel's height to panelHeight so it reopens at that size.
                    lp.height = pics3.panelHeight;
                    pics3.binding.chapterPanel.setLayoutParams(lp);
                    return;
                }
                return;
            case 3:
                PicsActivity pics4 = this.activity;
                if (!pics4.isFinishing() && pics4.binding != null) {
                    pics4.binding.actionPanelOverlay.setVisibility(View.GONE);
                    return;
                }
                return;
            case 4:
                PicsActivity pics5 = this.activity;
                if (!pics5.isFinishing() && pics5.binding != null) {
                    pics5.binding.imageActionPanel.setVisibility(View.GONE);
                    return;
                }
                return;
            case 5:
                PicsActivity pics6 = this.activity;
                int thumbH = pics6.binding.topBar.getHeight();
                int status = pics6.statusBarHeight;
                // Before layout the top bar reports height 0, so 56 dp is used instead. With a 24
                // px status bar and a 150 px bar, the result is 24 + 150 + dp(12).
                if (thumbH <= 0) {
                    pics6.chapterPanelHeight = status + pics6.dp(56.0F);
                } else {
                    pics6.chapterPanelHeight = status + thumbH + pics6.dp(12.0F);
                }
                pics6.applyPadding();
                return;
            case 6:
                PicsActivity pics7 = this.activity;
                // This copies items, so later edits to the activity's list don't change the
                // batch given to the executor.
                ArrayList<String> urls = new ArrayList<String>(pics7.items);
                // An empty list only shows a toast, and the button stays enabled.
                if (urls.isEmpty()) {
                    Toast.makeText(pics7, "没有可下载的图片", Toast.LENGTH_SHORT).show();
                } else {
                    // The button shows 0/n and is disabled before the task starts, so 24 images
                    // show 0/24.
                    pics7.binding.btnActionDownloadAll.setText("0/" + urls.size());
                    pics7.binding.btnActionDownloadAll.setEnabled(false);
                    String episode = pics7.currentEpisodeName();
                    String vodName = pics7.vodName;
                    final DownloadTaskCallback callback = new DownloadTaskCallback(pics7);
                    PicsDownloader.executor.execute(new LabCommandTask(vodName, episode, callback, urls));
                }
                return;
            case 7:
                PicsActivity pics8 = this.activity;
                // Auto-scroll starts only in mode 1. The posted task is kept in hideRunnable so
                // other code can reach it.
                if (!pics8.isFinishing() && pics8.currentMode() == 1) {
                    pics8.autoScrolling = true;
                    androidx.activity.DispatchRunnable hideTask = new androidx.activity.DispatchRunnable(pics8, 29);
                    pics8.hideRunnable = hideTask;
                    pics8.binding.recyclerView.postOnAnimation(hideTask);
                    return;
                }
                return;
            case 8:
                PicsActivity pics9 = this.activity;
                pics9.applyPadding();
                return;
            default:
                PicsActivity pics10 = this.activity;
                ChapterAdapter chapterAdapter = pics10.chapterAdapter;
                ArrayList<ChapterItem> chapters = chapterAdapter.items;
                ArrayList<ChapterItem> selectedChapters = new ArrayList<>();
                // Positions outside the current chapter list are skipped
                for (Integer position : (HashSet<Integer>) chapterAdapter.selectedPositions) {
                    int pos = position;
                    if (pos >= 0 && pos < chapters.size()) {
                        selectedChapters.add(chapters.get(pos));
                    }
                }
                pics10.hideImagePanel();
                pics10.hideTopPanel();
                final ProgressDialog pd = new ProgressDialog(pics10);
                pd.setTitle("下载中");
                pd.setMessage("正在获取章节内容...");
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The max counts only valid selected chapters; with none selected it is 0.
                pd.setMax(selectedChapters.size());
                pd.setCancelable(false);
                pd.show();
                // There is one entry per selected chapter, in the same order as selectedChapters,
                // so index i refers to the same chapter in both. Images start empty and stay empty
                // if loading that chapter fails.
                final ArrayList<DownloadChapter> chapters2 = new ArrayList<>();
                for (ChapterItem chapterItem : selectedChapters) {
                    String chapterName = chapterItem.name;
                    DownloadChapter dc = new DownloadChapter();
                    dc.title = chapterName;
                    dc.images = new ArrayList<>();
                    chapters2.add(dc);
                }
                String vodName2 = pics10.vodName;
                final TaggedHolder taggedHolder = new TaggedHolder(29, pics10, pd, false);
                // Each chapter's own pages are fetched on the executor before the download runs.
                PicsDownloader.executor.execute(() -> {
                    for (int i = 0; i < chapters2.size(); i++) {
                        try {
                            // Chapters load one after another on this worker thread; a failure is
                            // logged and the loop moves on to the next chapter.
                            Result r = (Result) new PlayerTask(pics10.viewModel, pics10.siteKey, pics10.flag, selectedChapters.get(i).url).call();
                            chapters2.get(i).images = pics10.parsePageUrls(r.getUrl().v());
                        } catch (Exception e) {
                            android.util.Log.e("PicsDownloader", "Chapter load failed", e);
                        }
                    }
                    // BackgroundTask runs directly on the same worker after every chapter has been
                    // tried, not as a new submission.
                    new BackgroundTask(vodName2, taggedHolder, chapters2, 23).run();
                });
                return;
        }
    }
}
