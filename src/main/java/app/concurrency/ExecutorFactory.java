/*
 * Creates an executor, typed as a plain Object that callers must cast.
 */
package app.concurrency;

public interface ExecutorFactory {
    Object createExecutor();
}
