/*
 * Adapts a Runnable to Choreographer's frame callback so the task runs when the next frame is
 * drawn. doFrame ignores the frame time and runs the task the same way in every mode.
 */
package live;

import android.view.Choreographer;

public final class RunnableFrameCallback implements Choreographer.FrameCallback {
   public final int mode;
   public final Runnable runnable;

   public RunnableFrameCallback(Runnable runnable, int mode) {
      this.mode = mode;
      this.runnable = runnable;
   }

   @Override
   public final void doFrame(long frameTimeNanos) {
      switch (this.mode) {
         case 0:
            this.runnable.run();
            break;
         default:
            this.runnable.run();
      }
   }
}
