/*
 * Produces the outline of an animated shape for filling. Path keyframes give the base path, trim
 * paths cut it, and the result is cached until an animation feeding it reports a change.
 * setContents must run before getPath for trims and modifiers to apply. Each subscribed animation
 * calls onValueChanged, which clears the cache and invalidates the drawable so the next draw
 * rebuilds the path.
 */
package app.shape;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import animation.AnimationListener;
import animation.PathKeyframeAnimation;
import app.cache2.Entry;
import app.lab.LabTask;
import layer.BaseLayer;
import lottie.LottieDrawable;
import lottie.LottieProperty;
import model.ShapeFillData;
import trim.PathMergeCollector;
import util.ValueUtils;

public final class FillShapeContent implements ToastMessage, AnimationListener, KeyPathElement {
  public final String name;
  public final boolean hidden;
  public final LottieDrawable drawable;
  public final PathKeyframeAnimation pathAnimation;
  public final Path path = new Path();
  public final PathMergeCollector trimmer = new PathMergeCollector(1);

  /**
   * Set once path holds a finished result, and cleared by onValueChanged.
   */
  public boolean pathCached;

  public FillShapeContent(LottieDrawable drawable, BaseLayer layer, ShapeFillData fill) {
    this.name = fill.name;
    this.hidden = fill.hidden;
    this.drawable = drawable;
    pathAnimation = new PathKeyframeAnimation((List) fill.shape.items);
    layer.addAnimation(pathAnimation);
    pathAnimation.addUpdateListener(this);
  }

  @Override
  public void onValueChanged() {
    pathCached = false;
    drawable.invalidateSelf();
  }

  /**
   * Only trim paths of type 1 and modifier contents are taken, and other contents are ignored.
   * This object subscribes to each one it takes, so their changes also clear the cached path.
   */
  @Override
  public void setContents(List list, List list2) {
    ArrayList arrayList = null;

    for (int i = 0; i < list.size(); i++) {
      Content content = (Content) list.get(i);
      if ((content instanceof TrimPathContent) && ((TrimPathContent) content).type == 1) {
        TrimPathContent trimPathContent = (TrimPathContent) content;
        trimmer.items.add(trimPathContent);
        trimPathContent.addListener(this);
      } else if (content instanceof ModifierContent) {
        ModifierContent modifierContent = (ModifierContent) content;
        if (arrayList == null) {
          arrayList = new ArrayList();
        }
        modifierContent.animation.addUpdateListener(this);
        arrayList.add(modifierContent);
      }
    }
    // Stays null when the list holds no modifier, which leaves the animation without modifiers.
    pathAnimation.modifiers = arrayList;
  }

  @Override
  public void resolveKeyPath(Entry keyPath, int depth, ArrayList arrayList, Entry currentKeyPath) {
    ValueUtils.resolveKeyPath(keyPath, depth, arrayList, currentKeyPath, this);
  }

  @Override
  public void addValueCallback(LabTask callback, Object property) {
    if (property == LottieProperty.PATH) {
      pathAnimation.setValueCallback(callback);
    }
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * Reuses the cached path only while the flag is set and the animation's cachedValue is null. A
   * hidden shape yields an empty path that is cached. A null keyframe value yields an empty path
   * that is not cached, so the next call tries again.
   */
  @Override
  public Path getPath() {
    if (pathCached && pathAnimation.cachedValue == null) {
      return path;
    }
    path.reset();
    if (hidden) {
      pathCached = true;
      return path;
    }
    Path keyframeAnimation = (Path) pathAnimation.getValue();
    if (keyframeAnimation == null) {
      return path;
    }
    path.set(keyframeAnimation);
    // Even-odd filling makes overlapping sub-paths cut holes instead of adding up.
    path.setFillType(Path.FillType.EVEN_ODD);
    trimmer.apply(path);
    pathCached = true;
    return path;
  }
}
