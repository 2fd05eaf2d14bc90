/*
 * Groups the info bar's root and its four text views; unlike DialogBinding it has no inflate, so
 * the caller finds the views and passes them in.
 */
package binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

/** LiveActivity's info bar: channel name, its programme, its line and the clock (secondary). */
public final class InfoBinding implements ViewBinding {
    public final View root;
    public final MaterialTextView name, epg, line, secondary;

    public InfoBinding(View root, MaterialTextView name, MaterialTextView epg, MaterialTextView line, MaterialTextView secondary) {
        this.root = root;
        this.name = name;
        this.epg = epg;
        this.line = line;
        this.secondary = secondary;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
