/*
 * Holds typed references to 21 views of a layout whose root is a FrameLayout, so callers reach
 * each widget through a field. The constructor copies each argument into the field of the same
 * name, in declaration order, and getRoot hands back rootLayout. Nothing else is computed or
 * checked.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class PlaybackBinding implements ViewBinding {
    /**
     * Must be the outermost view of the layout, because getRoot returns it as the binding's root.
     */
    public final FrameLayout rootLayout;
    public final AppCompatImageView iconA;
    public final LinearLayoutCompat rowA;
    public final AppCompatImageView iconB;
    public final LinearProgressIndicator progressA;
    public final MaterialTextView titleA;
    public final LinearLayoutCompat rowB;
    public final LinearLayoutCompat rowC;
    public final MaterialTextView titleB;
    public final AppCompatImageView iconC;
    public final MaterialTextView textA;
    public final MaterialTextView textB;
    public final MaterialTextView textC;
    public final MaterialTextView textD;
    public final MaterialTextView textE;
    public final LinearLayoutCompat rowD;
    public final AppCompatImageView iconD;
    public final MaterialTextView textF;
    public final LinearLayoutCompat rowE;
    public final AppCompatImageView iconE;
    public final LinearProgressIndicator progressB;

    /**
     * Arguments bind by position only, and same-typed ones sit together. textA through textE are
     * five MaterialTextView parameters in a row, and rowB and rowC are two adjacent
     * LinearLayoutCompat parameters, so swapping neighbours still compiles but binds the wrong
     * view. Because every field is final, a forgotten assignment is a compile error.
     */
    public PlaybackBinding(FrameLayout rootLayout, AppCompatImageView iconA, LinearLayoutCompat rowA, AppCompatImageView iconB, LinearProgressIndicator progressA, MaterialTextView titleA, LinearLayoutCompat rowB, LinearLayoutCompat rowC, MaterialTextView titleB, AppCompatImageView iconC, MaterialTextView textA, MaterialTextView textB, MaterialTextView textC, MaterialTextView textD, MaterialTextView textE, LinearLayoutCompat rowD, AppCompatImageView iconD, MaterialTextView textF, LinearLayoutCompat rowE, AppCompatImageView iconE, LinearProgressIndicator progressB) {
        this.rootLayout = rootLayout;
        this.iconA = iconA;
        this.rowA = rowA;
        this.iconB = iconB;
        this.progressA = progressA;
        this.titleA = titleA;
        this.rowB = rowB;
        this.rowC = rowC;
        this.titleB = titleB;
        this.iconC = iconC;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.textE = textE;
        this.rowD = rowD;
        this.iconD = iconD;
        this.textF = textF;
        this.rowE = rowE;
        this.iconE = iconE;
        this.progressB = progressB;
    }

    @Override
    public View getRoot() {
        return (View) this.rootLayout;
    }
}
