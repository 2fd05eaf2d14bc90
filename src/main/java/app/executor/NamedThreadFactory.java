/*
 * Creates pool threads as WorkerThread instances wrapping a ThreadRunnable that carries this
 * factory and the task. Each thread is named from a shared counter, so with prefix "disk" the
 * threads become glide-disk-thread-0, glide-disk-thread-1 and so on.
 */
package app.executor;

import worker.ThreadRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
  public final ThreadOwner owner;
  public final String prefix;
  public final ThreadPolicy policy;
  public final boolean daemon;
  public final AtomicInteger threadCount = new AtomicInteger();

  public NamedThreadFactory(ThreadOwner owner, String prefix, boolean daemon) {
    this.owner = owner;
    this.prefix = prefix;
    policy = ThreadPolicy.DEFAULT;
    this.daemon = daemon;
  }

  @Override
  public Thread newThread(Runnable r) {
    WorkerThread wt = new WorkerThread(new ThreadRunnable(11, this, r, false));
    wt.setName("glide-" + prefix + "-thread-" + threadCount.getAndIncrement());

    return wt;
  }
}
