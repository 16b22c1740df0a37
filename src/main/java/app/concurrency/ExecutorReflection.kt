/*
 * Looks up ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy by reflection once, at object
 * initialization, and keeps null if the lookup throws.
 */
package app.concurrency

import java.lang.reflect.Method
import java.util.concurrent.ScheduledThreadPoolExecutor

internal object ExecutorReflection {
    val removeOnCancelMethod: Method?

    init {
        removeOnCancelMethod = runCatching {
            ScheduledThreadPoolExecutor::class.java.getMethod("setRemoveOnCancelPolicy", Boolean::class.java)
        }.getOrNull()
    }
}
