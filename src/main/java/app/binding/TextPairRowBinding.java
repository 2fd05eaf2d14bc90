/*
 * Holds a row's root and two text views, titleText and valueText. Two constructors fill them, and
 * the type records which one was used: 0 for the short form, 1 for the long form.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class TextPairRowBinding implements ViewBinding {
  
    public final LinearLayoutCompat root;
    public final MaterialTextView titleText;
    public final MaterialTextView valueText;
    // which layout this binding was created for
    public final int type;

       /**
        * Despite their names, ivIcon fills titleText and tvTitle fills valueText. Both are
        * MaterialTextViews.
        */
       public TextPairRowBinding(LinearLayoutCompat rootView, MaterialTextView ivIcon,
            MaterialTextView tvTitle) {
        this.type = 0;
        this.root = rootView;
        this.titleText = ivIcon;
        this.valueText = tvTitle;
       }

    // the five further views are not kept
    public TextPairRowBinding(LinearLayoutCompat rootView, MaterialTextView ivIcon,
            MaterialTextView tvTitle, MaterialTextView thirdText, MaterialTextView fourthText, MaterialTextView fifthText, MaterialTextView sixthText, MaterialTextView seventhText) {
        // The long form sets the same three fields as the short one, so reading titleText or
        // valueText works the same whichever constructor ran. Only type differs.
        this.type = 1;
        this.root = rootView;
        this.titleText = ivIcon;
        this.valueText = tvTitle;
       
    }

   @Override
    public View getRoot() {
    // Type 0 and every other value return the same root.
    switch (type) {
        case 0:
            return this.root;
        default:
            return this.root;
    }
}
    
   

}
