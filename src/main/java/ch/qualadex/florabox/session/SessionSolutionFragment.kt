package ch.qualadex.florabox.session

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.card.PlantTextFormatter
import app.listeners2.DialogClickListener
import app.listeners2.SharedViewModel
import app.storage.FileStore
import ch.qualadex.florabox.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Solution of the learning session: shows the names of the plant on top of the learning stack and
 * records the learner's answer for its card.
 */
class SessionSolutionFragment : Fragment(), View.OnClickListener {

    companion object {
        const val DEFAULT_OFFSET = 0
    }

    val viewModel: SharedViewModel by activityViewModels()
    private lateinit var btRight: Button
    private lateinit var btWrong: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_session_solution, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btRight = view.findViewById(R.id.bt_solution_right)
        btRight.setOnClickListener(this)
        btWrong = view.findViewById(R.id.bt_solution_wrong)
        btWrong.setOnClickListener(this)
        val plantId = viewModel.learningStack?.firstOrNull() ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val plant = withContext(Dispatchers.IO) { viewModel.loadCategory(plantId) }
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

    // Records the answer, takes the plant off the stack and goes on to the next plant or home.
    override fun onClick(v: View) {
        val success = v === btRight
        lifecycleScope.launch(Dispatchers.IO) {
            val stack = viewModel.learningStack
            viewModel.updateCard(success, stack?.firstOrNull(), false)
            if (!stack.isNullOrEmpty()) stack.removeAt(0)
            if (stack.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    findNavController().navigate(R.id.action_sessionSolutionFragment_to_nav_home)
                }
            } else {
                val sharedPref = requireActivity().getSharedPreferences("ch.pflanzplanzer.florabox.SHARED_FILE", Context.MODE_PRIVATE)
                viewModel.selectCards(sharedPref.getInt(getString(R.string.shared_season), 0),
                    sharedPref.getInt(getString(R.string.shared_parts), 0))
                val pictures = viewModel.cardsForOverview
                val dir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                if (dir != null && !pictures.isNullOrEmpty()) {
                    viewModel.bitmapCache = FileStore(dir).loadBitmaps(pictures)
                }
                withContext(Dispatchers.Main) {
                    // The pictures screen of the last plant is replaced by the next one
                    findNavController().navigate(R.id.showPlantsFragment, null,
                        NavOptions.Builder().setPopUpTo(R.id.showPlantsFragment, true).build())
                }
            }
        }
    }
}
