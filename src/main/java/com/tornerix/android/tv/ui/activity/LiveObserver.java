/*
 * Reacts to LiveData values for a LiveActivity, with kind choosing how the untyped value is cast
 * and applied: 0 an Epg, 1 a Result, 2 a Boolean, and any other value a Live. Each branch changes
 * activity state such as the channel, result, selected group or adapter contents. The EPG and
 * group list widths are computed from text widths cached on the Epg or Live object, then capped at
 * half or a quarter of the screen width.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Epg;
import com.tornerix.android.tv.bean.EpgData;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.ui.adapter.ItemListAdapter;
import com.tornerix.vodplus.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

import app.binding.ControllerBinding;
import binding.InfoBinding;
import app.config.TimeoutDefaults;
import launcher.DisplayUtil;
import configs.LiveHolder;
import viewmodel.LiveViewModel;
import app.task.LiveTask;
import app.task.TimeoutType;

public final class LiveObserver implements Observer<Object> {
    public final int kind;
    public final LiveActivity activity;

    public LiveObserver(LiveActivity liveActivity, int kind) {
        this.kind = kind;
        this.activity = liveActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        int kind = this.kind;
        LiveActivity liveActivity = this.activity;
        // If no text width was measured, width stays 0 and the list is given zero width.
        int width = 0;
        switch (kind) {
            case 0: {
                Epg epg = (Epg) obj;
                Channel channel = liveActivity.channel;
                // EPG data for any channel other than the current one, matched by tvgId against
                // the Epg key, is ignored.
                if (channel == null || !channel.getTvgId().equals(epg.getKey())) {
                    return;
                }
                EpgData epgData = liveActivity.channel.getData().getEpgData();
                // An empty current-programme title leaves the title view unchanged and lets the
                // name take 48 ems instead of 12.
                boolean isEmpty = epgData.getTitle().isEmpty();
                ItemListAdapter epgAdapter = liveActivity.epgAdapter;
                List<EpgData> epgList = liveActivity.channel.getData().getList();
                ArrayList items = epgAdapter.items;
                items.clear();
                items.addAll(epgList);
                epgAdapter.notifyDataSetChanged();
                if (!isEmpty) {
                    ((MaterialTextView) liveActivity.binding.control.titleView).setText(liveActivity.getString(R.string.detail_title, liveActivity.channel.getShow(), epgData.getTitle()));
                }
                liveActivity.binding.info.name.setMaxEms(isEmpty ? 48 : 12);
                liveActivity.binding.info.epg.setText(epgData.format());
                // The width is measured from the channel's own Epg data, not from the observed
                // value.
                Epg data = liveActivity.channel.getData();
                int padding = DisplayUtil.dp2px(48);
                if (!data.getList().isEmpty()) {
                    // Only the first entry's time string is measured, at text size 12.
                    int timeWidth = DisplayUtil.getTextWidth(12, data.getList().get(0).getTime());
                    // The title width is measured once, as the largest size-14 title width, and
                    // cached on the Epg so later updates reuse it.
                    if (data.getWidth() == 0) {
                        for (EpgData item : data.getList()) {
                            data.setWidth(Math.max(data.getWidth(), DisplayUtil.getTextWidth(14, item.getTitle())));
                        }
                    }
                    if (data.getWidth() != 0) {
                        // E.g. title width 300 px, time width 120 px, padding 96 px and screen
                        // 1920 px give min(300 + 96, 960) = 396.
                        width = Math.min(Math.max(data.getWidth(), timeWidth) + padding, DisplayUtil.getScreenWidth(App.instance) / 2);
                    }
                    View epgView = liveActivity.binding.epgList;
                    ViewGroup.LayoutParams layoutParams = epgView.getLayoutParams();
                    // The layout params are set again only when the width changed.
                    if (layoutParams.width != width) {
                        layoutParams.width = width;
                        epgView.setLayoutParams(layoutParams);
                    }
                }
                liveActivity.refreshEpg();
                return;
            }
            case 1: {
                Result result = (Result) obj;
                liveActivity.result = result;
                // The player timeout comes from the current Live, or from TimeoutDefaults.DEFAULT
                // when that Live is empty.
                liveActivity.player.setResult(result, false, LiveActivity.getLive().isEmpty() ? TimeoutDefaults.DEFAULT : LiveActivity.getLive().getTimeout());
                return;
            }
            case 2: {
                boolean value = (Boolean) obj;
                Channel channel = liveActivity.channel;
                // A true value with a current channel asks the view model to load that channel
                // again.
                if (channel != null && value) {
                    liveActivity.viewModel.setChannel(channel);
                }
                return;
            }
            default: {
                Live live = (Live) obj;
                LiveViewModel loader = liveActivity.viewModel;
                // A LiveTask is scheduled under TimeoutType.XML before the groups are split and
                // shown.
                loader.execute(TimeoutType.XML, new LiveTask(loader, live, 1));
                ArrayList<Group> visible = new ArrayList<>();
                for (Group group : live.getGroups()) {
                    (group.isHidden() ? liveActivity.hiddenGroups : visible).add(group);
                }
                ItemListAdapter groupAdapter = liveActivity.groupAdapter;
                ArrayList items = groupAdapter.items;
                items.clear();
                items.addAll(visible);
                groupAdapter.notifyDataSetChanged();
                // The result is read as a group index and a channel position, with -1 at index 0
                // meaning there is nothing to restore.
                int[] position = LiveHolder.loader.findKeepChannel(visible);
                if (position[0] != -1) {
                    int size = liveActivity.groupAdapter.items.size();
                    // With a single visible group, nothing is restored; index < size guards
                    // against an index beyond the visible list.
                    if (size != 1) {
                        int index = position[0];
                        if (index < size) {
                            liveActivity.group = (Group) liveActivity.groupAdapter.getItem(index);
                            liveActivity.group.setPosition(position[1]);
                            // selectOnly is used up once: it only highlights the group and
                            // channel, without showing the group or switching channel.
                            if (liveActivity.selectOnly) {
                                liveActivity.selectOnly = false;
                                ItemListAdapter adapter = liveActivity.groupAdapter;
                                adapter.setSelected(adapter.items.indexOf(liveActivity.group));
                                liveActivity.channelAdapter.setItems(liveActivity.group.getChannel());
                                liveActivity.channelAdapter.setSelected(liveActivity.group.getPosition());
                            } else {
                                liveActivity.showGroup(liveActivity.group);
                                liveActivity.setChannel(liveActivity.group.current());
                            }
                        }
                    }
                }
                int padding = DisplayUtil.dp2px(48);
                // The group width is measured once from the size-14 names of all groups, hidden
                // ones included, and cached on the Live; e.g. 200 + 96 px padding on a 1920 px
                // screen gives min(296, 480) = 296.
                if (live.getWidth() == 0) {
                    for (Group group : live.getGroups()) {
                        live.setWidth(Math.max(live.getWidth(), DisplayUtil.getTextWidth(14, group.getName())));
                    }
                }
                if (live.getWidth() != 0) {
                    width = Math.min(live.getWidth() + padding, DisplayUtil.getScreenWidth(App.instance) / 4);
                }
                View groupView = liveActivity.binding.groupList;
                ViewGroup.LayoutParams layoutParams = groupView.getLayoutParams();
                if (layoutParams.width != width) {
                    layoutParams.width = width;
                    groupView.setLayoutParams(layoutParams);
                }
                return;
            }
        }
    }
}
