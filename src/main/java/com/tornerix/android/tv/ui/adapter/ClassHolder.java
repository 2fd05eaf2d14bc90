/*
 * Holds a text-pair row binding for a list row, using the binding's root view as the item view.
 */
package com.tornerix.android.tv.ui.adapter;

import app.binding.TextPairRowBinding;
import recycler.BaseViewHolder;

public final class ClassHolder extends BaseViewHolder {
    public final TextPairRowBinding binding;

    public ClassHolder(TextPairRowBinding textPairRowBinding) {
        super(textPairRowBinding.root);
        this.binding = textPairRowBinding;
    }

}
