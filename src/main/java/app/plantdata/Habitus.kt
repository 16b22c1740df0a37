package app.plantdata

/**
 * Habitus Data class
 */
data class Habitus(
    val recordId: Int?,
    val deHabitus: String?, // german name
    val enHabitus: String? // english name
){
    /**
     * Lists every property by hand; new ones must be added here.
     */
    override fun toString(): String =
        "Habitus(id=$recordId, deHabitus=$deHabitus, enHabitus=$enHabitus)"
}
