package app.range

class IntProgression(first: Int, last: Int) :
    IntProgressionBase(first, last, 1) {

    /**
     * Checks if this progression is empty.
     *
     * Ranges with `first` greater than `last` are **empty**.
     *
     * @return `true` if this progression doesn't contain any element, `false` otherwise.
     */
    override fun isEmpty(): Boolean = first > last

    /**
     * All empty progressions are equal, e.g. 1..0 equals 5..2; hashCode returns -1 for every empty
     * one to match.
     */
    override fun equals(other: Any?): Boolean =
        other is IntProgression && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    /**
     * e.g. 2..5 hashes to 31*2+5 = 67.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String =
        "$first..$last"

    companion object Companion {
        /** An empty progression representing an empty range. */
        val EMPTY: IntProgression = IntProgression(1, 0)
    }
}
