/*
 * Keeps the JarLoader passed in as binding; its root view becomes the holder's itemView.
 */
package com.tornerix.android.tv.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import search.JarLoader;

/** A search result row of MultiTypeAdapter. */
public final class SearchItemHolder extends RecyclerView.ViewHolder {
    public final JarLoader binding;

    public SearchItemHolder(JarLoader binding) {
        super(binding.root);
        this.binding = binding;
    }
}
