// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of GestureHandler that were removed from it because they cannot compile, kept verbatim and in their order.

import android.view.VelocityTracker;

                return;
            default:
                /**
                 * In this branch target is a k4.z_2, whose field b holds the tracked pointer id
                 * (-1 when none) and whose field f holds the VelocityTracker.
                 */
                k4.z_2 ownerRef = (k4.z_2) target;
                ownerRef.h.onTouchEvent(e);
                if (ownerRef.f != null) ownerRef.f.addMovement(e);
                /**
                 * Only an ACTION_MOVE whose tracked pointer is still in the event passes, since
                 * findPointerIndex gives -1 for a pointer that has left.
                 */
                if (ownerRef.b != -1) {
                    int action = e.getActionMasked();
                    if (e.findPointerIndex(ownerRef.b) >= 0 && action == MotionEvent.ACTION_MOVE) {
                        ownerRef.c.getClass();
                    }
                }

            default:
                k4.z_2 ownerRef = (k4.z_2) target;
                ownerRef.h.onTouchEvent(e);
                int action = e.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        ownerRef.b = e.getPointerId(0);
                        float x = e.getX(), y = e.getY();
                        // The previous tracker is recycled before a new one is obtained, so each
                        // gesture starts with fresh velocity samples.
                        if (ownerRef.f != null) ownerRef.f.recycle();
                        ownerRef.f = VelocityTracker.obtain();
                        ArrayList pending = ownerRef.d;
                        if (!pending.isEmpty()) {
                            ownerRef.i(e);
                            int last = pending.size() - 1;
                            if (last >= 0) {
                                ((k4.x_2) pending.get(last)).getClass();
                                throw null;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // CANCEL and UP both reset b to -1, so MOVE events are skipped until the next
                    // DOWN records a pointer.
                    case MotionEvent.ACTION_UP:
                        ownerRef.b = -1;
                        break;
                    default:
                        int pointerId = ownerRef.b;
                        if (pointerId != -1 && e.findPointerIndex(pointerId) >= 0 && action == MotionEvent.ACTION_MOVE) {
                            ownerRef.c.getClass();
                        }
                        break;
                }
                /**
                 * Adding the movement after the switch lets the DOWN event land in the tracker
                 * just created; returning false leaves the event unconsumed.
                 */
                if (ownerRef.f != null) ownerRef.f.addMovement(e);
                return false;
