/*
 * Marks a ValueSource of V as typed and adds no members.
 */
package app.value

interface TypedValue<V> : ValueSource<V> {
}
