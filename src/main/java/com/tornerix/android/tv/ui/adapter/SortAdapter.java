/*
 * Lists the home adapter's type tabs in the sort dialog by reading that same list object, so swaps
 * here reorder the home tabs too. Outside edit mode, a tap selects that type on home and closes
 * the dialog. In edit mode, a tap moves the row one place up.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Class;
import com.tornerix.vodplus.R;

import java.util.Collections;
import java.util.List;

import dialog.TypeSortDialog;

/** The rows of TypeSortDialog: the home fragment's categories. */
public final class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final TypeSortDialog dialog;
    public boolean editMode;

    public SortAdapter(TypeSortDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns the home adapter's list itself, not a copy, so every count and bind follows it.
     */
    public List<Object> getTypes() {
        return dialog.home.adapter.types;
    }

    @Override
    public int getItemCount() {
        return getTypes().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_type, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(((Class) getTypes().get(position)).getTypeName());
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            // -1 means the row is no longer bound, and the tap is ignored.
            if (at < 0) return;
            if (!editMode) {
                dialog.home.selectType(at);
                dialog.dialog.dismiss();
            } else if (at > 0) {
                Collections.swap(getTypes(), at, at - 1);
                notifyItemMoved(at, at - 1);
            }
        });
    }
}
