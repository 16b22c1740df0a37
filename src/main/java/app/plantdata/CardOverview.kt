/*
 * Holds a card's id, name, level and inBox flag, plus a mutable selectedForTask flag that starts
 * false.
 */
package app.plantdata

data class CardOverview(
        val recordId: Int?,
        var name: String?,
        var level: Int?,
        var inBox: Boolean?,
        var selectedForTask: Boolean = false
){
        override fun toString(): String {
                return "CardOverview(id=$recordId, name=$name, level=$level, inBox=$inBox, " +
                        "selectedForTask=$selectedForTask)"
        }
}
