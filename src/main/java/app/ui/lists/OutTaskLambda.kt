/*
 * Sets the selection state to false through the view model and clears the selection, then, back on
 * the main dispatcher, redraws the box list and shows a long toast for the finished out task.
 */
package app.ui.lists

import android.widget.Toast
import ch.qualadex.florabox.R
import ch.qualadex.florabox.ui.cards.BoxFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OutTaskLambda(private val fragment: BoxFragment) {
    suspend operator fun invoke() {
        // False is the counterpart of the inbox task's true.
        fragment.viewModel.applySelectionState(false)
        fragment.viewModel.clearSelection()
        withContext(Dispatchers.Main) {
            OutTaskDoneAction(fragment).invoke()
        }
    }

    class OutTaskDoneAction(private val fragment: BoxFragment) {
        operator fun invoke() {
            fragment.adapter.notifyDataSetChanged()

                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.box_task_out_done),
                    Toast.LENGTH_LONG
                ).show()
        }

    }
}
