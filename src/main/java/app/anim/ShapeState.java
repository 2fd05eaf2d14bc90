/*
 * Holds the shared drawing state behind ShapedDrawable: tints and tint mode, shape models, shadow,
 * corner radius, scale, offset, alpha, insets and stroke style. newDrawable wraps this same state
 * in a new ShapedDrawable and sets both its path and stroke-path flags dirty. The copy constructor
 * takes each field from another state, sharing object references except for insets, which gets its
 * own Rect.
 */
package app.anim;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import elevation.ElevationTint;

public class ShapeState extends Drawable.ConstantState {

    public ColorStateList backgroundTint = null;
    public ColorStateList strokeTint = null;
    public ColorStateList rippleTint = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public StateMapType sizeModel;
    public ElevationTint shadow;
    public float cornerRadius;
    public Rect insets = null;
    public float scaleX;
    public float scaleY;
    public int alpha;
    public float offsetX;
    public float offsetY;
    public int shapeType;
    public int insetTop;
    public int insetLeft;
    public Paint.Style strokeStyle;

    public TransitionSpec shape;

    public ShapeState(TransitionSpec shapeAppearanceModel) {
        // Defaults are unit scale, alpha 255, no offset or insets, and FILL_AND_STROKE; sizeModel
        // and cornerRadius keep the Java defaults, null and 0.
        scaleX = 1.0F;
        scaleY = 1.0F;
        alpha = 255;
        offsetX = 0.0F;
        offsetY = 0.0F;
        shapeType = 0;
        insetTop = 0;
        insetLeft = 0;
        strokeStyle = Paint.Style.FILL_AND_STROKE;
        shape = shapeAppearanceModel;
        shadow = null;
    }

    @Override
    public Drawable newDrawable() {
        ShapedDrawable rd = new ShapedDrawable(this);
        rd.pathDirty = true;
        rd.strokePathDirty = true;
        return rd;
    }

    @Override
    public final int getChangingConfigurations() {
        // Returning 0 declares no configuration changes that this state depends on.
        return 0;
    }

    public ShapeState(ShapeState orig) {
        scaleX = 1.0F;
        scaleY = 1.0F;
        alpha = 255;
        offsetX = 0.0F;
        offsetY = 0.0F;
        shapeType = 0;
        insetTop = 0;
        insetLeft = 0;
        strokeStyle = Paint.Style.FILL_AND_STROKE;
        shape = orig.shape;
        sizeModel = orig.sizeModel;
        shadow = orig.shadow;
        cornerRadius = orig.cornerRadius;
        backgroundTint = orig.backgroundTint;
        strokeTint = orig.strokeTint;
        tintMode = orig.tintMode;
        rippleTint = orig.rippleTint;
        alpha = orig.alpha;
        scaleX = orig.scaleX;
        insetTop = orig.insetTop;
        shapeType = orig.shapeType;
        scaleY = orig.scaleY;
        offsetX = orig.offsetX;
        offsetY = orig.offsetY;
        insetLeft = orig.insetLeft;
        strokeStyle = orig.strokeStyle;


        // A null insets stays null; otherwise a new Rect keeps later edits to one state's insets
        // from reaching the other.
        if (orig.insets != null) {
            insets = new Rect(orig.insets);
        }

    }
}
