package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Binding of the player screen's included side panel. */
public final class PanelBinding implements ViewBinding {
    public final View root;

    public PanelBinding(View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
