// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of MultiAnimatorUpdateListener that were removed from it because they cannot compile, kept verbatim and in their order.

import androidx.media3.ui.DefaultTimeBar;

import java.util.ArrayList;

import math.MathUtil;

            /**
             * Case 3 copies the animator's current Float onto the time bar and asks the bar to
             * redraw.
             */
            case 3:
                DefaultTimeBar bar = (DefaultTimeBar) target;
                int timeBarFlag = DefaultTimeBar.b0;
                bar.getClass();
                bar.O = (Float) animator.getAnimatedValue();
                bar.invalidate(bar.i);
                return;

            case 5:
                /**
                 * Case 5 passes the animated fraction through getInterpolation and stores the
                 * eased result on the delegate.
                 */
                ha.n_2 delegate = (ha.n_2) target;
                delegate.z.e = delegate.E.getInterpolation(delegate.D.getAnimatedFraction());
                return;

            case 7:
                n5.w_2 drawable = (n5.w_2) target;
                n5.a_2 updateMode = drawable.U;
                /**
                 * A null update mode is read as AUTOMATIC; only ENABLED invalidates the whole
                 * drawable, and any other mode instead hands drawable.k.e() to the layer when one
                 * exists.
                 */
                if (updateMode == null) {
                    updateMode = n5.a_2.AUTOMATIC;
                }
                if (updateMode == n5.a_2.ENABLED) {
                    drawable.invalidateSelf();
                } else {
                    v5.b_2 layer = drawable.x;
                    if (layer != null) {
                        layer.q(drawable.k.e());
                    }
                }
                return;

            case 8:
                /**
                 * Case 8 writes the animated fraction into each label, plus an eased value
                 * computed from it, and then schedules one redraw of the host view for the next
                 * animation frame.
                 */
                na.e_2 hostView = (na.e_2) target;
                float fraction = (Float) animator.getAnimatedValue();
                for (ta.a_2 label : (ArrayList<ta.a_2>) hostView.u) {
                    label.d0 = fraction;
                    label.e0 = fraction;
                    label.h0 = l9.a_2.b(0.0f, 1.0f, 0.19f, 1.0f, fraction);
                    label.invalidateSelf();
                }
                hostView.postInvalidateOnAnimation();
                return;

                int readFlag = ReadView.INITIAL_INDEX;

            default:
                /**
                 * Default case: the animated Float becomes the alpha of alphaTarget.d.
                 */
                ra.n_2 alphaTarget = (ra.j_2) target;
                alphaTarget.getClass();
                float floatValue = ((Float) animator.getAnimatedValue()).floatValue();
                alphaTarget.d.setAlpha(floatValue);
                return;
