package app.plantdata

/**
 * The var fields take part in equals and hashCode, so changing one changes both.
 */
data class Card(
    val recordId: Int?,
    val plantId: Int,
    val dateCreation: String,
    var level: Int,
    var active: Int,
    var synonym: String?,
    var note1: String?,
    var note2: String?,
    var dateQuery: String?,
    var yearUnit: Int?,
    var dayUnit: Int?,
    var idUnit: String?
    ) {
    /**
     * Every property is listed by hand; add new ones here.
     */
    override fun toString(): String =
        "Card(id=$recordId, plantId=$plantId, dateCreation=$dateCreation, " +
                "level=$level, active=$active, syn=$synonym, " +
                "note1=$note1, note2=$note2, dateQuery=$dateQuery, " +
                "yearUnit=$yearUnit, dayUnit=$dayUnit, idUnit=$idUnit)"
}
