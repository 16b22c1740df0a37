package app.range

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
class IntProgressionIterator(
    first: Int,
    last: Int,
    val step: Int
) : IntIterator() {
    val last = last
    /**
     * An empty progression (first beyond last in the step's direction) starts next at last with
     * hasMore false, so nextInt throws at once.
     */
    var next =
        if (step > 0) (if (first > last) last else first) else (if (first < last) last else first)
    var hasMore = if (step > 0) first <= last else first >= last

    override fun hasNext(): Boolean = hasMore

    override fun nextInt(): Int {
        val value = next
        if (value == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next += step
        }
        return value
    }
}
