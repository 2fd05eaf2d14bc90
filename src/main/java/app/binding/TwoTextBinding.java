/*
 * Holds two MaterialTextViews, where the root is itself a text view rather than a layout, tagged
 * with a caller-chosen type.
 */
package app.binding;

import android.view.View;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding implements ViewBinding {

     public final MaterialTextView root;
     public final MaterialTextView text;
     // which layout this binding was created for
     public final int type;

      /**
       * Both parameters share a type, so argument order alone decides which view getRoot returns.
       */
      public TwoTextBinding(MaterialTextView root, MaterialTextView text, int _type) {
        type =  _type;
        this.root = root;
        this.text = text;
    }
    
    @Override
    public View getRoot() {
    // Types 0 to 13 each have their own case, yet every case and the default return the same root.
    // For example, type 7 and type 99 both yield this.root.
    switch (type) {
        case 0:
            return this.root;
        case 1:
            return this.root;
        case 2:
            return this.root;
        case 3:
            return this.root;
        case 4:
            return this.root;
        case 5:
            return this.root;
        case 6:
            return this.root;
        case 7:
            return this.root;
        case 8:
            return this.root;
        case 9:
            return this.root;
        case 10:
            return this.root;
        case 11:
            return this.root;
        case 12:
            return this.root;
        case 13:
            return this.root;
        default:
            return this.root;
    }
}

}
