package com.tornerix.android.tv.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose J0 override always returns false.
 */
public final class NonScrollableLayoutManager extends LinearLayoutManager {

    public NonScrollableLayoutManager(int i) {
        super(i);
    }

    @Override
    public final boolean J0() {
        return false;
    }
}
