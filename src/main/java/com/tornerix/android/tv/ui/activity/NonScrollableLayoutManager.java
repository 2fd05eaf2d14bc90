package com.tornerix.android.tv.ui.activity;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that never scrolls itself (the list sits inside a ScrollView).
 */
public final class NonScrollableLayoutManager extends LinearLayoutManager {

    public NonScrollableLayoutManager(Context context) {
        super(context);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
