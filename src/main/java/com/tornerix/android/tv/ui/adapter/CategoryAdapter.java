/*
 * Binds a list of Vod cards, showing title, remarks and cover for each. Clicks go to a
 * ClickListener built with this adapter, the vod and kind 6. The list is stored as passed, not
 * copied, so the owner's later changes show after a notify.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Vod;
import com.tornerix.vodplus.R;

import java.util.List;

import holder.ClickListener;
import launcher.ImageLoader;
import tellato.TellaToCategoryHolder;
import tellato.TellaToResultObserver;

/** Grid of the other dramas of the current category in the short-drama sheet; the playing one is dimmed. */
public final class CategoryAdapter extends RecyclerView.Adapter<TellaToCategoryHolder> {
    public final List<Vod> items;
    public final Vod current;
    public final TellaToResultObserver observer;

    public CategoryAdapter(List<Vod> items, Vod current, TellaToResultObserver observer) {
        this.items = items;
        this.current = current;
        this.observer = observer;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TellaToCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TellaToCategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sd_category, parent, false));
    }

    @Override
    public void onBindViewHolder(TellaToCategoryHolder holder, int position) {
        Vod vod = items.get(position);
        holder.titleView.setText(vod.getName());
        holder.remarksView.setText(vod.getRemarks());
        ImageLoader.load(holder.coverView, vod.getName(), vod.getPic(), true);
        // Matched by identity, so an equal but distinct Vod object is not dimmed. Alpha is set on
        // every bind because holders are recycled.
        holder.itemView.setAlpha(vod == current ? 0.5f : 1f);
        holder.itemView.setOnClickListener(new ClickListener(this, vod, 6));
    }
}
