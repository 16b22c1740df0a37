/*
 * Declares no members, so implementers gain only the type itself.
 */
package app.host

interface CardQueries
