/*
 * Writes each selection into the shared one-element array, whatever kind is, so the creator can
 * read the choice from selection[0].
 */
package listener;

import android.view.View;
import android.widget.AdapterView;

/** kind 1: keeps the picked position of a spinner in selection[0]. */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int[] selection;
    public final int kind;

    public SpinnerSelectionListener(int[] selection, int kind) {
        this.selection = selection;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selection[0] = position;
    }

    /**
     * When the selection is cleared, the last position stays in selection[0].
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
