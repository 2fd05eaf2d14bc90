package com.google.android.material.datepicker;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.CategoryTask;

import com.tornerix.android.tv.ui.tellato.TellaToActivity;

import java.util.HashMap;

/**
 * App code (an R8-merged lambda under Material's package): pages the category grid of the
 * short-drama sheet. Near the end of the grid it asks for the next page; TellaToResultObserver
 * appends the reply.
 */
public final class l_2 extends RecyclerView.OnScrollListener {
    public final TellaToActivity activity;
    public final GridLayoutManager manager;
    public final TextView label;

    public l_2(TellaToActivity activity, GridLayoutManager manager, TextView label) {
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
