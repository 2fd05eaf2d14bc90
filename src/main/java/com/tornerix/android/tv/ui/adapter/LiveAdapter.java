/*
 * Serves one-line text rows for three kinds of live list, fixed at construction. The dialog
 * constructor loads the live sources itself and marks the activated one. The fragment constructor
 * starts empty and is filled by setChannels. selected is the one highlighted row, -1 for none.
 * Taps go through onClick, which reads the holder's current position and routes by kind to the
 * portrait fragment or to the dialog cache.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Live;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.LiveCallback;
import app.ui.setting.LivePortraitFragment;
import configs.LiveHolder;
import dialog.LiveDialogCache;
import launcher.DisplayUtil;

/**
 * One-line rows for the live screens. Kind 0: channels of the portrait screen (tap plays), kind 1:
 * its groups (tap selects), kind 2: the live sources of the live dialog (tap switches and closes).
 */
public final class LiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A raw list holding Channel, Group or Live objects, depending on kind.
     */
    public final ArrayList items = new ArrayList();
    public final Object owner;
    public final int kind;
    public int selected = -1;

    public LiveAdapter(LiveDialogCache cache) {
        this.owner = cache;
        this.kind = 2;
        items.addAll(LiveHolder.loader.getLives());
        // If several lives are activated, the last one wins; if none is, selected stays -1.
        for (int i = 0; i < items.size(); i++) if (((Live) items.get(i)).isActivated()) selected = i;
    }

    public LiveAdapter(LivePortraitFragment fragment, int kind) {
        this.owner = fragment;
        this.kind = kind;
    }

    public int getSelectedPosition() {
        return selected;
    }

    /**
     * Casts to Group, so it suits only kind 1 lists.
     */
    public Group getItem(int position) {
        return (Group) items.get(position);
    }

    /**
     * Redraws just the previous and the new row, skipping either one when it is -1; going from 3
     * to -1 redraws only row 3.
     */
    public void updateSelection(int position) {
        int old = selected;
        selected = position;
        if (old >= 0) notifyItemChanged(old);
        if (position >= 0) notifyItemChanged(position);
    }

    public void setChannels(List channels) {
        items.clear();
        items.addAll(channels);
        // New content clears the highlight, since old positions no longer match.
        selected = -1;
        notifyDataSetChanged();
    }

    public void setGroup(Group group) {
        // indexOf uses equals; a group not in the list gives -1, which clears the highlight.
        updateSelection(items.indexOf(group));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        view.setPadding(DisplayUtil.dp2px(12), DisplayUtil.dp2px(10), DisplayUtil.dp2px(12), DisplayUtil.dp2px(10));
        view.setSingleLine(true);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        Object item = items.get(position);
        view.setActivated(position == selected);
        // Rows other than the selected one are dimmed to 0.7.
        view.setAlpha(position == selected ? 1f : 0.7f);
        if (kind == 0) view.setText(((Channel) item).getNumber() + "  " + ((Channel) item).getShow());
        else if (kind == 1) view.setText(((Group) item).getName());
        else view.setText(((Live) item).getName());
        // The position is read at click time, so a row that moved since binding still reports its
        // current item.
        view.setOnClickListener(v -> onClick(holder.getBindingAdapterPosition()));
    }

    public void onClick(int position) {
        // A holder that is no longer bound reports -1, and the tap is dropped.
        if (position < 0) return;
        Object item = items.get(position);
        if (kind == 0) {
            ((LivePortraitFragment) owner).playChannel((Channel) item);
        } else if (kind == 1) {
            ((LivePortraitFragment) owner).selectGroup((Group) item);
        } else {
            // Dismisses the dialog first, then hands the chosen live to the host's onLive
            // callback.
            LiveDialogCache cache = (LiveDialogCache) owner;
            ((AlertDialog) cache.dialog).dismiss();
            ((LiveCallback) cache.host).onLive((Live) item);
        }
    }
}
