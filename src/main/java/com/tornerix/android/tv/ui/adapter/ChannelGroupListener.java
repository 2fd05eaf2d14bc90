package com.tornerix.android.tv.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Group;

/** A live channel or group row whose selection (ItemClickListener 1/8) goes to the listener. */
public class ChannelGroupListener extends RecyclerView.ViewHolder {
    public interface Listener {
        void onChannelSelect(Channel channel);

        void onGroupSelect(Group group);
    }

    public final Listener listener;

    public ChannelGroupListener(View view, Listener listener) {
        super(view);
        this.listener = listener;
    }
}
