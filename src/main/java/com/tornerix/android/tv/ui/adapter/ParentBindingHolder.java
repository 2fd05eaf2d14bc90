package com.tornerix.android.tv.ui.adapter;

import app.binding.TwoTextBinding;
import recycler.BaseViewHolder;

public final class ParentBindingHolder extends BaseViewHolder {

    public final TwoTextBinding binding;
    public final MultiTypeAdapter2 parentAdapter;

    /**
     * Keeps the owning MultiTypeAdapter2 so code holding this holder can reach it.
     */
    public ParentBindingHolder(MultiTypeAdapter2 adapter, TwoTextBinding binding) {
        super(binding.root);
        this.parentAdapter = adapter;
        this.binding = binding;
    }
}
