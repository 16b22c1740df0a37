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
	override fun removeAt(index:Int):E = getItem(index)
}
