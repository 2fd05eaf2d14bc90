/*
 * Wraps a TwoTextBinding whose root becomes the item view; MultiTypeAdapter creates it for collect
 * rows and reads binding when binding data.
 */
package com.tornerix.android.tv.ui.adapter;

import app.binding.TwoTextBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线路收藏列表项的 ViewHolder（基于 ViewBinding）
 */
public final class CollectBindingHolder extends RecyclerView.ViewHolder {

    public final TwoTextBinding binding;

    public CollectBindingHolder(TwoTextBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
