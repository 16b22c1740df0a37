/*
 * Provides one lazily created shared executor object whose main-thread posting and main-thread
 * checks are forwarded to whatever `delegate` currently holds. `getInstance` uses double-checked
 * locking on the volatile `instance`, so concurrent first calls create only one object. The static
 * `executor` looks up that object on every task, so replacing `delegate` redirects later tasks
 * too.
 */
package app.concurrency;

import androidx.arch.core.executor.DefaultTaskExecutor;
import executor.BaseTaskExecutor;

import java.util.concurrent.Executor;

public final class TaskExecutor extends BaseTaskExecutor {
    public static volatile TaskExecutor instance;
    public static final DelegatingExecutor executor = new DelegatingExecutor();
    // Both fields start out pointing at the same default executor.
    public DefaultTaskExecutor delegate = new DefaultTaskExecutor();
    public DefaultTaskExecutor defaultDelegate = delegate;

    public static TaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    // Hands each task to the current delegate of the shared instance.
    public static final class DelegatingExecutor implements Executor {
        @Override
        public void execute(Runnable runnable) {
            // The instance is resolved per call rather than cached, so a delegate swapped in after
            // startup receives every later task on its disk I/O executor.
            TaskExecutor.getInstance().delegate.executeOnDiskIO(runnable);
        }
    }
}
