package com.tornerix.android.tv.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Adapter over a plain item list; subclasses inflate and bind the rows. */
public abstract class BaseBindingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList items = new ArrayList();

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
