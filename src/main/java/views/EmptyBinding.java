/*
 * Wraps the placeholder's root view so it can be used wherever a ViewBinding is expected.
 */
package views;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/** Binding of the empty-list placeholder: only its root. */
public final class EmptyBinding implements ViewBinding {
    public final LinearLayoutCompat root;

    public EmptyBinding(LinearLayoutCompat root) {
        this.root = root;
    }

    /**
     * The cast throws ClassCastException unless the view is a LinearLayoutCompat.
     */
    public static EmptyBinding bind(View view) {
        return new EmptyBinding((LinearLayoutCompat) view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
