/*
 * Keeps the activity in step with the pager. It records scroll direction on the adapter and syncs
 * the current chapter when a page from another chapter is selected. It then either defers type-1
 * pages to a posted task or updates the page index, progress and preloads, and always checks
 * whether more pages should load.
 */
package app.pics;

import androidx.viewpager2.widget.ViewPager2;
import com.tornerix.android.tv.ui.pics.PicsActivity;

import pics.PicItem;
import task.DelayedTask;

public final class PicsPageListener extends ViewPager2.OnPageChangeCallback {
    public final PicsActivity activity;
    /**
     * Stays -1 until the first selection, so the first page selected sets no direction.
     */
    public int lastPosition;

    public PicsPageListener(PicsActivity pics) {
        this.activity = pics;
        this.lastPosition = -1;
    }

    @Override
    public void onPageSelected(final int i) {
        if (this.lastPosition >= 0) {
            boolean isForward = i > this.lastPosition;
            this.activity.pagerAdapter.scrollingForward = isForward;
        }
       this.lastPosition = i;
        int chapterIdx = -1;
        PicItem itemAt = this.activity.pagerAdapter.itemAt(i);
        if (itemAt != null) {
            chapterIdx = itemAt.index;
        }
        // Only a real change of chapter updates the chapter list, title and saved history, so
        // paging inside one chapter does not save history on every page.
        if (chapterIdx >= 0 && chapterIdx != this.activity.chapterIndex) {
            this.activity.chapterIndex = chapterIdx;
            this.activity.chapterAdapter.setSelectedIndex(chapterIdx);
            this.activity.updateTitle();
            this.activity.saveHistory();
        }
        PicItem itemAt2 = this.activity.pagerAdapter.itemAt(i);
        if (itemAt2 != null && itemAt2.type == 1) {
            // Pages of type 1 are handled by a task posted to the pager
            this.activity.binding.viewPager.post(new DelayedTask(this, i, 10));
        } else {
            // For all other pages, the index, progress and nearby preloads update at once.
            this.activity.pageIndex = i;
            this.activity.updateProgress();
            this.activity.preloadNearby(i);
        }
        PicsActivity.checkLoadMore(this.activity);
    }
}
