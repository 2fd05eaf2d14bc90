/*
 * Shows chapter items in a RecyclerView, with the full list in items and the shown subset in
 * filteredItems. The current chapter is tracked by url in selectedKey, which drives the highlight.
 * selectedIndex and selectedPositions hold positions in items. filter, reverseItems,
 * setSelectedIndex and setItems each change this state and then call notifyDataSetChanged to
 * rebind every row. Binding maps each shown position back to its index in items before wiring
 * either the checkbox or the click handler.
 */
package app.ui.chapter;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.pics.PicsCallbacks;

import com.tornerix.android.tv.ui.adapter.MsTtsTask;
import com.tornerix.android.tv.ui.adapter.OpenLinkListener;
import com.tornerix.vodplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import recycler.BaseAdapter2;
import recycler.BaseViewHolder;
import android.view.LayoutInflater;

public final class ChapterAdapter extends BaseAdapter2 {
    public ChapterListener listener;
    public PicsCallbacks dialog;
    /**
     * The full list in its current order. Positions in selectedIndex and selectedPositions refer
     * to this list, not to filteredItems.
     */
    public final ArrayList items = new ArrayList();
    public final ArrayList filteredItems = new ArrayList();
    public final HashSet selectedPositions = new HashSet();
    /**
     * A value of -1 means no chapter is selected.
     */
    public int selectedIndex = -1;
    public String selectedKey = "";
    /**
     * Packed ARGB colour ints that onBindViewHolder uses for the text, fill and border of normal
     * and selected rows.
     */
    public int textColorNormal = 0xFFCCCCCC;
    public int textColorSelected = 0xDDFFFFFF;
    public int backgroundSelected = 0x22FFFFFF;
    public int strokeSelected = 0x88FFFFFF;
    public int strokeNormal = 0x44FFFFFF;
    public boolean multiSelectEnabled = false;

    @Override
    public final int getItemCount() {
        return this.filteredItems.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        ChapterViewHolder chapterViewHolder = (ChapterViewHolder) baseViewHolder;
        ChapterItem chapterItem = (ChapterItem) this.filteredItems.get(i);
        // indexOf returns the first equal element. With duplicate items, every duplicate maps to
        // the earliest index and shares its checkbox state.
        int index = this.items.indexOf(chapterItem);
        TextView textView = chapterViewHolder.nameText;
        CheckBox checkBox = chapterViewHolder.checkBox;
        textView.setText(chapterItem.name);
        // Selection is matched by url rather than by position, so the highlight follows the
        // chapter after filter or reverseItems.
        boolean isSelected = chapterItem.url.equals(this.selectedKey);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        View view = chapterViewHolder.itemView;
        Resources resources = view.getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Pixel sizes are rounded from dp. At density 2.0 the 10dp radius gives 10*2.0+0.5=20.5,
        // which the cast cuts to 20 pixels.
        gradientDrawable.setCornerRadius((int) ((10.0f * displayMetrics.density) + 0.5f));
        if (isSelected) {
            gradientDrawable.setColor(this.backgroundSelected);
            gradientDrawable.setStroke((int) ((1.0f * view.getContext().getResources().getDisplayMetrics().density) + 0.5f), this.strokeSelected);
        } else {
            gradientDrawable.setColor(0);
            // Unselected rows get a transparent fill and a half-dp border. At density 1.0 that is
            // 0.5+0.5=1.0, so 1 pixel; at 3.0 it is 1.5+0.5=2.0, so 2 pixels.
            gradientDrawable.setStroke((int) ((view.getContext().getResources().getDisplayMetrics().density * 0.5f) + 0.5f), this.strokeNormal);
        }
        view.setBackground(gradientDrawable);
        textView.setTextColor(isSelected ? this.textColorSelected : this.textColorNormal);
        if (this.multiSelectEnabled) {
            checkBox.setVisibility(View.VISIBLE);
            // Detach the recycled listener first so restoring the state does not change another row's selection
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(this.selectedPositions.contains(index));
            checkBox.setOnCheckedChangeListener(new ChapterCheckListener(this, index));
            // Returning here stops the single-select click handler below from replacing this one
            // in multi-select mode.
            view.setOnClickListener(new OpenLinkListener(chapterViewHolder, 19));
            return;
        }
        checkBox.setVisibility(View.GONE);
        view.setOnClickListener(new MsTtsTask(this, chapterItem, index));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chapter, viewGroup, false);
        ChapterViewHolder chapterViewHolder = new ChapterViewHolder(view);
        chapterViewHolder.nameText = (TextView) view.findViewById(R.id.tvChapterName);
        chapterViewHolder.checkBox = (CheckBox) view.findViewById(R.id.cbChapter);
        return chapterViewHolder;
    }

    public final void filter(String str) {
        this.filteredItems.clear();
        if (str == null || str.isEmpty()) {
            this.filteredItems.addAll(this.items);
        } else {
            // A case-insensitive substring match on name, using the default locale. For example,
            // the query "ab" keeps a chapter named "XAbc".
            String lowerCase = str.toLowerCase();
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                ChapterItem next = (ChapterItem) it.next();
                if (next.name.toLowerCase().contains(lowerCase)) {
                    this.filteredItems.add(next);
                }
            }
        }
        notifyDataSetChanged();
    }

    public final void reverseItems() {
        String str = this.selectedKey;
        // Reversing moves every position, so selectedIndex is cleared. It is then found again by
        // scanning for the item whose url equals the saved key, and stays -1 if none matches.
        Collections.reverse(this.items);
        this.selectedIndex = -1;
        if (str != null && !str.isEmpty()) {
            int i = 0;
            while (true) {
                if (i >= this.items.size()) {
                    break;
                }
                if (((ChapterItem) this.items.get(i)).url != null && ((ChapterItem) this.items.get(i)).url.equals(str)) {
                    this.selectedIndex = i;
                    break;
                }
                i++;
            }
        }
        // The shown list is rebuilt from all items, so any active filter query is dropped after
        // reversing.
        this.filteredItems.clear();
        this.filteredItems.addAll(this.items);
        notifyDataSetChanged();
    }

    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
        // An out-of-range index such as -1 is stored but leaves selectedKey unchanged, so the row
        // highlighted by url stays the same.
        if (i >= 0 && i < this.items.size()) {
            this.selectedKey = ((ChapterItem) this.items.get(i)).url;
        }
        notifyDataSetChanged();
    }

    public final void setItems(List list) {
        this.items.clear();
        this.filteredItems.clear();
        // A null list leaves both lists empty. The selection fields are not reset here.
        if (list != null) {
            this.items.addAll(list);
            this.filteredItems.addAll(list);
        }
        notifyDataSetChanged();
    }

}
