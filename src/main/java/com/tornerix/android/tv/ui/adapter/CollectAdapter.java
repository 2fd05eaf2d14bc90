/*
 * Holds the collect groups shown as tabs and swaps the video list when one is tapped. submitList
 * replaces the whole list, redraws every row and then runs the optional callback. Each bound row
 * shows the all-sites label at position 0 and the site name elsewhere. A tap activates only the
 * tapped group, redraws, and hands that group's list to the fragment's videoView, so that view
 * must exist before any tap.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Collect;
import com.tornerix.vodplus.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.setting.CollectFragment;

/** The search result groups: entry 0 holds every site's items, then one entry per site. */
public final class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final CollectFragment fragment;
    /**
     * Points at this adapter itself, so callers that go through differ reach submitList here.
     */
    public final CollectAdapter differ = this;
    public List<Collect> items = new ArrayList<>();

    public CollectAdapter(CollectFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The list is taken as given, not copied; the callback runs synchronously, after
     * notifyDataSetChanged.
     */
    public void submitList(List<Collect> list, Runnable commitCallback) {
        items = list;
        notifyDataSetChanged();
        if (commitCallback != null) commitCallback.run();
    }

    public Collect getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_type, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Collect collect = items.get(position);
        TextView text = (TextView) holder.itemView;
        // Row 0 always reads the all label, whatever site its Collect has.
        text.setText(position == 0 ? text.getContext().getString(R.string.home_collect_all) : collect.getSite().getName());
        text.setActivated(collect.isActivated());
        // Inactive tabs are dimmed to 0.6 alpha.
        text.setAlpha(collect.isActivated() ? 1f : 0.6f);
        text.setOnClickListener(v -> {
            // Compares by reference, so exactly one entry ends up activated when the tapped
            // collect is still in the list.
            for (Collect item : items) item.setActivated(item == collect);
            notifyDataSetChanged();
            fragment.videoView.setVideo(collect.getList(), null);
        });
    }
}
