/*
 * perform takes the affected object and returns a result of any type.
 */
package app.concurrency

// An operation stored in a node's next link; any thread that meets it helps to complete it.
internal abstract class OpDescriptor {
    abstract fun perform(affected: Any?): Any?
}
