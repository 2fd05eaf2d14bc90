/*
 * Wraps an InfoRowBinding, whose root is the item view and whose views stay reachable for binding.
 */
package com.tornerix.android.tv.ui.adapter;

import app.binding.InfoRowBinding;
import recycler.BaseViewHolder;

public final class TabHolder extends BaseViewHolder {
    public final InfoRowBinding binding;

    public TabHolder(InfoRowBinding infoRowBinding) {
        super(infoRowBinding.root);
        this.binding = infoRowBinding;
    }

}
