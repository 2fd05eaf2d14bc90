/*
 * Holds the four child views of a playlist row built by PlaylistAdapter, so binding needs no
 * lookups. The adapter starts, reuses and clears the indicator's animator across recycling.
 */
package app.audio;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.view.LoadingBarsView;

import recycler.BaseViewHolder;

/**
 * 播放列表项 ViewHolder。
 */
public final class PlaylistViewHolder extends BaseViewHolder {
    public final LoadingBarsView indicator;
    public final TextView indexView;
    public final TextView titleView;
    public final TextView artistView;

    public PlaylistViewHolder(LinearLayout root, LoadingBarsView indicator, TextView indexView, TextView titleView, TextView artistView) {
        super(root);
        this.indicator = indicator;
        this.indexView = indexView;
        this.titleView = titleView;
        this.artistView = artistView;
    }
}
