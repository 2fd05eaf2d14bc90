package com.tornerix.android.tv.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Live;

import dialog.LiveDialogCache;

/** A live source row of the live dialog: a click switches to it and closes the dialog (ItemClickListener kind 15). */
public final class LiveHolder extends RecyclerView.ViewHolder {
    public final LiveDialogCache cache;

    public LiveHolder(LiveDialogCache cache, View view) {
        super(view);
        this.cache = cache;
    }

    public void bind(Live item) {
        ((TextView) itemView).setText(item.getName());
        itemView.setOnClickListener(new ItemClickListener(this, item, 15));
    }
}
