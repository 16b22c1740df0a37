package c5

import java.io.Serializable

/**
 * Represents a generic pair of two values.
 *
 * Two pairs are equal if both their components are equal.
 *
 * @param A type of the first value.
 * @param B type of the second value.
 * @property d_3 First value.
 * @property e Second value.
 */
public class c_2<out A, out B>(
    public val d_3: A,
    public val e: B
) : Serializable {

    /**
     * Returns string representation of the pair including its [d_3] and [e] values.
     */
    public override fun toString(): String = "($d_3, $e)"

    /**
     * Type arguments are not checked at runtime, so any c_2 with equal components is equal.
     */
    public override fun equals(other: Any?): Boolean = other is c_2<*, *> && this.d_3 == other.d_3 && this.e == other.e

    /**
     * A null component hashes to 0. For example, component hashes 1 and 2 give 1*31+2 = 33.
     */
    public override fun hashCode(): Int = (d_3?.hashCode() ?: 0) * 31 + (e?.hashCode() ?: 0)
}
