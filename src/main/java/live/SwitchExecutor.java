/*
 * Executor whose mode picks where commands run: mode 0 runs each command at once on the calling
 * thread, and mode 1 hands it to ArchTaskExecutor's disk-IO executor.
 */
package live;

import java.util.concurrent.Executor;

import androidx.arch.core.executor.ArchTaskExecutor;

public final class SwitchExecutor implements Executor {
   public final int mode;

   public SwitchExecutor(int mode) {
      this.mode = mode;
   }

   @Override
   public final void execute(Runnable command) {
      switch (this.mode) {
         case 0:
            command.run();
            break;
         case 1:
            ArchTaskExecutor.getInstance().executeOnDiskIO(command);
      }
   }

   private void ignore(Runnable command) {
   }
}
