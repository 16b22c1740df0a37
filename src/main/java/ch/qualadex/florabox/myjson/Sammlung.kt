/*
 * An immutable record in which every field may be null, including the integer id, zielzahl and
 * abgleich and both lists; @Keep stops code shrinking from renaming or removing it.
 */
package ch.qualadex.florabox.myjson

import androidx.annotation.Keep

@Keep
data class Sammlung(
    val id: Int?,
    val kategorie: String?,
    val category: String?,
    val land: String?,
    val country: String?,
    val listenname: String?,
    val listname: String?,
    val beschreibung: String?,
    val description: String?,
    val mehr: String?,
    val more: String?,
    val link: List<String>?,
    val zielzahl: Int?,
    val abgleich: Int?,
    val pflanzen: List<Int>?
)
