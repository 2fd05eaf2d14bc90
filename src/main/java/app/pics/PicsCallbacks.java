/*
 * Handles three kinds of events for a PicsActivity and writes the results straight into its fields
 * and adapters: chapter picks, window insets, and page-list Results from an observed source.
 * onChanged reads the activity's loadingNext and loadingPrev flags to decide what a Result does.
 * It either extends the reader forward, extends it backward, or replaces the whole current
 * chapter. Those flags and the matching request indices must therefore be set before starting the
 * load whose Result arrives here.
 */
package app.pics;

import com.tornerix.android.tv.ui.adapter.MultiTypeAdapter2;
import pics.PicItem;
import pics.PicsAdapter;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.graphics.Insets;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.chapter.ChapterItem;
import app.ui.chapter.ChapterListener;

import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.ui.adapter.PreviewAdapter;
import com.tornerix.android.tv.ui.pics.PicsActivity;


import java.util.ArrayList;



public final class PicsCallbacks implements OnApplyWindowInsetsListener, ChapterListener, Observer {

    public final int mode;

    public final PicsActivity activity;

    /**
     * One instance is registered for all three roles, so every callback below acts on the same
     * activity.
     */
    public PicsCallbacks(PicsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onChapterSelected(ChapterItem item, int index) {
        ArrayList tmp30 = PicsActivity.cachedPages;
        // The panel closes on every pick. A reload starts only when the picked index differs from
        // chapterIndex, so picking the current chapter just closes the panel.
        activity.hideTopPanel();
        if (index != activity.chapterIndex) activity.selectEpisodeIndex(index);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        ArrayList tmp29 = PicsActivity.cachedPages;
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Only positive insets overwrite the stored heights. A later zero inset, for example while
        // the bars are hidden, keeps the last known heights for applyInsets.
        if (bars.top > 0) activity.statusBarHeight = bars.top;
        if (bars.bottom > 0) activity.navBarHeight = bars.bottom;
        activity.applyInsets();
        // The same insets object is returned, so child views still receive it.
        return insets;
    }

    @Override
    public void onChanged(Object value) {
        Result result = (Result) value;
        ArrayList urls = activity.items;
        ArrayList<ChapterItem> cl = activity.chapterList;
        ArrayList<String> fl = activity.filteredList;
        // The flags are checked in order: next first, then previous, then a full chapter load.
        // Each flag and its request index are reset before the Result is checked, so a null or
        // empty Result still ends the pending load without changing any items.
        if (activity.loadingNext) {
            activity.loadingNext = false;
            int nextCh = activity.nextRequestIndex;
            activity.nextRequestIndex = -1;
            if (result != null && result.getUrl() != null && nextCh >= 0) {
                // The Result's URL value is parsed into one page URL per image. An empty list
                // leaves the adapters untouched.
                ArrayList np = activity.parsePageUrls(result.getUrl().v());
                if (!np.isEmpty()) {
                    // These are the titles of the appended chapter and the one after it. The
                    // second is empty when the appended chapter is last.
                    String nexCh = cl.get(nextCh).name;
                    String ne2 =
                            nextCh + 1 < cl.size() ? cl.get(nextCh + 1).name : "";
                    // Mode 1 appends to the list adapter. Every other mode appends to the pager
                    // adapter.
                    PicsAdapter ada = activity.currentMode() == 1 ? activity.listAdapter : activity.pagerAdapter;
                    int preLast = cl.size();
                    ArrayList items = ada.items;
                    int oldSize = items.size();
                    // One type-0 item is added per page, followed by one type-1 tail item. With 5
                    // chapters, nextCh 4 gets the end-of-book tail with its message. nextCh 2
                    // instead gets a tail carrying the names of chapters 2 and 3.
                    for (String u : (ArrayList<String>) np) items.add(new PicItem(0, u, nextCh, null, null, false, null));
                    if (nextCh >= preLast - 1)
                        items.add(new PicItem(1, null, nextCh, null, null, true, "已是最后一章"));
                    else items.add(new PicItem(1, null, nextCh, nexCh, ne2, false, null));
                    // delta is the page count plus the tail item, for example 20 pages give 21.
                    // Only that range is announced, so existing rows keep their state.
                    int delta = items.size() - oldSize;
                    ada.notifyItemRangeInserted(oldSize, delta);
                    // Trimming runs after the insert notification, so the adapter's size already
                    // includes the new chapter when it trims.
                    activity.trimAdapter(ada, true);
                    activity.preloadImages(np);

                }
            }
        } else if (activity.loadingPrev) {
            activity.loadingPrev = false;

            int prevCh = activity.prevRequestIndex;
            activity.prevRequestIndex = -1;
            if (result != null && result.getUrl() != null && prevCh >= 0) {
                String nav = result.getUrl().v();
                ArrayList np = activity.parsePageUrls(nav);
                if (!np.isEmpty()) {
                    // These are the titles of the prepended chapter and the chapter after it.
                    // prevCh + 1 must be a valid index in chapterList.
                    String prevTitle = cl.get(prevCh).name;
                    String curTitle = cl.get(prevCh + 1).name;
                    int mode = activity.currentMode();
                    if (mode == 1) {
                        // prependChapters returns how many items it put in front. Existing
                        // positions all shift down by that count.
                        int inserted =
                                activity.listAdapter.prependChapters(
                                        np, prevCh, prevTitle, curTitle);
                        LinearLayoutManager lm =
                                (LinearLayoutManager) activity.binding.recyclerView.getLayoutManager();
                        if (lm != null) {
                            // This keeps what the reader sees in place. With first visible
                            // position 0, 15 inserted items and a top of -120, the list scrolls to
                            // position 15 at offset -120, so the content does not jump.
                            int fp = lm.findFirstVisibleItemPosition();
                            View fv = lm.findViewByPosition(fp);
                            int top = fv != null ? fv.getTop() : 0;
                            lm.scrollToPositionWithOffset(fp + inserted, top);
                        }
                        activity.trimAdapter(activity.listAdapter, false);
                    } else if (mode == 0) {
                        int inserted =
                                activity.pagerAdapter.prependChapters(
                                        np, prevCh, prevTitle, curTitle);
                        // The pager is moved forward by the inserted count without animation, so
                        // the same page stays on screen.
                        int cur = activity.binding.viewPager.getCurrentItem();
                        activity.binding.viewPager.setCurrentItem(cur + inserted, false);
                        activity.trimAdapter(activity.pagerAdapter, false);
                    }
                    // Modes other than 0 and 1 insert nothing here, but the new chapter's images
                    // are still preloaded.
                    activity.preloadImages(np);

                }
            }
        } else {
            // The loading flag and spinner are cleared before any failure check, so every return
            // path below leaves the spinner hidden.
            activity.loadingPage = false;
            activity.binding.loading.setVisibility(View.GONE);
            // Failures return before items is touched, so the previous pages stay.
            if (result == null || result.getUrl() == null) {
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            String navUrl = result.getUrl().v();
            if (navUrl == null) {
                Toast.makeText(activity, "获取图片失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // The first matching type marker in the play URL fixes the reader mode as modeOverride
            // 0 to 3, which also blocks manual mode switching. With no marker, the previous
            // override stays.
            String origPlayUrl = result.getPlayUrl();
            if (origPlayUrl != null) {
                if (origPlayUrl.contains("type=page")) activity.modeOverride = 0;
                else if (origPlayUrl.contains("type=manga")) activity.modeOverride = 1;
                else if (origPlayUrl.contains("type=gallery")) activity.modeOverride = 2;
                else if (origPlayUrl.contains("type=grid")) activity.modeOverride = 3;
            }
            ArrayList np = activity.parsePageUrls(navUrl);
            if (np.isEmpty()) {
                Toast.makeText(activity, "没有找到图片", Toast.LENGTH_SHORT).show();
                return;
            }
            // items is replaced only after a non-empty parse. An empty result returns at the toast
            // above and keeps the old pages.
            urls.clear();
            urls.addAll(np);
            // A Result with exactly one URL is treated as searching. That URL is stored in
            // filteredList at the current chapter's slot instead of standing alone.
            activity.searching = np.size() == 1;
            if (activity.searching) {
                int cir = activity.chapterIndex;
                // filteredList is padded with empty strings up to chapterIndex. With chapterIndex
                // 3 and size 1, slots 1 to 3 are added as "" and slot 3 then gets the URL.
                if (fl.size() <= cir) {
                    for (int ite = fl.size(); ite <= cir; ite++) fl.add("");
                }
                fl.set(cir, (String) np.get(0));
            }

            // While searching, the pages shown are a copy of filteredList, meaning one URL per
            // chapter seen so far in chapter order. Otherwise they are the freshly parsed items.
            ArrayList ai =
                    activity.searching && !fl.isEmpty() ? new ArrayList(fl) : urls;
            ArrayList pieces = new ArrayList();
            int li = 0;
            // Null and empty entries are dropped, which removes the padding slots added above.
            while (li < ai.size()) {
                String u = (String) ai.get(li);
                if (u != null && !u.isEmpty()) pieces.add(u);
                li++;
            }
            // chapterIndex must be a valid index in chapterList here. The next title is empty on
            // the last chapter.
            String curChTitle = cl.get(activity.chapterIndex).name;
            String nexChTitle =
                    activity.chapterIndex + 1 < cl.size()
                            ? cl.get(activity.chapterIndex + 1).name
                            : "";
            // The pager and list adapters both get the same pieces and titles, so switching modes
            // shows the same pages.
            activity.pagerAdapter.setChapters(
                    pieces, activity.chapterIndex, cl.size(), curChTitle, nexChTitle);
            activity.listAdapter.setChapters(
                    pieces, activity.chapterIndex, cl.size(), curChTitle, nexChTitle);
            // The thumbnail, grid and two preview adapters have their lists replaced wholesale and
            // fully rebound. The grid's selection is reset to none.
            MultiTypeAdapter2 thumbAdapter = activity.thumbAdapter;
            ArrayList tgt1 = (ArrayList) thumbAdapter.data;
            tgt1.clear();
            tgt1.addAll(pieces);
            thumbAdapter.notifyDataSetChanged();
            MultiTypeAdapter2 gridAdapter = activity.gridAdapter;
            ArrayList tgt2 = (ArrayList) gridAdapter.data;
            tgt2.clear();
            tgt2.addAll(pieces);
            gridAdapter.selected = -1;
            gridAdapter.notifyDataSetChanged();
            PreviewAdapter previewAdapter = activity.previewAdapter;
            ArrayList tgt3 = (ArrayList) previewAdapter.items;
            tgt3.clear();
            tgt3.addAll(pieces);
            previewAdapter.notifyDataSetChanged();
            PreviewAdapter previewPagerAdapter = activity.previewPagerAdapter;
            ArrayList tgt4 = (ArrayList) previewPagerAdapter.items;
            tgt4.clear();
            tgt4.addAll(pieces);
            previewPagerAdapter.notifyDataSetChanged();
            // The seek bar maximum is the last page index and never drops below 0. pageIndex is
            // not reset here, so progress keeps the activity's current page.
            activity.binding.seekPage.setMax(Math.max(0, pieces.size() - 1));
            activity.binding.seekPage.setProgress(activity.pageIndex);
            // Mode, progress and history are applied only after every adapter holds the new pages.
            activity.applyMode();
            activity.updateProgress();
            activity.saveHistory();
            activity.preloadNearby(0);
            // resumeAutoScroll is one-shot. It is cleared before posting task 7, which runs on the
            // list 500 ms later.
            if (activity.resumeAutoScroll) {
                activity.resumeAutoScroll = false;
                activity.binding.recyclerView.postDelayed(new PicsTaskRunnable(activity, 7), 500L);
            }

        }
    }
}
