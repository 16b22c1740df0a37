/*
 * Declares no members; V is a type parameter for implementers only.
 */
package app.value

interface ValueSource<V>
