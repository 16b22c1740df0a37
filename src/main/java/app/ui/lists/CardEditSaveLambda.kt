/*
 * Saves the fragment's edited card through the repository, then, on the main dispatcher, shows a
 * long toast, clears the view model's card list and goes back.
 */
package app.ui.lists

import android.widget.Toast
import ch.qualadex.florabox.R
import ch.qualadex.florabox.ui.cards.CardEditFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CardEditSaveLambda(private val fragment: CardEditFragment) {
    suspend operator fun invoke() {
        // A null card skips the update, yet the done steps below still run.
        fragment.card?.let {
            fragment.viewModel.repository.updateCard(it)
        }

        withContext(Dispatchers.Main) {
            CardEditDoneAction(fragment).invoke()
        }

    }


    class CardEditDoneAction(val fragment: CardEditFragment) {
        operator fun invoke() {
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.card_updadet),
                Toast.LENGTH_LONG
            ).show()

            fragment.viewModel.cards.clear()
            fragment.requireActivity().onBackPressed()
        }
    }

}
