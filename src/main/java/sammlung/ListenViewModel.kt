/*
 * allItems stays empty until a caller assigns it; filterByCategory returns a new list of the items
 * whose kategorie equals the given string exactly, empty when none match.
 */
package sammlung

import androidx.lifecycle.ViewModel
import ch.qualadex.florabox.myjson.Sammlung

/**
 * Holds the collections of sammlung.json for ListenFragment.
 */
class ListenViewModel : ViewModel() {

    var allItems: List<Sammlung> = emptyList()

    /**
     * Always starts again from allItems, so successive category filters don't stack.
     */
    fun filterByCategory(category: String): List<Sammlung> {
        return allItems.filter { it.kategorie == category }
    }
}
