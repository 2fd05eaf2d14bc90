/*
 * Keeps the views of a settings layout: sixteen text views, two horizontal scroll views and a
 * Material Slider, under a LinearLayoutCompat root. The constructor takes five more text views
 * than it stores. Callers therefore pass 25 arguments, of which 20 become fields. getRoot returns
 * the stored root.
 */
package app.binding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {

     public final LinearLayoutCompat root;
     public final MaterialTextView firstText;
     public final MaterialTextView secondText;
     public final MaterialTextView thirdText;
     public final MaterialTextView fourthText;
     public final MaterialTextView fifthText;
     public final MaterialTextView sixthText;
     public final MaterialTextView seventhText;
     /**
      * firstScroll sits between seventhText and eighthText in both the field and parameter order.
      */
     public final HorizontalScrollView firstScroll;
     public final MaterialTextView eighthText;
     public final MaterialTextView ninthText;
     public final MaterialTextView tenthText;
     public final MaterialTextView eleventhText;
     public final MaterialTextView twelfthText;
     public final MaterialTextView thirteenthText;
     public final MaterialTextView fourteenthText;
     public final MaterialTextView fifteenthText;
     public final MaterialTextView sixteenthText;
     public final HorizontalScrollView secondScroll;
     /**
      * The only Slider here; its value and listeners are managed by whoever holds the binding.
      */
     public final Slider slider;

    
      // the five views after firstText are not kept
      public SettingsBinding(LinearLayoutCompat root, MaterialTextView firstText, MaterialTextView extraFirst,
            MaterialTextView extraSecond, MaterialTextView extraThird, MaterialTextView extraFourth,
            MaterialTextView extraFifth, MaterialTextView secondText, MaterialTextView thirdText,
            MaterialTextView fourthText, MaterialTextView fifthText, MaterialTextView sixthText,
            MaterialTextView seventhText, HorizontalScrollView firstScroll, MaterialTextView eighthText,
            MaterialTextView ninthText, MaterialTextView tenthText, MaterialTextView eleventhText,
            MaterialTextView twelfthText, MaterialTextView thirteenthText, MaterialTextView fourteenthText,
            MaterialTextView fifteenthText, MaterialTextView sixteenthText, HorizontalScrollView secondScroll,
            Slider slider) {
        // Arguments are matched by position. In a 25-argument call, position 1 is root, 2 is
        // firstText, 3 to 7 are the extras, and 8 becomes secondText.
        this.root = root;
        this.firstText = firstText;
        // secondText takes the eighth argument, so shifting the extras by one would move every
        // later text into the wrong field.
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.firstScroll = firstScroll;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
        this.thirteenthText = thirteenthText;
        this.fourteenthText = fourteenthText;
        this.fifteenthText = fifteenthText;
        this.sixteenthText = sixteenthText;
        // secondScroll comes after sixteenthText and before slider, the last parameter.
        this.secondScroll = secondScroll;
        this.slider = slider;
    }
    
    @Override
    public View getRoot() {
        // Always the stored root, with no cast or type check.
        return root;
}  

    
}
