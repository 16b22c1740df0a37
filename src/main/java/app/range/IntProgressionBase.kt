/*
 * Holds an integer progression's first and last values; subclasses define isEmpty.
 */
package app.range

abstract class IntProgressionBase(val first: Int, val last: Int, step: Int) {
    abstract fun isEmpty(): Boolean
}
