package com.tornerix.android.tv.ui.adapter;

import android.widget.RelativeLayout;

import app.binding.VodAdapterBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class RelativeBindingHolder extends RecyclerView.ViewHolder {

    public final VodAdapterBinding binding;
    public final DialogHolder parentAdapter;

    /**
     * The root is binding.root as a RelativeLayout. LabPackageMenuListener reads
     * parentAdapter to reach the fragment.
     */
    public RelativeBindingHolder(DialogHolder adapter, VodAdapterBinding binding) {
        super((RelativeLayout) binding.root);
        this.parentAdapter = adapter;
        this.binding = binding;
    }
}
