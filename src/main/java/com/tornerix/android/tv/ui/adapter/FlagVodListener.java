package com.tornerix.android.tv.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.activity.VideoActivity;

/** A flag or vod row of VideoActivity; its click (ItemClickListener 6/17) goes to the activity. */
public class FlagVodListener extends RecyclerView.ViewHolder {
    public final VideoActivity activity;

    public FlagVodListener(View view, VideoActivity activity) {
        super(view);
        this.activity = activity;
    }
}
