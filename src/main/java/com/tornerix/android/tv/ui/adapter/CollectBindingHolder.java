package com.tornerix.android.tv.ui.adapter;

import app.binding.TwoTextBinding;
import k4.m1_2;

/**
 * 线路收藏列表项的 ViewHolder（基于 ViewBinding）
 */
public final class CollectBindingHolder extends m1_2 {

    public final TwoTextBinding binding;

    /**
     * firstText is the view handed to the superclass constructor.
     */
    public CollectBindingHolder(TwoTextBinding binding) {
        super(binding.firstText);
        this.binding = binding;
    }
}
