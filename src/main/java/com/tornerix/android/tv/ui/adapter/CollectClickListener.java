/*
 * Makes the clicked collect the only activated row of a MultiTypeAdapter, then redraws all its
 * rows; position and kind are stored, but onClick reads neither.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.View;

import com.tornerix.android.tv.bean.Collect;

/** Click on a collect row of MultiTypeAdapter (kind 0): that row becomes the only activated one. */
public final class CollectClickListener implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final int position;
    public final Collect collect;
    public final int kind;

    public CollectClickListener(MultiTypeAdapter adapter, int position, Collect collect, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.collect = collect;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Every item is cast to Collect, so the adapter may hold only Collect entries when this
        // listener is used; the identity test activates just the clicked one.
        for (Object item : adapter.items) ((Collect) item).setActivated(item == collect);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }
}
