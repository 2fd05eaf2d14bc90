/*
 * Connects LivePortraitFragment to its view model and to window insets: onApplyWindowInsets sizes
 * the status bar spacer, and onChanged does one of four jobs picked by the action code. Code 1
 * fills the now and next program labels from an Epg update, 2 hands a playback Result to
 * applyResult, 3 sets the current channel again on a retry signal, and every other code rebuilds
 * the group list from a new Live and restores the kept channel. LiveTask creates instances with
 * codes 1 to 4 and registers them on the view model.
 */
package app.ui.setting;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;

import com.tornerix.android.tv.bean.Epg;
import com.tornerix.android.tv.bean.EpgData;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.ui.adapter.LiveAdapter;
import com.tornerix.vodplus.R;

import java.util.ArrayList;
import java.util.List;

import configs.LiveHolder;
import viewmodel.LiveViewModel;
import app.task.TimeoutType;

public final class LiveObserver implements OnApplyWindowInsetsListener, Observer {
    public final LivePortraitFragment live;
    public final int action;
    public LiveObserver(LivePortraitFragment live, int action) { this.action = action; this.live = live; }
    
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        int top = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        ViewGroup.LayoutParams params = live.binding.statusBar.getLayoutParams();
        // The spacer's height equals the status bar inset, e.g. a 24 px inset makes it 24 px; the
        // insets are returned unconsumed so other views still receive them.
        params.height = top;
        live.binding.statusBar.setLayoutParams(params);
        return windowInsets;
    }

    @Override
    public void onChanged(final Object data) {
        switch (action) {
        case 1: {
            final LivePortraitFragment l = live;
            final Epg epg = (Epg) data;
            // An Epg is applied only if its key matches the current channel's tvg id, so a result
            // for a channel that is no longer current is ignored.
            if (l.currentChannel != null && l.currentChannel.getTvgId().equals(epg.getKey())) {
                if (l.currentChannel != null) {
                    final EpgData currentProgram = l.currentChannel.getData().getEpgData();
                    if (currentProgram != null && !currentProgram.getTitle().isEmpty()) {
                        l.binding.title.setText(l.getResources().getString(R.string.detail_title, l.currentChannel.getShow(), currentProgram.getTitle()));
                        l.binding.epgNow.setText(currentProgram.getTitle());
                    } else {
                        l.binding.epgNow.setText("暂未提供节目信息");
                    }
                    final List<EpgData> dataList = l.currentChannel.getData().getList();
                    final int selectedIndex = l.currentChannel.getData().getSelected();
                    // The next program is the entry after the selected one; e.g. selected 3 of 5
                    // entries shows entry 4, while selected 4 or -1 shows the fallback text.
                    if (selectedIndex >= 0 && selectedIndex + 1 < dataList.size()) {
                        l.binding.epgNext.setText(dataList.get(selectedIndex + 1).getTitle());
                    } else {
                        l.binding.epgNext.setText("暂未提供节目信息");
                    }
                    l.updateTrackButtons();
                }
            }
            break;
        }

        case 2: {
            live.applyResult((Result) data);
            break;
        }

        case 3: {
            final LivePortraitFragment l = live;
            final boolean isEmpty = (Boolean) data;
            // The channel is set again only when the flag is true and a channel is current; false
            // is ignored.
            if (l.currentChannel != null && isEmpty) {
                l.viewModel.setChannel(l.currentChannel);
            }
            break;
        }

        default: {
            final LivePortraitFragment l = live;
            final Live liveData = (Live) data;
            final LiveViewModel viewModel = l.viewModel;
            // A LiveTask with code 1 is queued on the view model under the XML timeout type before
            // the groups are rebuilt.
            viewModel.execute(TimeoutType.XML, new app.task.LiveTask(viewModel, liveData, 1));
            final List<Group> visibleGroups = new ArrayList<>();
            // pendingGroups is emptied first so hidden groups from an earlier Live don't remain;
            // hidden groups are set aside there instead of being shown.
            l.pendingGroups.clear();
            for (final Group group : liveData.getGroups()) {
                if (group.isHidden()) {
                    l.pendingGroups.add(group);
                } else {
                    visibleGroups.add(group);
                }
            }
            l.groupAdapter.items.clear();
            l.groupAdapter.notifyDataSetChanged();
            final LiveAdapter groupAdapter = l.groupAdapter;
            groupAdapter.items.clear();
            groupAdapter.items.addAll(visibleGroups);
            groupAdapter.notifyDataSetChanged();
            // Holds the group index and the channel index to restore
            final int[] ref = LiveHolder.loader.findKeepChannel((ArrayList) visibleGroups);
            // A group index of -1 means no kept channel; a found one is restored only when the
            // index is in range and the group count is not exactly one, e.g. ref {2, 5} with 4
            // groups selects group 2, moves it to channel 5 and plays it.
            if (ref[0] != -1) {
                final int count = l.groupAdapter.items.size();
                if (count != 1 && ref[0] < count) {
                    l.currentGroup = l.groupAdapter.getItem(ref[0]);
                    l.currentGroup.setPosition(ref[1]);
                    l.selectGroup(l.currentGroup);
                    l.playChannel(l.currentGroup.current());
                }
            }
            ((android.widget.FrameLayout) l.binding.progress.primary).setVisibility(android.view.View.GONE);
            l.binding.listArea.setVisibility(android.view.View.VISIBLE);
            l.binding.swipeLayout.setRefreshing(false);
            break;
        }
        }
    }
}
