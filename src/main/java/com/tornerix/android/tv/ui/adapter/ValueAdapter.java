/*
 * Lists the values of one filter key as text rows: each row shows a Value's text and activated
 * state, and its click listener gets this adapter, the value and kind 21. The callback and key are
 * only stored here.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Value;
import com.tornerix.vodplus.R;

import java.util.List;

/** The values of one filter key (adapter_type rows): a click activates that value (ItemClickListener kind 21). */
public final class ValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Typed Object, so every use casts it back.
     */
    public final Object callback;
    public final Object key;
    /**
     * Must hold a List of Value, since getItemCount and onBindViewHolder both cast it.
     */
    public final Object items;

    public ValueAdapter(Object callback, String key, List<Value> items) {
        this.callback = callback;
        this.key = key;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return ((List<?>) items).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_type, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Value value = (Value) ((List<?>) items).get(position);
        ((TextView) holder.itemView).setText(value.getN());
        // Set on every bind, so a recycled row never keeps the activated look of the value it
        // showed before.
        holder.itemView.setActivated(value.isActivated());
        // A new listener per bind, holding the value at this position.
        holder.itemView.setOnClickListener(new ItemClickListener(this, value, 21));
    }
}
