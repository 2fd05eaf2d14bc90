/*
 * Holds the start, end and offset animations of a trim path and relays any change in them to
 * registered listeners, such as shapes that apply this trim. The three animations are added to the
 * layer so they advance with it. This object listens to each one, so a change in any of them
 * reaches every listener.
 */
package app.shape;

import java.util.ArrayList;
import java.util.List;

import animation.AnimationListener;
import animation.KeyframeAnimation;
import layer.BaseLayer;
import model.TrimPathData;

public final class TrimPathContent implements Content, AnimationListener {
  public final int type;
  public final boolean hidden;
  public final ArrayList listeners = new ArrayList();
  public final KeyframeAnimation start;
  public final KeyframeAnimation end;
  public final KeyframeAnimation offset;

  public TrimPathContent(BaseLayer layer, TrimPathData trim) {
    this.hidden = trim.hidden;
    this.type = trim.type;
    KeyframeAnimation createAnimation = trim.start.createAnimation();
    this.start = createAnimation;
    KeyframeAnimation createAnimation2 = trim.end.createAnimation();
    this.end = createAnimation2;
    KeyframeAnimation createAnimation3 = trim.offset.createAnimation();
    this.offset = createAnimation3;
    layer.addAnimation(createAnimation);
    layer.addAnimation(createAnimation2);
    layer.addAnimation(createAnimation3);
    createAnimation.addUpdateListener(this);
    createAnimation2.addUpdateListener(this);
    createAnimation3.addUpdateListener(this);
  }

  @Override
  public void onValueChanged() {
    for (int i = 0; i < listeners.size(); i++) {
      ((AnimationListener) listeners.get(i)).onValueChanged();
    }
  }

  @Override
  public void setContents(List list, List list2) {}

  /**
   * Duplicates are not checked, so a listener added twice is notified twice per change.
   */
  public void addListener(AnimationListener listener) {
    listeners.add(listener);
  }
}
