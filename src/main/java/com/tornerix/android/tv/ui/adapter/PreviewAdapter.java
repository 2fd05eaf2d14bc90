/*
 * Shows one PhotoView per image URL, each filling its page, with Glide loading the URL into it.
 * Each bind also sets a long-click listener that carries the holder, the position and the URL.
 * clickListener and listener start null and are set by the owner; this adapter only holds them.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import app.pics.PicsCallbacks;
import pics.PageLongClickListener;
import pics.PhotoHolder;

/** Pager adapter of zoomable full-screen pages (gallery and preview of the picture reader). */
public final class PreviewAdapter extends RecyclerView.Adapter<PhotoHolder> {
    public final ArrayList<String> items = new ArrayList<>();
    public PicsCallbacks clickListener;
    public PicsCallbacks listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoView view = new PhotoView(parent.getContext());
        // -1 by -1 is MATCH_PARENT in both directions, so each photo fills its page.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new PhotoHolder(this, view);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        String url = items.get(position);
        Glide.with(holder.photoView.getContext()).load(url).into(holder.photoView);
        holder.photoView.setOnLongClickListener(new PageLongClickListener(holder, position, url));
    }
}
