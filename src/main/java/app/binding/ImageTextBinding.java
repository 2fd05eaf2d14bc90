/*
 * Bundles a row's LinearLayoutCompat root with two icons and a text view, tagged with an int type
 * chosen by the caller.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

public final class ImageTextBinding implements ViewBinding {

     public final LinearLayoutCompat root;
     public final AppCompatImageView firstIcon;
     public final AppCompatImageView secondIcon;
     public final TextView text;

     // which layout this binding was created for
     public final int type;

      /**
       * The type is stored as given, with no range check, and the views are kept as passed.
       */
      public ImageTextBinding(LinearLayoutCompat root, AppCompatImageView firstIcon, AppCompatImageView secondIcon, TextView text, int _type) {
        type =  _type;
        this.root = root;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.text = text;
    }
    
    @Override
    public View getRoot() {
    // Both branches return the same root, so any type value, including a negative one, yields the
    // same view.
    switch (type) {
        case 0:
            return this.root;
        default:
            return this.root;
    }
}
    
}
