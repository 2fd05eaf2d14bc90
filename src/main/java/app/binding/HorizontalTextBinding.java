/*
 * Bundles a horizontally scrolling root with thirteen text views so callers can reach each one
 * directly, with no view lookups. The views and an integer switcher are passed once to the
 * constructor and kept in final fields, and getRoot is the only behaviour.
 */
package app.binding;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class HorizontalTextBinding implements ViewBinding {
    /**
     * Read only by the switch in getRoot. Both branches there return rootView, so every value
     * gives the same root.
     */
    public final int switcher;
    public final HorizontalScrollView rootView;
    /**
     * The cells are numbered in the same order as the constructor parameters, from cell1 through
     * cell13.
     */
    public final MaterialTextView cell1;
    public final MaterialTextView cell2;
    public final MaterialTextView cell3;
    public final MaterialTextView cell4;
    public final MaterialTextView cell5;
    public final MaterialTextView cell6;
    public final MaterialTextView cell7;
    public final MaterialTextView cell8;
    public final MaterialTextView cell9;
    public final MaterialTextView cell10;
    public final MaterialTextView cell11;
    public final MaterialTextView cell12;
    public final MaterialTextView cell13;

    /**
     * switcher comes last in the parameter list even though it is the first field. Arguments are
     * stored as given, with no null checks.
     */
    public HorizontalTextBinding(HorizontalScrollView rootView, MaterialTextView cell1, MaterialTextView cell2, MaterialTextView cell3, MaterialTextView cell4, MaterialTextView cell5, MaterialTextView cell6, MaterialTextView cell7, MaterialTextView cell8, MaterialTextView cell9, MaterialTextView cell10, MaterialTextView cell11, MaterialTextView cell12, MaterialTextView cell13, int switcher) {
        this.switcher = switcher;
        this.rootView = rootView;
        this.cell1 = cell1;
        this.cell2 = cell2;
        this.cell3 = cell3;
        this.cell4 = cell4;
        this.cell5 = cell5;
        this.cell6 = cell6;
        this.cell7 = cell7;
        this.cell8 = cell8;
        this.cell9 = cell9;
        this.cell10 = cell10;
        this.cell11 = cell11;
        this.cell12 = cell12;
        this.cell13 = cell13;
    }

    @Override
    public final View getRoot() {
        switch (this.switcher) {
            default:
                return this.rootView;
            case 0:
                return this.rootView;
        }
    }
}
