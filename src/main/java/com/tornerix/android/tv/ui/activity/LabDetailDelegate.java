/*
 * Lets list items be dragged up or down only; swiping is turned off by passing 0 swipe flags, and
 * onSwiped does nothing.
 */
package com.tornerix.android.tv.ui.activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * Drag to reorder the command list of a LabDetailActivity; the new order is saved to the commands file.
 */
public final class LabDetailDelegate extends ItemTouchHelper.Callback {
    public final LabDetailActivity activity;

    public LabDetailDelegate(LabDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // A position of -1 means the holder is no longer bound, so the move is refused. The
        // adapter's list and activity.commands are both swapped to stay in the same order, and the
        // file is saved on every move step of a drag, not once at the end.
        int a = from.getBindingAdapterPosition(), b = to.getBindingAdapterPosition();
        if (a < 0 || b < 0) return false;
        Collections.swap(activity.commandAdapter.commands, a, b);
        Collections.swap(activity.commands, a, b);
        activity.commandAdapter.notifyItemMoved(a, b);
        activity.saveCommands(activity.commands);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
