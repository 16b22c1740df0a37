/*
 * Hands the plants of the fragment's current list to its view model's addCards when invoked as a
 * suspend block taking a coroutine scope.
 */
package app.lists

import ch.qualadex.florabox.ui.meine.MeineListenDetailFragment
import kotlinx.coroutines.CoroutineScope

class ListDetailPlantsCoroutine(private val fragment: MeineListenDetailFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.addCards(fragment.myList.plants)
    }
}
