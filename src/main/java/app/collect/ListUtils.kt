package app.collect

object ListUtils {
    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> first(items: List<T>): T = items.first()
}
