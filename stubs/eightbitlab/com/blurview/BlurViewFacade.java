// Stand-in for BlurView's eightbitlab.com.blurview.BlurViewFacade (not served): settings are accepted and ignored.
package eightbitlab.com.blurview;

public class BlurViewFacade {
    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        return this;
    }
}
