/*
 * Takes the first id of the shared view model's learningStack, loads that plant off the main
 * thread and fills three name views, or opens a dialog whose button goes to DialogClickListener
 * kind 1 when no plant has that id. The two answer buttons hand 1 for right and 0 for wrong to
 * AnswerClickHandler, and they are wired before any loading, so they respond even while the names
 * are still empty.
 */
package ch.qualadex.florabox.session

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.card.PlantTextFormatter
import app.listeners.DialogClickListener
import app.listeners.SharedViewModel
import ch.qualadex.florabox.R
import ch.qualadex.florabox.ui.home.SearchMenuProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Solution of the learning session: shows the names of the plant on top of the learning stack and
 * records the learner's answer for its card.
 */
class SessionSolutionFragment : Fragment() {

    companion object {
        const val DEFAULT_OFFSET = 0
    }

    val viewModel: SharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_session_solution, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().addMenuProvider(SearchMenuProvider(), viewLifecycleOwner, Lifecycle.State.RESUMED)
        view.findViewById<Button>(R.id.bt_solution_right).setOnClickListener(AnswerClickHandler(this, 1))
        view.findViewById<Button>(R.id.bt_solution_wrong).setOnClickListener(AnswerClickHandler(this, 0))
        // A null or empty stack ends here with no load and no dialog; the name views keep their
        // layout text, while the answer buttons set above stay active.
        val plantId = viewModel.learningStack?.firstOrNull() ?: return
        // The coroutine belongs to the view's lifecycle, so it is cancelled if the view goes away
        // before the load returns, and the views below are never touched after that.
        viewLifecycleOwner.lifecycleScope.launch {
            val plant = withContext(Dispatchers.IO) { viewModel.loadPlant(plantId) }
            if (plant == null) {
                AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.error_id_not_found))
                    .setMessage(getString(R.string.error_id_cause))
                    .setPositiveButton(getString(R.string.error_id_delete_id), DialogClickListener(this@SessionSolutionFragment, 1))
                    .show()
            } else {
                view.findViewById<TextView>(R.id.tv_solution_name).text = PlantTextFormatter().formatPlantName(plant)
                view.findViewById<TextView>(R.id.tv_solution_name_de).text = plant.designationDe
                view.findViewById<TextView>(R.id.tv_solution_name_en).text = plant.designationEn
            }
        }
    }
}
