package com.tornerix.android.tv.ui.tellato;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.CategoryTask;

import java.util.HashMap;

/**
 * Pages the category grid of the short-drama sheet. Near the end of the grid it asks for the
 * next page; TellaToResultObserver appends the reply.
 */
public final class CategoryPageScrollListener extends RecyclerView.OnScrollListener {
    public final TellaToActivity activity;
    public final GridLayoutManager manager;
    public final TextView label;

    public CategoryPageScrollListener(TellaToActivity activity, GridLayoutManager manager, TextView label) {
        this.activity = activity;
        this.manager = manager;
        this.label = label;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        TellaToActivity a = activity;
        if (dy <= 0 || !a.hasMore || a.loadingMore || a.typeId == null) return;
        if (manager.findLastVisibleItemPosition() < manager.getItemCount() - 6) return;
        a.loadingMore = true;
        a.page++;
        a.viewModel.execute(a.viewModel.detailLiveData, new CategoryTask(a.viewModel, a.siteKey, a.typeId, String.valueOf(a.page), new HashMap()));
    }
}
