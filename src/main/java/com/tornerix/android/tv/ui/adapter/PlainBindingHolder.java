package com.tornerix.android.tv.ui.adapter;

import app.binding.TwoTextBinding;
import k4.m1_2;

public final class PlainBindingHolder extends m1_2 {

    public final TwoTextBinding binding;

    /**
     * Wraps a TwoTextBinding; firstText is the view given to the superclass.
     */
    public PlainBindingHolder(TwoTextBinding binding) {
        super(binding.firstText);
        this.binding = binding;
    }
}
