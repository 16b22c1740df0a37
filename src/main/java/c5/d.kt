package c5

import java.io.Serializable

/**
 * An outcome that is either a success or a failure wrapping a [Throwable] in [a_2].
 * @param T the type of value that can be held when the outcome is successful.
 */
public class d<out T> : Serializable {

	public class a_2(
        /**
         * The contained [Throwable] exception.
         */
		@JvmField public val d_3: Throwable
	) : Serializable {
		/**
		 * Two failures are equal when their Throwables are equal. Throwable compares by identity
		 * unless a subclass overrides equals.
		 */
		public override fun equals(other: Any?): Boolean = other is a_2 && d_3 == other.d_3
		public override fun hashCode(): Int = d_3.hashCode()
		public override fun toString(): String = "Failure($d_3)"
	}
}

/**
 * Returns the exception of a failed outcome, or `null` for any other value.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun a(result: Any?): Throwable? =
    when (result) {
        is d.a_2 -> result.d_3
        else -> null
    }
