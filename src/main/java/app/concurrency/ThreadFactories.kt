/*
 * DEFAULT exposes the JDK's default thread factory as one static field.
 */
package app.concurrency

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

object ThreadFactories {
    @JvmField
    val DEFAULT: ThreadFactory = Executors.defaultThreadFactory()
}
