/*
 * Finishes the out task on the classic box screen. The view model's applySelectionState(false) and
 * clearSelection run on the caller's dispatcher; then, on the main thread, the adapter is refilled
 * with getCardsWithFlag(true) and a long toast confirms.
 */
package app.ui.lists

import android.widget.Toast
import ch.qualadex.florabox.R
import ch.qualadex.florabox.ui.cards.BoxFragmentClassic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClassicOutTaskLambda(private val classic: BoxFragmentClassic) {
    suspend operator fun invoke() {
        // Passes false and reports with the out-done message, like OutTaskLambda rather than the
        // inbox task.
        classic.viewModel.applySelectionState(false)
        classic.viewModel.clearSelection()
        // The adapter and Toast are touched only on the main thread.
        withContext(Dispatchers.Main) { ClassicTaskDoneAction(classic).invoke() }
    }

    class ClassicTaskDoneAction(private val classic: BoxFragmentClassic) {
        operator fun invoke() {
            // Reload the flagged cards into the adapter before refreshing
            classic.adapter.apply {
                // Replacing the items before notifying makes the redraw match what the view model
                // now holds.
                setItems(classic.viewModel.getCardsWithFlag(true))
                notifyDataSetChanged()
            }
            // requireContext throws if the fragment is no longer attached when this runs.
            Toast.makeText(
                classic.requireContext(),
                classic.getString(R.string.box_task_out_done),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
