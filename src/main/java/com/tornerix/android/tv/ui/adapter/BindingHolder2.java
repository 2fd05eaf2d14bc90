package com.tornerix.android.tv.ui.adapter;

import app.binding.TwoTextBinding;
import k4.m1_2;

public final class BindingHolder2 extends m1_2 {

    public final TwoTextBinding binding;

    /**
     * Wraps a TwoTextBinding; firstText is the view given to the superclass.
     */
    public BindingHolder2(TwoTextBinding binding) {
        super(binding.firstText);
        this.binding = binding;
    }
}
