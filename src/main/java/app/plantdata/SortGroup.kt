package app.plantdata

/**
 * Sortengruppe Data class
 */
data class SortGroup(
    val recordId: Int?,
    val designationId: Int?, // bezeichnungId
    val groupDe: String?, // german name
    val groupEn: String?, // english name
    val remarkDe: String?, // remark german
    val remarkEn: String? // remark english
){
    /**
     * Prints German labels, e.g. groupDe as gruppeDe; new properties must be added here by hand.
     */
    override fun toString(): String =
        "Sortengruppe(id=$recordId, bezeichnungId=$designationId, gruppeDe=$groupDe, " +
                "guppeEn=$groupEn, bemerkungDe=$remarkDe, bemerkungEn=$remarkEn)"
}
