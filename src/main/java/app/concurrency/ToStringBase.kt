/*
 * Gives subclasses a toString naming only the wrapped object's class.
 */
package app.concurrency

// Prints the simple class name of the object it wraps.
internal open class ToStringBase(private val obj: Any) {
    override fun toString(): String = obj.javaClass.simpleName
}
