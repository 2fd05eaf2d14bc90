package com.tornerix.android.tv.ui.audio;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.x_2;

import scroll.RecyclerScroller;

/**
 * 平滑滚动的 LinearLayoutManager
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {
    /**
     * Out-of-range positions and a missing adapter are ignored, and scroller errors are swallowed,
     * so a scroll request never throws.
     */
    @Override public final void H0(RecyclerView r, int pos) {
        if (pos < 0 || r.getAdapter() == null || pos >= r.getAdapter().a()) return;
        try {
            RecyclerScroller s = new x_2(r.getContext(), 1);
            s.targetPosition = pos;
            I0(s);
        } catch (Exception ignored) {}
    }

    protected SmoothScrollLayoutManager() {
        super(0);
    }
}
