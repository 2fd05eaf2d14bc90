package com.tornerix.android.tv.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Site;

import dialog.SitePicker;

/** A site row of SitePicker: a click hands the site to the picker's callback (ItemClickListener kind 20). */
public final class SiteHolder extends RecyclerView.ViewHolder {
    public final SitePicker adapter;

    public SiteHolder(SitePicker adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    public void bind(Site item) {
        ((TextView) itemView).setText(item.getName());
        itemView.setOnClickListener(new ItemClickListener(this, item, 20));
    }
}
