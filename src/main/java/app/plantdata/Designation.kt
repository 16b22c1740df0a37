package app.plantdata

/**
 * Bezeichnung Data class
 */
data class Designation(
    @JvmField val recordId: Int?,
    val genus: String?, // genus name
    val species: String?, // species name
    val subspecies: String?, // subsp name
    val varietyName: String?, // bezeichnung Var
    val crossing: Int?, // Id of crossing position
    val extra: String?, // extra information
    val familyId: Int?, // Id of family
    val designationDe: String?, // designation in german
    val designationEn: String?, // designation in english
    val designationSyn: String?, // synonym for designation
    val ipni: String? // IPNI reference
) {
    /**
     * Only the text is replaced; equals, hashCode and copy still cover all twelve properties.
     * Labels are fixed strings, so renaming a property leaves this output unchanged.
     */
    override fun toString(): String =
        "Bezeichnung(id=$recordId, gattung=$genus, art=$species, subsp=$subspecies, " +
                "bezVar=$varietyName, kreuzung=$crossing, weiteres=$extra, famId=$familyId, " +
                "bezeichnungDe=$designationDe, bezeichnungEn=$designationEn, " +
                "bezeichnungSyn=$designationSyn, ipni=$ipni)"
}
