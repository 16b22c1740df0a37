package app.plantdata

/**
 * Areal Data class
 */
data class Area(
    val recordId: Int?,
    val deName: String?, // german name
    val enName: String?  // english name
){
    /**
     * Labels differ from property names; a new property must be added here by hand.
     */
    override fun toString(): String = "Areal(id=$recordId, deAreal=$deName, enAreal=$enName)"
}
