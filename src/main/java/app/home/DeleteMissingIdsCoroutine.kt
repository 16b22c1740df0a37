/*
 * Deletes every card whose id is in the view model's missingIds, one deleteById call each. It then
 * empties that list and redraws the home screen on the main thread.
 */
package app.home

import ch.qualadex.florabox.ui.home.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// "Delete id" of the unknown-id dialog: removes the box cards of the unknown ids, then recounts
class DeleteMissingIdsCoroutine(private val fragment: HomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        viewModel.missingIds.forEach { viewModel.repository.boxDao.deleteById(it) }
        // Emptied only after the loop, so the list is not changed while forEach walks it.
        viewModel.missingIds.clear()
        withContext(Dispatchers.Main) {
            fragment.refreshView()
        }
    }
}
