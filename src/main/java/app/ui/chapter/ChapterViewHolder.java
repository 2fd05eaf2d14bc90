/*
 * Holds one chapter row's checkbox and name text, which ChapterAdapter.onCreateViewHolder assigns
 * right after constructing the holder.
 */
package app.ui.chapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class ChapterViewHolder extends BaseViewHolder {
    public CheckBox checkBox;
    public TextView nameText;

    public ChapterViewHolder(View view) {
        super(view);
    }
}
