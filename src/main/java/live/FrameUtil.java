/*
 * Runs a task once on the next Choreographer frame, through RunnableFrameCallback.
 */
package live;

import android.view.Choreographer;

public abstract class FrameUtil {
   public static void postOnNextFrame(Runnable task) {
      Choreographer.getInstance().postFrameCallback(new RunnableFrameCallback(task, 0));
   }
}
