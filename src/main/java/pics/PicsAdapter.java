/*
 * Feeds the picture reader a flat list of PicItems: each chapter's image pages followed by a
 * transition card. setChapters replaces the chapters wholesale, and prependChapters adds them on
 * top. Each item maps to one of three view types, and PageHolder handles the matching layout.
 * Public fields steer binding: dark picks the manga layout and styling, height fixes the card
 * height, current picks the card colour mode and hasNavigation picks next over previous wording.
 * indexOfChapter and itemAt translate between positions and chapters.
 */
package pics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tornerix.vodplus.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.pics.PicsCallbacks;

public final class PicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<PicItem> items = new ArrayList<>();
    public boolean dark = false;
    public PicsCallbacks listener;
    public int current = 0;
    public boolean hasNavigation = true;
    /**
     * A value of zero or less leaves the card height to its layout. onCreateViewHolder then keeps
     * the inflated params, and onBindViewHolder resets a previously fixed height to MATCH_PARENT.
     */
    public int height = -1;
    public boolean atStart = false;
    public boolean scrollingForward = true;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Cards are view type 2 in either mode; pages are type 1 when dark and type 0 otherwise.
        return items.get(position).type == 1 ? 2 : dark ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageHolder holder2 = (PageHolder) holder;
        View itemView = holder2.itemView;
        PicItem item = items.get(position);
        if (item.type == 1) {
            // A recycled card may carry an old height, so its height is set again on every bind.
            if (this.height > 0) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = this.height;
                    itemView.setLayoutParams(layoutParams);
                }
            } else {
                ViewGroup.LayoutParams layoutParams2 = itemView.getLayoutParams();
                if (layoutParams2 != null && layoutParams2.height != -1) {
                    layoutParams2.height = -1;
                    itemView.setLayoutParams(layoutParams2);
                }
            }
            // hasNavigation becomes the next flag and current becomes the colour mode.
            holder2.bindChapterNav(item, this.hasNavigation, this.current);
        } else {
            String item2 = item.url;
            ImageView imageView = holder2.image;
            if (imageView == null) return;
            // Shown here and hidden by ImageLoadListener when the load succeeds or fails.
            holder2.progress.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext()).load(item2).placeholder(R.drawable.ic_pics_placeholder).listener(new ImageLoadListener(holder2)).transition(DrawableTransitionOptions.withCrossFade(300)).into(imageView);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int type) {
        if (type == 2) {
            View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.item_pics_chapter_transition, view, false);
            if (this.height > 0) {
                ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
                if (layoutParams == null) {
                    // The width is MATCH_PARENT when the inflated view had no params.
                    layoutParams = new ViewGroup.LayoutParams(-1, this.height);
                } else {
                    layoutParams.height = this.height;
                }
                inflate.setLayoutParams(layoutParams);
            }
            return new PageHolder(this, inflate, true);
        }
        return new PageHolder(this, LayoutInflater.from(view.getContext()).inflate(
            type == 1 ? R.layout.item_pics_manga : R.layout.item_pics_page, view, false), false);
    }

    public final int indexOfChapter(int i) {
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            PicItem item = this.items.get(i2);
            // Only image pages count, so the result is the chapter's first page, or -1 when none
            // of its pages is loaded.
            if (item.type == 0 && item.index == i) return i2;
        }
        return -1;
    }

    public final PicItem itemAt(int position) {
        if (position >= 0 && position < this.items.size()) return this.items.get(position);
        return null;
    }

    public final int prependChapters(ArrayList urls, int chapterIndex, String prevTitle, String nextTitle) {
        ArrayList<PicItem> items = new ArrayList<>();
        // Chapter 0 gets an end card above its pages. Prepending the first chapter with 3 URLs
        // inserts 5 items, while any other chapter with 3 URLs inserts 4.
        if (chapterIndex == 0) {
            items.add(new PicItem(1, null, chapterIndex, null, null, true, "已是第一章"));
        }
        Iterator it = urls.iterator();
        while (it.hasNext()) {
            items.add(new PicItem(0, (String) it.next(), chapterIndex, null, null, false, null));
        }
        items.add(new PicItem(1, null, chapterIndex, prevTitle, nextTitle, false, null));
        this.items.addAll(0, items);
        int size = items.size();
        notifyItemRangeInserted(0, size);
        // Every item that was already in the list has moved down by this count.
        return items.size();
    }

    public final void setChapters(ArrayList urls, int chapterIndex, int total, String prevTitle, String nextTitle) {
        this.items.clear();
        Iterator it = urls.iterator();
        while (it.hasNext()) {
            this.items.add(new PicItem(0, (String) it.next(), chapterIndex, null, null, false, null));
        }
        // A single-chapter set gets no trailing card. With total 5, chapter 4 ends with the
        // last-chapter card, and chapters 0 to 3 end with a transition card.
        if (total > 1) {
            if (chapterIndex >= total - 1) {
                this.items.add(new PicItem(1, null, chapterIndex, null, null, true, "已是最后一章"));
            } else {
                this.items.add(new PicItem(1, null, chapterIndex, prevTitle, nextTitle, false, null));
            }
        }
        notifyDataSetChanged();
    }
}
