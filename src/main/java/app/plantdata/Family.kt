package app.plantdata

/**
 * Familie Data class
 */
data class Family(
    val recordId: Int?,
    val botFamilyName: String?, // family name in botanical latin
    val deFamily: String?, // german name
    val enFamily: String?, // english name
    val synFamily: String? // synonymous
){
    /**
     * Prints under the Familie label; a new property stays out of this text until it is added
     * here.
     */
    override fun toString(): String =
        "Familie(id=$recordId, botFamilyName=$botFamilyName, deFamily=$deFamily, " +
                "enFamily=$enFamily, synFamily=$synFamily)"
}
