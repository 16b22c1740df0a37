/*
 * Holds one process-wide list of executors; track appends under the list's own lock, so threads
 * may call it concurrently.
 */
package app.common

import java.util.concurrent.ExecutorService

object ExecutorTracker {
    private val tracked = mutableListOf<ExecutorService>()

    // Keeps a reference to each executor handed out, so none of them is collected while in use.
    @JvmStatic
    fun track(executor: ExecutorService) {
        synchronized(tracked) { tracked.add(executor) }
    }
}
