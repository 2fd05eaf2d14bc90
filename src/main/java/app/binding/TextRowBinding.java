/*
 * Pairs a LinearLayoutCompat root with one MaterialTextView, tagged with a caller-chosen int type.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class TextRowBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final MaterialTextView text;

      // which layout this binding was created for
      public final int type;
     /**
      * Any int is accepted as type, and the two views are stored as passed.
      */
     public TextRowBinding(LinearLayoutCompat root, MaterialTextView text, int _type) {
        type =  _type;
        this.root = root;
        this.text = text;
    }
    
    @Override
    public View getRoot() {
        // Cases 0, 1 and default all return root, so type is informational only for getRoot.
        switch (type) {
            case 0:
                return root;
            case 1:
                return root;
            default:
                return root;
        }
    }
   
}
