/*
 * Exposes fourteen numbered pairs, each a row container and the text view that shows its value,
 * under a LinearLayoutCompat root. Pair N is rowN with valueN, so code that fills the display can
 * show or hide a whole row through rowN while writing text into valueN. All twenty-nine views are
 * passed to the constructor and held in final fields.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class RowPairsBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    /**
     * row1 and value1 form the first pair, and the same numbering runs up to row14 and value14.
     * Nothing in this class ties a value view to its row except the matching number.
     */
    public final LinearLayoutCompat row1;
    public final MaterialTextView value1;
    public final LinearLayoutCompat row2;
    public final MaterialTextView value2;
    public final LinearLayoutCompat row3;
    public final MaterialTextView value3;
    public final LinearLayoutCompat row4;
    public final MaterialTextView value4;
    public final LinearLayoutCompat row5;
    public final MaterialTextView value5;
    public final LinearLayoutCompat row6;
    public final MaterialTextView value6;
    public final LinearLayoutCompat row7;
    public final MaterialTextView value7;
    public final LinearLayoutCompat row8;
    public final MaterialTextView value8;
    public final LinearLayoutCompat row9;
    public final MaterialTextView value9;
    public final LinearLayoutCompat row10;
    public final MaterialTextView value10;
    public final LinearLayoutCompat row11;
    public final MaterialTextView value11;
    public final LinearLayoutCompat row12;
    public final MaterialTextView value12;
    public final LinearLayoutCompat row13;
    public final MaterialTextView value13;
    public final LinearLayoutCompat row14;
    public final MaterialTextView value14;

    /**
     * Parameters run rootView first, then row and value alternately for pairs 1 to 14. Passing two
     * rows or two values in swapped order still compiles but wires the wrong view.
     */
    public RowPairsBinding(LinearLayoutCompat rootView, LinearLayoutCompat row1, MaterialTextView value1, LinearLayoutCompat row2, MaterialTextView value2, LinearLayoutCompat row3, MaterialTextView value3, LinearLayoutCompat row4, MaterialTextView value4, LinearLayoutCompat row5, MaterialTextView value5, LinearLayoutCompat row6, MaterialTextView value6, LinearLayoutCompat row7, MaterialTextView value7, LinearLayoutCompat row8, MaterialTextView value8, LinearLayoutCompat row9, MaterialTextView value9, LinearLayoutCompat row10, MaterialTextView value10, LinearLayoutCompat row11, MaterialTextView value11, LinearLayoutCompat row12, MaterialTextView value12, LinearLayoutCompat row13, MaterialTextView value13, LinearLayoutCompat row14, MaterialTextView value14) {
        this.rootView = rootView;
        this.row1 = row1;
        this.value1 = value1;
        this.row2 = row2;
        this.value2 = value2;
        this.row3 = row3;
        this.value3 = value3;
        this.row4 = row4;
        this.value4 = value4;
        this.row5 = row5;
        this.value5 = value5;
        this.row6 = row6;
        this.value6 = value6;
        this.row7 = row7;
        this.value7 = value7;
        this.row8 = row8;
        this.value8 = value8;
        this.row9 = row9;
        this.value9 = value9;
        this.row10 = row10;
        this.value10 = value10;
        this.row11 = row11;
        this.value11 = value11;
        this.row12 = row12;
        this.value12 = value12;
        this.row13 = row13;
        this.value13 = value13;
        this.row14 = row14;
        this.value14 = value14;
    }

    /**
     * Returns the rootView passed to the constructor, not any of the row containers.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
