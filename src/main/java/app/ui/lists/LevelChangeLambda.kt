/*
 * Follows the classic level change but for a box fragment: change card levels, clear the
 * selection, then redraw the list on the main dispatcher.
 */
package app.ui.lists

import ch.qualadex.florabox.ui.cards.BoxFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LevelChangeLambda(
    private val fragment: BoxFragment,
    private val level: Int
) {
    suspend operator fun invoke() {
        fragment.viewModel.changeLevelOfCards(level)
        fragment.viewModel.clearSelection()
        withContext(Dispatchers.Main) {
            LevelChangeRefreshAction(fragment).invoke()
        }
    }

    class LevelChangeRefreshAction(private val fragment: BoxFragment) {
        operator fun invoke() {
            fragment.adapter.notifyDataSetChanged()
        }
    }
}
