/*
 * Holds one card record for a plant. plantId, recordId and dateCreation are fixed once built,
 * while level, active, the notes and the unit fields can change later.
 */
package app.plantdata

data class Card(
    @JvmField val recordId: Int?,
    @JvmField val plantId: Int,
    @JvmField val dateCreation: String,
    @JvmField var level: Int = 1,
    @JvmField var active: Int = 1,
    @JvmField var synonym: String? = null,
    @JvmField var note1: String? = null,
    @JvmField var note2: String? = null,
    @JvmField var dateQuery: String? = null,
    @JvmField var yearUnit: Int? = null,
    @JvmField var dayUnit: Int? = null,
    @JvmField var idUnit: String? = null
    ) {
    override fun toString(): String =
        "Card(id=$recordId, plantId=$plantId, dateCreation=$dateCreation, " +
                "level=$level, active=$active, syn=$synonym, " +
                "note1=$note1, note2=$note2, dateQuery=$dateQuery, " +
                "yearUnit=$yearUnit, dayUnit=$dayUnit, idUnit=$idUnit)"
}
