/*
 * Pairs a LinearLayoutCompat root with a Material TextInputLayout and its TextInputEditText,
 * tagged with a caller-chosen int type.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class InputFieldBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final TextInputLayout inputLayout;
    public final TextInputEditText editText;
    
    // which layout this binding was created for
    public final int type;

      /**
       * The type is stored unchecked. The input layout and edit text are kept exactly as passed,
       * with no link made between them here.
       */
      public InputFieldBinding(LinearLayoutCompat root, TextInputLayout inputLayout, TextInputEditText editText, int _type) {
        type =  _type;
        this.root = root;
        this.inputLayout = inputLayout;
        this.editText = editText;
    }
     @Override
    public View getRoot() {
    // Case 0 and default return the same root, so the type value never affects the result.
    switch (type) {
        case 0:
            return this.root;
        default:
            return this.root;
    }
}
   
}
