package com.tornerix.android.tv.ui.adapter;

import app.binding.TwoTextBinding;
import k4.m1_2;

public final class ParentBindingHolder extends m1_2 {

    public final TwoTextBinding binding;
    public final LineAdapter parentAdapter;

    /**
     * Keeps the owning LineAdapter so code holding this holder can reach it.
     */
    public ParentBindingHolder(LineAdapter adapter, TwoTextBinding binding) {
        super(binding.firstText);
        this.parentAdapter = adapter;
        this.binding = binding;
    }
}
