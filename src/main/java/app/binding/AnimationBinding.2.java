// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of AnimationBinding that were removed from it because they cannot compile, kept verbatim and in their order.

import app.anim.AnimatedFloat;
import app.anim.AnimatedPoint;
import app.anim.AnimationTarget;
import app.anim.DummyDrm;
import app.anim.TransitionSpec;

import app.settings.AppSettings;

import app.ui.Decoder;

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
