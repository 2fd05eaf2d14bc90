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

import app.anim.AnimatedFloat;
import app.anim.AnimatedPoint;
import app.anim.AnimationTarget;
import app.anim.DummyDrm;
import app.anim.TransitionSpec;

import app.settings.AppSettings;

import androidx.viewbinding.ViewBinding;

/**
 * One holder for several shapes of data. Mode 0 and the general constructor store views, while
 * mode 3 stores animation values or nothing. Slots are untyped Objects, so each reader must cast
 * to what its constructor stored.
 */
public final class AnimationBinding implements ViewBinding {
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
     * The flag is ignored. All slots stay null and mode is 3.
     */
    public AnimationBinding(boolean b) {
        this.mode = 3;
    }

    // Fills every slot with its default value
    public AnimationBinding() {
        this.mode = 3;
        this.layoutA = new AnimatedPoint();
        this.viewA = new AnimatedPoint();
        this.layoutB = new AnimatedPoint();
        this.layoutC = new AnimatedPoint();
        this.viewB = new AnimatedFloat(0.0f);
        this.valueA = new AnimatedFloat(0.0f);
        this.viewC = new AnimatedFloat(0.0f);
        this.valueB = new AnimatedFloat(0.0f);
        this.viewD = new DummyDrm(0);
        this.valueC = new DummyDrm(0);
        this.viewE = new DummyDrm(0);
        this.viewF = new DummyDrm(0);
    }

    /**
     * Slots take the arguments in parameter order. The caller supplies mode, and it drives the
     * cast in getRoot.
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
     * Slots are not filled in parameter order: firstImage goes to layoutC and firstLayout to
     * viewA. Follow the assignments when reading a slot back.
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

    /**
     * Each cast assumes the slot holds that type. A null slot, as left by the boolean constructor,
     * passes through as null, and any other type throws ClassCastException.
     */
    public TransitionSpec createTransitions() {
        TransitionSpec transitionSpec = new TransitionSpec(0);
        transitionSpec.firstSettings = (AppSettings) this.layoutA;
        transitionSpec.secondSettings = (AppSettings) this.viewA;
        transitionSpec.thirdSettings = (AppSettings) this.layoutB;
        transitionSpec.fourthSettings = (AppSettings) this.layoutC;
        transitionSpec.firstTarget = (AnimationTarget) this.viewB;
        transitionSpec.secondTarget = (AnimationTarget) this.valueA;
        transitionSpec.thirdTarget = (AnimationTarget) this.viewC;
        transitionSpec.fourthTarget = (AnimationTarget) this.valueB;
        transitionSpec.firstDrm = (DummyDrm) this.viewD;
        transitionSpec.secondDrm = (DummyDrm) this.valueC;
        transitionSpec.thirdDrm = (DummyDrm) this.viewE;
        transitionSpec.fourthDrm = (DummyDrm) this.viewF;
        return transitionSpec;
    }

    @Override
    public View getRoot() {
        switch (this.mode) {
            case 0:
                // Mode 0 matches the constructor that takes a LinearLayout root.
                return (LinearLayout) this.layoutA;
            case 1:
                return (FrameLayout) this.layoutA;
            // Every other mode, including 3, assumes layoutA holds a FrameLayout. A null layoutA
            // comes back as null.
            default:
                return (FrameLayout) this.layoutA;
        }
    }
}
