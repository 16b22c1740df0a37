/*
 * Renders an object's identity hash code in hex, unaffected by any overridden hashCode.
 */
package app.concurrency

internal object DebugUtils {
    fun hexAddress(obj: Any): String = Integer.toHexString(System.identityHashCode(obj))
}
