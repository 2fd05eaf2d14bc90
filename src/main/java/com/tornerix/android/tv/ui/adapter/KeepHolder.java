/*
 * Fills a kept-vod row's name, site and picture views, found by id on each bind, and hands the
 * click to ItemClickListener kind 10 with this holder and the item.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.ui.activity.KeepActivity;
import com.tornerix.vodplus.R;

import launcher.ImageLoader;

/** A kept vod row (adapter_search): a click opens the vod, in delete mode removes it (ItemClickListener kind 10). */
public final class KeepHolder extends RecyclerView.ViewHolder {
    public final KeepActivity activity;
    /**
     * Starts false, and nothing in this holder sets it.
     */
    public boolean deleteMode;

    public KeepHolder(KeepActivity activity, View view) {
        super(view);
        this.activity = activity;
    }

    /**
     * Each call installs a fresh click listener, so a recycled row always acts on the item it
     * currently shows.
     */
    public void bind(Keep item) {
        ((TextView) itemView.findViewById(R.id.name)).setText(item.getVodName());
        ((TextView) itemView.findViewById(R.id.site)).setText(item.getSiteName());
        ImageLoader.load((ImageView) itemView.findViewById(R.id.image), item.getVodName(), item.getVodPic(), true);
        itemView.setOnClickListener(new ItemClickListener(this, item, 10));
    }
}
