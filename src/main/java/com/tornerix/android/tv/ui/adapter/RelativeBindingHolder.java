package com.tornerix.android.tv.ui.adapter;

import android.widget.RelativeLayout;

import app.binding.VodAdapterBinding;
import k4.m1_2;

public final class RelativeBindingHolder extends m1_2 {

    public final VodAdapterBinding binding;
    public final LabPackageAdapter parentAdapter;

    /**
     * The root is binding.pageLabel as a RelativeLayout. LabPackageMenuListener reads
     * parentAdapter to reach the fragment.
     */
    public RelativeBindingHolder(LabPackageAdapter adapter, VodAdapterBinding binding) {
        super((RelativeLayout) binding.pageLabel);
        this.parentAdapter = adapter;
        this.binding = binding;
    }
}
