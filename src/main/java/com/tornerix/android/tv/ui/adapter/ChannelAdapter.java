/*
 * Shows Keep or History objects from one list. submitList replaces the whole list and execute
 * removes one item. The loading flag decides whether an empty list shows zero rows or a single
 * placeholder row. A click hands the bound object to the listener, and the adapter itself takes no
 * other action.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.vodplus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import launcher.ImageLoader;

/**
 * The saved vods of KeepActivity (Keep) or HistoryActivity (History). While loading an empty list
 * shows nothing; once loaded it shows one empty row. In delete mode a click removes the row.
 */
public final class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Object> items = new ArrayList<>();
    public final Consumer<Object> listener;
    /**
     * Starts true, so an empty list shows no rows until the owner sets it false.
     */
    public boolean loading = true;
    public boolean delete;

    public ChannelAdapter(Consumer<Object> listener) {
        this.listener = listener;
    }

    /**
     * A null list just clears the rows. Items are copied into the adapter's own list, so later
     * changes to the passed list do not show.
     */
    public void submitList(List<?> list) {
        items.clear();
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    /** Removes a deleted row (ItemClickListener kinds 9/10), then runs done. */
    public void execute(Object item, Runnable done) {
        // Removes the first equal item only; done runs after the redraw.
        items.remove(item);
        notifyDataSetChanged();
        done.run();
    }

    @Override
    public int getItemCount() {
        // With no items, loading true gives 0 rows and loading false gives 1 placeholder row.
        return items.isEmpty() && !loading ? 1 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = holder.itemView.findViewById(R.id.name);
        TextView remark = holder.itemView.findViewById(R.id.remark);
        TextView site = holder.itemView.findViewById(R.id.site);
        ImageView image = holder.itemView.findViewById(R.id.image);
        // The placeholder clears every field and the click listener, since the holder may have
        // shown an item before.
        if (items.isEmpty()) {
            name.setText(R.string.home_empty);
            remark.setText("");
            site.setText("");
            image.setImageDrawable(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        Object item = items.get(position);
        // Anything that is not a Keep is cast to History, so any other type throws
        // ClassCastException.
        boolean keep = item instanceof Keep;
        String vodName = keep ? ((Keep) item).getVodName() : ((History) item).getVodName();
        name.setText(vodName);
        // Only a History shows remarks and only a Keep shows a site name; the other field is
        // cleared.
        remark.setText(keep ? "" : ((History) item).getVodRemarks());
        site.setText(keep ? ((Keep) item).getSiteName() : "");
        ImageLoader.load(image, vodName, keep ? ((Keep) item).getVodPic() : ((History) item).getVodPic(), true);
        // Delete mode only dims the rows; the listener decides what a click does in that mode.
        holder.itemView.setAlpha(delete ? 0.6f : 1f);
        holder.itemView.setOnClickListener(v -> listener.accept(item));
    }
}
