package app.concurrency

internal object CursorUtil {
    @JvmField
    val NO_DECISION: Any = Any()
}
