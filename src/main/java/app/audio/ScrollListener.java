/*
 * Scroll listener whose behaviour depends on kind. Kind 0, on an AudioActivity, asks AudioService
 * for the next page when a downward scroll reaches the last three playlist rows. Any other kind,
 * on a PicsActivity, does three things: it rebinds chapter navigation on visible transition pages;
 * it tracks the chapter and page of the first visible item, saving history and updating the title,
 * progress and preloading when they change; and it finally checks whether more content should
 * load.
 */
package app.audio;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.android.tv.ui.pics.PicsActivity;

import pics.PageHolder;
import pics.PicItem;
import pics.PicsAdapter;

import android.view.View;

/**
 * 列表滚动监听器。
 *
 * <p>kind=0：AudioActivity 播放列表滚到距末尾 3 项以内时加载下一页；
 * 其他：PicsActivity 章节导航、章节高亮与页码进度。</p>
 *
 * <p>owner：AudioActivity（kind=0）/ PicsActivity（其他）。</p>
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {

    public final Object owner;
    public final int kind;

    public ScrollListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Every kind other than 0 takes this path, so owner must then be a PicsActivity.
        switch (kind) {
            default: {
                PicsActivity activity = (PicsActivity) owner;
                PicsAdapter adapter = activity.listAdapter;

                // 1. 处理章节切换按钮位置
                if (dy != 0) {
                    // 滚动时直接更新变量，不调用 notifyDataSetChanged()
                    adapter.hasNavigation = dy > 0;
                    
                    int childCount = recyclerView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = recyclerView.getChildAt(i);
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                        if (holder instanceof PageHolder) {
                            PageHolder ph = (PageHolder) holder;
                            // Only holders flagged transition whose item has type 1 get their
                            // chapter navigation rebound; a null item is skipped.
                            if (ph.transition) {
                                int pos = ph.getAdapterPosition();
                                PicItem item = adapter.itemAt(pos);
                                if (item != null && item.type == 1) {
                                    ph.bindChapterNav(item, adapter.hasNavigation, adapter.current);
                                }
                            }
                        }
                    }
                }

                // 2. 更新底部进度条和章节高亮
                LinearLayoutManager lm = (LinearLayoutManager) activity.binding.recyclerView.getLayoutManager();
                if (lm != null) {
                    int pos = lm.findFirstCompletelyVisibleItemPosition();
                    // With no completely visible item, fall back to the first visible item; a negative result from both
                    // skips the whole update.
                    if (pos < 0) pos = lm.findFirstVisibleItemPosition();
                    if (pos >= 0) {
                        PicItem item = activity.listAdapter.itemAt(pos);
                        int newChapter = item != null ? item.index : -1;
                        // A null item or a negative index never changes the chapter. The
                        // selection, title and history are updated only when the chapter differs,
                        // so scrolling within one chapter does not save again and again.
                        if (newChapter >= 0 && newChapter != activity.chapterIndex) {
                            activity.chapterIndex = newChapter;
                            activity.chapterAdapter.setSelectedIndex(newChapter);
                            activity.updateTitle();
                            activity.saveHistory();
                        }
                        PicItem posItem = activity.listAdapter.itemAt(pos);
                        // Type-1 items are not counted as pages. pageIndex holds the adapter
                        // position: moving from position 4 to 5 on a non-type-1 item sets 5,
                        // updates the progress and preloads around 5.
                        if (posItem == null || posItem.type != 1) {
                            if (pos != activity.pageIndex) {
                                activity.pageIndex = pos;
                                activity.updateProgress();
                                activity.preloadNearby(pos);
                            }
                        }
                    }
                }

                // This runs on every scroll callback, including those with dy 0.
                PicsActivity.checkLoadMore(activity);
                break;
            }
            case 0: {
                // 无限滚动在最后 3 项时加载下一页
                if (dy <= 0) return;
                AudioActivity a = (AudioActivity) owner;
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (lm == null) return;
                int totalItems = a.playlistAdapter.getItemCount();
                int lastVisible = lm.findLastVisibleItemPosition();
                // For example, with 20 rows a last visible position of 17 triggers (17 >= 17) and
                // 16 does not. The count is the filtered adapter count.
                if (lastVisible >= totalItems - 3 && AudioService.isReady()) {
                    AudioService s = AudioService.instance;
                    // Pages load only in trackMode, with a non-empty typeId and no fetch already
                    // running, so repeated scroll events during a fetch do not start duplicate
                    // loads.
                    if (s.trackMode) {
                        String typeId = s.typeId;
                        if (typeId != null && !typeId.isEmpty() && !s.fetching) {
                            AudioService.instance.loadNextPage(new androidx.activity.d(this, 16));
                        }
                    }
                }
                break;
            }
        }
    }
}
