/*
 * Strokes an animated shape using BaseStrokeContent, with a color that follows its own keyframe
 * animation. The constructor turns the stroke's cap and join indices into Paint values. It
 * registers the color animation with the layer so the color advances with the layer's progress.
 * Value callbacks can later override the color or add a color filter animation, which draw
 * applies.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import animation.BaseKeyframeAnimation;
import animation.ColorFilterAnimation;
import animation.ColorKeyframeAnimation;
import app.lab.LabTask;
import codec.ActionCodec;
import layer.BaseLayer;
import lottie.LottieDrawable;
import lottie.LottieProperty;
import model.StrokeData;
import util.DrawContext;

public final class StrokeContent extends BaseStrokeContent {
  public final String name;

  public final BaseLayer layer;
  public final ColorKeyframeAnimation colorAnimation;
  public final boolean hidden;

  public ColorFilterAnimation colorFilterAnimation;

  public StrokeContent(LottieDrawable drawable, BaseLayer layer, StrokeData stroke) {
    // Cap index 0 maps to BUTT, 1 to ROUND and any other value to SQUARE. Join index 0 maps to
    // MITER, 1 to ROUND, 2 to BEVEL and any other value to null.
    super(
        drawable,
        layer,
        ActionCodec.toIndex(stroke.cap) != 0
            ? (ActionCodec.toIndex(stroke.cap) != 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND)
            : Paint.Cap.BUTT,
        ActionCodec.toIndex(stroke.join) != 0
            ? (ActionCodec.toIndex(stroke.join) != 1
                ? (ActionCodec.toIndex(stroke.join) != 2 ? null : Paint.Join.BEVEL)
                : Paint.Join.ROUND)
            : Paint.Join.MITER,
        stroke.miterLimit,
        stroke.opacity,
        stroke.width,
        stroke.dashes,
        stroke.dashOffset);
    this.layer = layer;
    this.name = stroke.name;
    this.hidden = stroke.hidden;
    BaseKeyframeAnimation animation = stroke.color.createAnimation();
    this.colorAnimation = (ColorKeyframeAnimation) animation;
    animation.addUpdateListener(this);
    layer.addAnimation(animation);
  }

  @Override
  public void addValueCallback(LabTask callback, Object property) {
    super.addValueCallback(callback, property);
    PointF point = LottieProperty.POINT;
    Integer colorProperty = 2;
    BaseKeyframeAnimation colorAnimation = this.colorAnimation;
    // The boxed 2 is compared by identity. It matches a caller's autoboxed 2 because
    // Integer.valueOf caches small values.
    if (property == colorProperty) {
      colorAnimation.setValueCallback(callback);
    } else if (property == LottieProperty.COLOR_FILTER) {
      // The previous filter animation is removed from the layer before it is replaced, so only the
      // newest one stays attached.
      if (colorFilterAnimation != null) {
        layer.removeAnimation(colorFilterAnimation);
      }
      colorFilterAnimation = new ColorFilterAnimation(callback, null);
      colorFilterAnimation.addUpdateListener(this);
      layer.addAnimation(colorFilterAnimation);
    }
  }

  @Override
  public void draw(Canvas canvas, Matrix matrix, int i, DrawContext c) {
    if (hidden) {
      return;
    }
    ColorKeyframeAnimation animation = colorAnimation;
    // The color is read straight from the current keyframe at the current progress on each draw.
    paint.setColor(
        animation.getIntValue(
            animation.keyframes.getCurrentKeyframe(), animation.getProgress()));
    ColorFilterAnimation colorFilterAnimation = this.colorFilterAnimation;
    if (colorFilterAnimation != null) {
      paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
    }
    super.draw(canvas, matrix, i, c);
  }

  @Override
  public String getName() {
    return name;
  }
}
