// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of TouchDispatcher that were removed from it because they cannot compile, kept verbatim and in their order.

import android.os.SystemClock;

import debug.SpiderDebugPanel;

            default:
                SpiderDebugPanel ownerRef = (SpiderDebugPanel) target;
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    long now = SystemClock.uptimeMillis();
                    long delta = now - ownerRef.lastTapTime;
                    // The tap stays armed only when the previous release was at most 300 ms ago.
                    if (delta < 0 || delta > 300) {
                        ownerRef.tapArmed = false;
                    }
                    // onTapEnd reads tapArmed before it is re-armed, and the time is taken after
                    // the call, so the next gap counts from here.
                    ownerRef.onTapEnd();
                    ownerRef.tapArmed = true;
                    ownerRef.lastTapTime = SystemClock.uptimeMillis();
                }
                return false;
