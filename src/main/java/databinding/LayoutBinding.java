package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/** Binding of a layout whose root is all the code needs (kind 29: fragment_folder). */
public final class LayoutBinding implements ViewBinding {
    public final FrameLayout root;
    public final int kind;

    public LayoutBinding(FrameLayout root, int kind) {
        this.root = root;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
