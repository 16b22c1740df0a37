package e4

object s0_2 {
    // Marks a lazy value that is not computed yet.
    @JvmField
    val b: Any = Any()
}
