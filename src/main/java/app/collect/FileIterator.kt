package app.collect

import java.util.NoSuchElementException

enum class State
{
	Ready,
	NotReady,
	Done,
	Failed
}

abstract class FileIterator<T> : Iterator<T>
{
	var state = State.NotReady
	var next:T? = null

	// stores the following element in next and sets state to Ready, or sets state to Done when none is left
	protected abstract fun computeNext()

	override fun hasNext():Boolean
	{
		require(state!=State.Failed)
		return when(state)
		{
			State.Done -> false
			State.Ready -> true
			else ->
			{
				// State is marked Failed first, so if computeNext throws, later hasNext calls fail
				// the require instead of retrying.
				state = State.Failed
				computeNext()
				state==State.Ready
			}
		}
	}

	override fun next():T
	{
		if(!hasNext()) throw NoSuchElementException()
		state = State.NotReady
		@Suppress("UNCHECKED_CAST")
		return next as T
	}
}
