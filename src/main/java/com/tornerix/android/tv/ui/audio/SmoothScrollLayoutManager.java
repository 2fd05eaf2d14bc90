/*
 * A horizontal, non-reversed LinearLayoutManager whose smooth scroll first rejects positions
 * outside the adapter, or a missing adapter, and then runs a LinearSmoothScroller.
 */
package com.tornerix.android.tv.ui.audio;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 平滑滚动的 LinearLayoutManager
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {
    @Override public final void smoothScrollToPosition(RecyclerView r, RecyclerView.State state, int pos) {
        // Example: with 5 items, positions -1 and 5 return without scrolling; errors while
        // starting the scroll are swallowed.
        if (pos < 0 || r.getAdapter() == null || pos >= r.getAdapter().getItemCount()) return;
        try {
            RecyclerView.SmoothScroller s = new LinearSmoothScroller(r.getContext());
            s.setTargetPosition(pos);
            startSmoothScroll(s);
        } catch (Exception ignored) {}
    }

    protected SmoothScrollLayoutManager(Context context) {
        super(context, 0, false);
    }
}
