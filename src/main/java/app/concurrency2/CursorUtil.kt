package app.concurrency2

internal object CursorUtil {
    @JvmField
    val NO_DECISION: Any = Any()
}
