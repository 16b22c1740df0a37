package app.plantdata

/**
 * Beschreibung Data class
 */
data class Description(
    val recordId: Int?,
    val designationId: Int?, // bezeichnungID
    val originId: Int?, // areal Id
    val habitus: Int?, // habitus Id
    val heightFrom: Int?, // heightFrom
    val heightTo: Int?, // heightTo
    val noteDe: String?, // note german
    val noteEn: String?,  // note english
    val leafLengthFrom: Int?, // length of leaf
    val leafLengthTo: Int?, // length of leaf
    val note2De: String?, // note2 german
    val note2En: String?  // note 2 english
){
    /**
     * Written by hand so the text keeps German labels, e.g. originId prints as heimatId. A
     * property added to the constructor stays out of the text until added here.
     */
    override fun toString(): String =
        "Beschreibung(id=$recordId, bezeichnungId=$designationId, heimatId=$originId, " +
                "habitus=$habitus, hoeheVon=$heightFrom, hoeheBis=$heightTo, " +
                "hinweisDe=$noteDe, hinweisEn=$noteEn, blattlaengeVon=$leafLengthFrom, " +
                "blattlaengeBis=$leafLengthTo, hinweis2De=$note2De, hinweis2En=$note2En)"
}
