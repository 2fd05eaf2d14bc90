/*
 * Keeps the views of an inflated layout behind the ViewBinding interface, with one class serving
 * more than one layout. The general constructor takes its mode from the caller and stores a
 * FrameLayout root, while the LinearLayout constructor fixes mode 0. getRoot then casts layoutA
 * according to mode, so mode and the type stored in layoutA must agree.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

/**
 * One holder for several layouts. Mode 0 and the general constructor store views. Slots are
 * untyped Objects, so each reader must cast to what its constructor stored.
 */
public final class AnimationBinding implements ViewBinding {
    /**
     * Holds the root in both constructors, and getRoot reads it back with the cast that mode
     * selects.
     */
    public Object layoutA;
    public Object viewA;
    public Object layoutB;
    public Object layoutC;
    public Object viewB;
    public Object valueA;
    public Object viewC;
    public Object valueB;
    public Object viewD;
    public Object valueC;
    public Object viewE;
    
    public Object viewF;

    public final int mode;
    

    /**
     * Argument order and slot order differ here: firstObject goes to layoutB, group to viewC,
     * sixthView to viewE and thirdObject to viewF. A caller must not pass mode 0 to this
     * constructor, because layoutA then holds a FrameLayout and the LinearLayout cast in getRoot
     * would throw ClassCastException.
     */
    public AnimationBinding(FrameLayout rootLayout, View firstView, Object firstObject, View secondView, View thirdView, View fourthView, ViewGroup group, View fifthView, Object secondObject, LinearLayoutCompat compat, View sixthView, Object thirdObject, int mode) {
        this.mode = mode;
        this.layoutA = rootLayout;
        this.viewA = firstView;
        this.layoutB = firstObject;
        this.layoutC = secondView;
        this.viewB = thirdView;
        this.valueA = fourthView;
        this.viewC = group;
        this.valueB = fifthView;
        this.viewD = secondObject;
        this.valueC = compat;
        this.viewE = sixthView;
        this.viewF = thirdObject;
    }

    /**
     * Fills the same twelve slots in a different pattern: firstImage goes to layoutC and
     * firstLayout to viewA, so what a slot holds depends on which constructor ran, not on the
     * slot's name.
     */
    public AnimationBinding(LinearLayout rootLayout, ImageView firstImage, ImageView secondImage, ImageView thirdImage, LinearLayout firstLayout, HorizontalScrollView scrollView, LinearLayout secondLayout, EditText editText, TextView firstText, TextView secondText, ScrollView verticalScrollView, TextView thirdText) {
        this.mode = 0;
        this.layoutA = rootLayout;
        this.layoutC = firstImage;
        this.viewB = secondImage;
        this.valueA = thirdImage;
        this.viewA = firstLayout;
        this.viewC = scrollView;
        this.layoutB = secondLayout;
        this.valueB = editText;
        this.viewD = firstText;
        this.valueC = secondText;
        this.viewF = verticalScrollView;
        this.viewE = thirdText;
    }

    @Override
    public View getRoot() {
        switch (this.mode) {
            case 0:
                return (LinearLayout) this.layoutA;
            case 1:
                return (FrameLayout) this.layoutA;
            // Every other mode assumes layoutA holds a FrameLayout.
            default:
                return (FrameLayout) this.layoutA;
        }
    }
}
