package app.json

object GsonUtils {
    @JvmStatic
    fun <T> toList(item: T): List<T> = listOf(item)

    @JvmStatic
    fun <T : Comparable<*>> compare(a: T?, b: T?): Int = compareValues(a, b)
}
