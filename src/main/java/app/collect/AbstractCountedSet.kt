/*
 * A set whose size is whatever count its subclass reports.
 */
package app.collect

import java.util.AbstractSet

internal abstract class AbstractCountedSet<E> : AbstractSet<E>()
{
	override val size: Int
		get() = count
	abstract val count:Int
}
