/*
 * Wraps a ThreadPoolExecutor and forwards every ExecutorService call to it unchanged, adding only
 * a blocking close(). Submissions, invocations and shutdown all act on the one delegate, so
 * shutdown and termination state belong to the pool itself. Closing this wrapper shuts down the
 * pool it was given.
 */
package app.executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService
    implements ExecutorService, AutoCloseable {
  public static final long terminationTimeoutMillis =
      TimeUnit.SECONDS.toMillis(10);

  public static volatile int instanceCount;
  /**
   * The pool every call goes to. The constructor stores the reference it is given, so any other
   * holder of that pool sees the same shutdown state.
   */
  public final ThreadPoolExecutor delegate;

  public DelegatingExecutorService(ThreadPoolExecutor executor) {
    delegate = executor;
  }

  @Override
  public boolean awaitTermination(long l, TimeUnit unit) throws InterruptedException {
    return delegate.awaitTermination(l, unit);
  }

  /**
   * Shuts down gracefully first, so queued tasks still run, then waits until the pool terminates.
   * A pool that has already terminated returns at once.
   */
  @Override
  public void close() {
    ExecutorService executor = this;
    if (executor != ForkJoinPool.commonPool()) {
      ThreadPoolExecutor tpe = this.delegate;
      boolean terminated = tpe.isTerminated();
      if (!terminated) {
        shutdown();
        boolean interrupted = false;
        while (!terminated) {
          try {
            // A wait that times out simply loops again, so close returns only once the pool has
            // terminated.
            terminated = tpe.awaitTermination(1L, TimeUnit.DAYS);
          } catch (InterruptedException e) {
            // Only the first interrupt escalates to shutdownNow, which drops queued tasks and
            // interrupts workers. Later interrupts are absorbed and the wait continues.
            if (!interrupted) {
              shutdownNow();
              interrupted = true;
            }
          }
        }
        // The caught exception cleared the thread's interrupt status, so it is restored here for
        // callers to see.
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
      }
    }
  }

  @Override
  public void execute(Runnable runnable) {
    delegate.execute(runnable);
  }

  @Override
  public List invokeAll(Collection callables) throws InterruptedException {
    return delegate.invokeAll(callables);
  }

  @Override
  public Object invokeAny(Collection collection) throws InterruptedException, ExecutionException {
    return delegate.invokeAny(collection);
  }

  @Override
  public boolean isShutdown() {
    return delegate.isShutdown();
  }

  @Override
  public boolean isTerminated() {
    return delegate.isTerminated();
  }

  @Override
  public void shutdown() {
    delegate.shutdown();
  }

  @Override
  public List shutdownNow() {
    return delegate.shutdownNow();
  }

  @Override
  public Future submit(Runnable runnable) {
    return delegate.submit(runnable);
  }

  @Override
  public String toString() {
    return delegate.toString();
  }

  @Override
  public List invokeAll(Collection callables, long l, TimeUnit unit) throws InterruptedException {
    return delegate.invokeAll(callables, l, unit);
  }

  @Override
  public Object invokeAny(Collection collection, long l, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    return delegate.invokeAny(collection, l, unit);
  }

  @Override
  public Future submit(Runnable runnable, Object obj) {
    return delegate.submit(runnable, obj);
  }

  @Override
  public Future submit(Callable callable) {
    return delegate.submit(callable);
  }
}
