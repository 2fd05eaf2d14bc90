/*
 * Keeps the InfoRowBinding of a row so bind code can reach its views; the binding's root view
 * becomes the holder's itemView.
 */
package com.tornerix.android.tv.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.InfoRowBinding;

/** A cast device row of MultiTypeAdapter. */
public final class DeviceItemHolder extends RecyclerView.ViewHolder {
    public final InfoRowBinding binding;

    public DeviceItemHolder(InfoRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
