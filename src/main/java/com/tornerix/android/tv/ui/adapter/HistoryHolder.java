/*
 * Binds one History entry to an adapter_search row: the name, the remarks, and the poster, which
 * ImageLoader loads with the vod name passed alongside the picture URL. deleteMode is only stored
 * here; bind does not read it.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.ui.activity.HistoryActivity;
import com.tornerix.vodplus.R;

import launcher.ImageLoader;

/** A history row (adapter_search): a click opens the vod, in delete mode removes it (ItemClickListener kind 9). */
public final class HistoryHolder extends RecyclerView.ViewHolder {
    public final HistoryActivity activity;
    public boolean deleteMode;

    public HistoryHolder(HistoryActivity activity, View view) {
        super(view);
        this.activity = activity;
    }

    public void bind(History item) {
        ((TextView) itemView.findViewById(R.id.name)).setText(item.getVodName());
        ((TextView) itemView.findViewById(R.id.remark)).setText(item.getVodRemarks());
        ImageLoader.load((ImageView) itemView.findViewById(R.id.image), item.getVodName(), item.getVodPic(), true);
        // A new listener on each bind ties the click to the entry now shown, not to an earlier one
        // from a recycled row.
        itemView.setOnClickListener(new ItemClickListener(this, item, 9));
    }
}
