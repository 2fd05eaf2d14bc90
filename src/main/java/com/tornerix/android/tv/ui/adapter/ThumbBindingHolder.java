/*
 * Keeps a TwoTextBinding with its row, passing the binding's root view to RecyclerView.ViewHolder
 * as the item view.
 */
package com.tornerix.android.tv.ui.adapter;

import app.binding.TwoTextBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ThumbBindingHolder extends RecyclerView.ViewHolder {

    public final TwoTextBinding binding;

    public ThumbBindingHolder(TwoTextBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
