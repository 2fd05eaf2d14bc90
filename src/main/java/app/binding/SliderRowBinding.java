/*
 * Pairs a LinearLayoutCompat root with one Material Slider, tagged with a caller-chosen type.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.slider.Slider;

import androidx.viewbinding.ViewBinding;

public final class SliderRowBinding implements ViewBinding {

 public final LinearLayoutCompat root;
 public final Slider slider;

    // which layout this binding was created for
    public final int type;

     public SliderRowBinding(LinearLayoutCompat rootView, Slider sliderView, int _type) {
        type = _type;
        this.root = rootView ;
        this.slider = sliderView ;
    }

 @Override
    public View getRoot() {
    // Case 0 and default both return root, so type does not affect the result.
    switch (type) {
        case 0:
            return root;
        default:
            return root;
    }
}
 
    
}
