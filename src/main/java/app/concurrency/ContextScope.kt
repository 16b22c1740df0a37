/*
 * Wraps a given CoroutineContext as a CoroutineScope that exposes it unchanged and names it in
 * toString.
 */
package app.concurrency

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

internal class ContextScope(context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext = context

    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}
