/*
 * A list record in which title, note, categorie and modifydate can be changed, while id, date and
 * the plant ids are fixed.
 */
package ch.qualadex.florabox.myjson

import androidx.annotation.Keep

@Keep
data class MeineListe(
    var title: String?,
    val id: String,
    var note: String?,
    var categorie: String?,
    val date: String?,
    var modifydate: String?,
    val plants: List<Int>
)
