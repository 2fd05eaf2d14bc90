/*
 * Builds an AlertDialog around a single-line text field preset with the given text. Both buttons
 * get an InputDialogClickListener holding this object: OK with the dialog's type, Cancel with 1.
 * The field is reachable through binding.
 */
package input;

import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import app.binding.TaggedHolder;
import dialog.InputDialogClickListener;

/**
 * One-line text input for a settings page (type 0: the player user agent). The entered text is
 * saved by InputDialogClickListener.
 */
public final class InputDialog {
    public final Fragment fragment;
    public final int type;
    public TaggedHolder binding;
    public AlertDialog dialog;

    public InputDialog(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    public void show(CharSequence title, String text) {
        FrameLayout root = new FrameLayout(fragment.requireContext());
        TextInputEditText input = new TextInputEditText(fragment.requireContext());
        input.setSingleLine(true);
        input.setText(text);
        root.addView(input);
        // binding and dialog stay null until show runs.
        binding = new TaggedHolder(0, input, root, false);
        // Cancel passes 1 in place of type, so with type 1 both buttons carry the same code.
        dialog = new AlertDialog.Builder(fragment.requireContext()).setTitle(title).setView(root)
                .setPositiveButton(android.R.string.ok, new InputDialogClickListener(this, type))
                .setNegativeButton(android.R.string.cancel, new InputDialogClickListener(this, 1)).show();
    }
}
