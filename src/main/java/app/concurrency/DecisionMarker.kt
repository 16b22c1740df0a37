/*
 * NO_DECISION is one unique sentinel object, recognisable only by identity comparison.
 */
package app.concurrency

internal object DecisionMarker {
    @JvmField
    val NO_DECISION: Any = Any()
}
