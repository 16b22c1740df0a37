package app.collect

import java.util.AbstractList

internal abstract class AbstractIndexedList<E> : AbstractList<E>()
{
	/**
	 * The list's size is whatever the subclass reports as count.
	 */
	override val size:Int
		get() = count
	abstract val count:Int
	abstract fun getItem(index:Int):E
	/**
	 * The subclass only reads items, so removal is refused rather than reported as done.
	 */
	override fun removeAt(index:Int):E = throw UnsupportedOperationException("removeAt")
}
