/*
 * Shows one line of text per row and reports taps through the listener. There are two sources.
 * Normally rows come from items, turned into text by text(). When data is a Result, the count and
 * labels come from the Result's url values, and the clicked item is the row index as an Integer.
 * selected marks the one activated row, with -1 meaning none.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.EpgData;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Flag;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Vod;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of text rows (flags, episodes, vods, groups, channels, programmes); the selected row is activated.
 * With a Result as data the rows are its url's qualities and a click passes the row index.
 */
public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onItemClick(Object item);
    }

    /**
     * A raw list, so flags, episodes, vods and the other row types can share one adapter.
     */
    public final ArrayList items = new ArrayList();
    public final Listener listener;
    /**
     * -1 means no row is activated; getPosition reads it as 0.
     */
    public int selected = -1;
    public Object data;

    public ItemListAdapter(Listener listener) {
        this.listener = listener;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach this adapter.
     */
    public void setItems(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getPosition() {
        // With nothing selected (-1), this returns 0.
        return Math.max(selected, 0);
    }

    /**
     * Unknown types fall back to String.valueOf, so a null item shows as the text null.
     */
    public static String text(Object item) {
        if (item instanceof Flag) return ((Flag) item).getFlag();
        if (item instanceof Episode) return ((Episode) item).getName();
        // Vod and programme rows join two fields with two spaces, so a name and a site read as
        // name, two spaces, site.
        if (item instanceof Vod) return ((Vod) item).getName() + "  " + ((Vod) item).getSiteName();
        if (item instanceof Group) return ((Group) item).getName();
        if (item instanceof Channel) return ((Channel) item).getShow();
        if (item instanceof EpgData) return ((EpgData) item).getTime() + "  " + ((EpgData) item).getTitle();
        return String.valueOf(item);
    }

    @Override
    public int getItemCount() {
        // With a Result, items is ignored entirely and the row count is the number of url values.
        return data instanceof Result ? ((Result) data).getUrl().getValues().size() : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new MaterialTextView(parent.getContext());
        // Padding is in raw pixels, not dp.
        view.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // In Result mode the boxed Integer position is what onItemClick receives, so listeners
        // must expect an Integer there.
        Object item = data instanceof Result ? (Object) position : items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(data instanceof Result ? ((Result) data).getUrl().getName(position) : text(item));
        // Only the row equal to selected is activated; setSelected redraws all rows so that the
        // old one is cleared.
        view.setActivated(position == selected);
        view.setOnClickListener(v -> listener.onItemClick(item));
    }
}
