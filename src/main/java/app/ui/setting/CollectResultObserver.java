/*
 * Reacts to search results for the collect screen in one of two modes chosen at construction. Mode
 * 0 takes each non-empty result and appends a new adapter entry built from it. It then adds the
 * result's items to entry 0's list when the adapter has one, and shows that list in the video view
 * when entry 0 is the active one. Any other mode binds the result to the progress view. When the
 * active entry's site matches the result's site, it adds the items to that entry and shows them.
 * Both modes ignore a null result and treat no active entry as index 0.
 */
package app.ui.setting;

import androidx.lifecycle.Observer;

import com.tornerix.android.tv.bean.Collect;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.adapter.CollectAdapter;

import java.util.ArrayList;
import java.util.List;

public final class CollectResultObserver implements Observer {
  public final int mode;
  public final CollectFragment owner;

  public CollectResultObserver(CollectFragment owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void onChanged(Object obj) {
    int mode = this.mode;
    Result result = (Result) obj;
    switch (mode) {
      case 0:
        if (result != null && !result.getList().isEmpty()) {
          CollectFragment collectFragment = this.owner;
          int sourceIndex = 0;
          for (int i = 0; i < collectFragment.collectAdapter.getItemCount(); i++) {
            if (collectFragment.collectAdapter.getItem(i).isActivated()) {
              sourceIndex = i;
              break;
            }
          }
          CollectAdapter collectAdapter = collectFragment.collectAdapter;
          Collect created = Collect.create(result.getList());
          // The current items are copied, so a new list holding the appended entry is submitted
          // and the adapter's existing list is not changed.
          ArrayList items = new ArrayList<>(collectAdapter.differ.items);
          items.add(created);
          collectAdapter.submitList(items, null);
          CollectAdapter firstAdapter = collectFragment.collectAdapter;
          List<Vod> list = result.getList();
          // Skips the merge when the adapter reports no items.
          if (firstAdapter.getItemCount() != 0) {
            Collect collect = firstAdapter.getItem(0);
            collect.getList().addAll(list);
          }
          // While entry 0 is active or nothing is, the list shows entry 0's gathered items.
          if (sourceIndex == 0) {
            collectFragment.videoView.setVideo(firstAdapter.getItem(0).getList(), null);
          }
        }
        break;
      default:
        if (result != null) {
          CollectFragment collectFragment2 = this.owner;
          boolean sourceFound = false;
          // Progress is bound for every non-null result, even an empty one.
          collectFragment2.progressView.bind(result);
          if (!result.getList().isEmpty()) {
            CollectAdapter collectAdapter2 = collectFragment2.collectAdapter;
            List list2 = collectAdapter2.differ.items;
            int sourceIndex2 = 0;
            for (int i2 = 0; i2 < collectAdapter2.getItemCount(); i2++) {
              if (collectAdapter2.getItem(i2).isActivated()) {
                sourceIndex2 = i2;
                break;
              }
            }
            // Example: if entry 2 is active and its site matches the result's site, its list grows
            // by the result's items and the video view shows them. A different site changes
            // nothing here.
            if (((Collect) list2.get(sourceIndex2))
                .getSite()
                .equals(result.getVod().getSite())) {
              sourceFound = true;
            }
          }
          if (sourceFound) {
            CollectAdapter collectAdapter3 = collectFragment2.collectAdapter;
            List list3 = collectAdapter3.differ.items;
            int sourceIndex3 = 0;
            for (int i3 = 0; i3 < collectAdapter3.getItemCount(); i3++) {
              if (collectAdapter3.getItem(i3).isActivated()) {
                sourceIndex3 = i3;
                break;
              }
            }
            ((Collect) list3.get(sourceIndex3)).getList().addAll(result.getList());
          }
          if (sourceFound) {
            collectFragment2.videoView.setVideo(result.getList(), null);
          }
        }
        break;
    }
  }
}
