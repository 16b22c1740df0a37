/*
 * Sets the selection state to true through the view model and clears the selection, then on the
 * main dispatcher redraws the box list and shows a long completion toast.
 */
package app.ui.lists

import android.widget.Toast
import ch.qualadex.florabox.R
import ch.qualadex.florabox.ui.cards.BoxFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Applies the inbox task to the selected cards, then refreshes the list and reports completion.
 */

class InboxTaskLambda(private val fragment: BoxFragment) {
    suspend operator fun invoke() {
        // Passing true marks the inbox case; the out task passes false to this same call.
        fragment.viewModel.applySelectionState(true)
        fragment.viewModel.clearSelection()

        withContext(Dispatchers.Main) { InboxTaskDoneAction(fragment).invoke() }

    }

    class InboxTaskDoneAction(private val fragment: BoxFragment) {
        operator fun invoke() {
            fragment.adapter.notifyDataSetChanged()
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.box_inbox_task_done),
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
