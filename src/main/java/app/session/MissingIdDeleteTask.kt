/*
 * Processes the view model's first stack card and then leaves the session solution screen for
 * home. run suspends through both steps, so its caller resumes only after the navigation has been
 * issued.
 */
package app.session

import androidx.navigation.fragment.findNavController
import ch.qualadex.florabox.R
import ch.qualadex.florabox.session.SessionSolutionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MissingIdDeleteTask(
    private val fragment: SessionSolutionFragment,
) {

    suspend fun run() {

        val viewModel = fragment.viewModel

        // The card is processed before leaving the screen. Navigation is switched to the main
        // thread because NavController must be driven from it.
        viewModel.processFirstStackCard()

        withContext(Dispatchers.Main) {

            fragment.findNavController().navigate(
                R.id.action_sessionSolutionFragment_to_nav_home,
            )

        }

    }

}
