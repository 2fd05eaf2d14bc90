/*
 * Keeps the adapter's set of ticked chapter indices in step with one row's checkbox, and refreshes
 * a count label on the dialog when one is attached.
 */
package app.ui.chapter;

import android.widget.CompoundButton;

import app.pics.PicsCallbacks;

import java.util.HashSet;

public final class ChapterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ChapterAdapter adapter;
    /**
     * An index into the adapter's items captured at bind time, not a filtered position.
     */
    public final int position;

    public ChapterCheckListener(ChapterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        HashSet selectedPositions = this.adapter.selectedPositions;
        if (isChecked) {
            // A HashSet ignores a repeated add and a remove of an absent index, so repeated events
            // leave the count correct.
            selectedPositions.add(this.position);
        } else {
            selectedPositions.remove(this.position);
        }
        // Show the number of selected chapters on the dialog's button
        PicsCallbacks dialog = this.adapter.dialog;
        if (dialog != null) {
            int size = selectedPositions.size();
            // The label is the set size placed between two fixed pieces of text. When dialog is
            // null, only the set changes.
            dialog.activity.binding.tvDownloadCount.setText("\u9009\u62e9\u7ae0\u8282 (\u5df2\u9009" + size + "\u7ae0)");
        }
    }
}
