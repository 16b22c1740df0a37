package app.plantdata

/**
 * Bild Data class
 */
data class Picture(
    val recordId: Int?,
    val fileName: String?, // filename
    val designationId: Int?, // id for designation
    val sortId: Int?, // id for sort (variation)
    val groupId: Int?, // id for group of pictures
    val pictureTime: Int?, // time of picture
    val location: Int?, // location id of picture
    val locationDetailDe: String?, // detail of location
    val locationDetailEn: String?,
    val recognitionValue: Int?, // the recognition value for this picture
    val plantPart: Int?, // the id of the plant part
    val pictureDescription: Int? // description of picture
){
    /**
     * Prints German labels, e.g. recognitionValue appears as erkennungswert. Every property is
     * listed by hand, so one added to the constructor is missing from the text until added here
     * too.
     */
    override fun toString(): String =
        "Bild(id=$recordId, bildFile=$fileName, BildbezId=$designationId, " +
                "bildSorteId=$sortId, bildGruppeId=$groupId, bildZeit=$pictureTime, " +
                "location=$location, locationDetailDe=$locationDetailDe, " +
                "locationDetailEn=$locationDetailEn, erkennungswert=$recognitionValue, "+
                "pflanzenteil=$plantPart, bildBeschreibung=$pictureDescription)"
}
