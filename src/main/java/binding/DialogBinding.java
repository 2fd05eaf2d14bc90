/*
 * Holds the three views of the dialog_input layout, each found once by id, so callers read fields
 * instead of searching the tree.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornerix.vodplus.R;

/** Binding of dialog_input: one text field in a TextInputLayout. */
public final class DialogBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final TextInputLayout inputLayout;
    public final TextInputEditText input;

    public DialogBinding(LinearLayoutCompat root, TextInputLayout inputLayout, TextInputEditText input) {
        this.root = root;
        this.inputLayout = inputLayout;
        this.input = input;
    }

    public static DialogBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the root in its dialog;
        // the layout's root must be a LinearLayoutCompat or this cast throws.
        LinearLayoutCompat root = (LinearLayoutCompat) inflater.inflate(R.layout.dialog_input, null, false);
        // Each field is whatever findViewById returns for that id inside the root.
        return new DialogBinding(root, root.findViewById(R.id.inputLayout), root.findViewById(R.id.input));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
