/*
 * Asks the view model to change card levels to the given level and clear the selection, then
 * redraws the whole list on the main dispatcher.
 */
package app.ui.lists

import ch.qualadex.florabox.ui.cards.BoxFragmentClassic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClassicLevelChangeLambda(
    private val classic: BoxFragmentClassic,
    private val level: Int
) {
    suspend operator fun invoke() {
        classic.viewModel.changeLevelOfCards(level)
        classic.viewModel.clearSelection()
        // The adapter redraw touches views, so it runs on the main thread.
        withContext(Dispatchers.Main) { ClassicLevelChangeRefreshAction(classic).invoke() }
    }

    class ClassicLevelChangeRefreshAction(private val classic: BoxFragmentClassic) {
        operator fun invoke() {
            classic.adapter.notifyDataSetChanged()
        }
    }
}
