/*
 * Wraps a DialogBinding, passing its root to the base holder and keeping the binding for later row
 * binding.
 */
package com.tornerix.android.tv.ui.adapter;

import androidx.appcompat.widget.LinearLayoutCompat;

import binding.DialogBinding;
import recycler.BaseViewHolder;

public final class SourceHolder extends BaseViewHolder {
    public final DialogBinding binding;

    public SourceHolder(DialogBinding dialogBinding) {
        super(dialogBinding.root);
        this.binding = dialogBinding;
    }

}
