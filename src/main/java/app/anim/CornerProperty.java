/*
 * Float property over one slot of a ShapedDrawable's cornerRadii array, picked by index: m reads
 * the slot and A writes it, and a write also updates the owning MaterialButton and redraws.
 */
package app.anim;

import com.google.android.material.button.MaterialButton;

public final class CornerProperty extends ug.a_2 {
    public final int index;

    public CornerProperty(int index) {
        this.index = index;
    }

    @Override
    public final float m(Object object) {
        float[] radii = ((ShapedDrawable) object).cornerRadii;

        // A drawable with no radii array reads as 0 and ignores writes.
        if (radii != null) {
            return radii[index];
        }

        return 0f;
    }

    @Override
    public final void A(Object object, float value) {
        ShapedDrawable background = ((ShapedDrawable) object);
        float[] radii = background.cornerRadii;

        if (radii == null) {
            return;
        }

        // An equal value skips all work, including invalidateSelf.
        if (radii[index] != value) {
            radii[index] = value;
            seek.Callbacks transformCallback = background.cornerListener;

            if (transformCallback != null) {
                float currentInsetPercentage = background.getCornerSize();
                MaterialButton materialButton = (MaterialButton) transformCallback.owner;
                // Example: a getCornerSize() of 100 gives (int)(100 * 0.11F) = 11; field G is set
                // and j() and invalidate() are called only when that number changes.
                int insetPixels = (int) (currentInsetPercentage * 0.11F);
                if (materialButton.G != insetPixels) {
                    materialButton.G = insetPixels;
                    materialButton.j();
                    materialButton.invalidate();
                }
            }

            background.invalidateSelf();
        }
    }
}
