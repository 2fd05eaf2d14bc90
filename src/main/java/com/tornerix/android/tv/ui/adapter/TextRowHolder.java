package com.tornerix.android.tv.ui.adapter;

import app.binding.TextRowBinding;
import recycler.BaseViewHolder;

/** A line row ("线路N") of MultiTypeAdapter2 view type 2. */
public final class TextRowHolder extends BaseViewHolder {
    public final TextRowBinding binding;

    public TextRowHolder(TextRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
