/*
 * Wraps the detail screen's call to removeCards with its list's plants in a suspend block of the
 * shape a coroutine launch accepts.
 */
package app.lists

import ch.qualadex.florabox.ui.meine.MeineListenDetailFragment
import kotlinx.coroutines.CoroutineScope

class ListDetailRemovePlantsCoroutine(private val fragment: MeineListenDetailFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Counterpart of ListDetailPlantsCoroutine: removes this list's plants from the cards
        // instead of adding them.
        fragment.viewModel.removeCards(fragment.myList.plants)
    }
}
