package com.tornerix.android.tv.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.EpgData;
import com.tornerix.android.tv.bean.Group;

/** A live channel, programme or group row; its click (ItemClickListener 0/4/7) goes to the listener. */
public class ChannelListener extends RecyclerView.ViewHolder {
    public interface Listener {
        void onChannelClick(Channel channel);

        void onEpgClick(EpgData epg);

        void onGroupClick(Group group);
    }

    public final Listener listener;

    public ChannelListener(View view, Listener listener) {
        super(view);
        this.listener = listener;
    }
}
