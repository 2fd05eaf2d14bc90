// Stand-in for BlurView's eightbitlab.com.blurview.BlurView (not served): a plain FrameLayout, no blur drawn.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurViewFacade setupWith(BlurTarget target) {
        return new BlurViewFacade();
    }
}
