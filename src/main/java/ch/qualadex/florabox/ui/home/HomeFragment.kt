/*
 * Reads its options from a private SharedPreferences file and shows the level counts of box or
 * list mode: refreshView fills numbers or nextUnitNumbers on the IO dispatcher, and the helper
 * functions copy them into the views on the main thread. Start builds the learning stack in the
 * view model, passes season and parts to selectCards and loads the listed pictures from external
 * storage. Only when every picture loads are the bitmaps put into the view model and the plant
 * screen opened; otherwise the no-cards or the error dialog appears.
 */
package ch.qualadex.florabox.ui.home

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.home.PartsLimitClickListener
import app.home.ReviewFlowListener
import app.home.SeasonClickListener
import app.listeners.ClickListener
import app.listeners.SharedViewModel
import app.storage.FileStore
import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.MeineListe
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Start screen: the card counts per level, the box/list switch, the session options and the start
 * of a learning session.
 */
class HomeFragment : Fragment() {

    companion object {
        const val DEFAULT_VALUE = 0
        // New cards a session takes while the limit is on
        const val NEW_CARDS_LIMIT = 10
    }

    val viewModel: SharedViewModel by createViewModelLazy(SharedViewModel::class,
        ActivityViewModelStoreGetter(this), ActivityDefaultsGetter(this), ViewModelFactoryGetter(this))

    lateinit var sharedPref: SharedPreferences
    lateinit var tvForSwitch: TextView
    lateinit var textViewLimit: TextView
    lateinit var buttonSelectLists: Button
    lateinit var btHelp: Button
    lateinit var imageParts: ImageView
    lateinit var textViewB1: TextView
    lateinit var textViewB2: TextView
    lateinit var textViewB3: TextView
    lateinit var textViewB4: TextView
    lateinit var textViewB5: TextView
    lateinit var textViewTotal: TextView
    private lateinit var buttonSeason: Button

    // Five level counts, then their total
    val numbers = IntArray(6)
    /**
     * Same layout as numbers, filled in list mode from the plants of the lists to learn.
     */
    val nextUnitNumbers = IntArray(6)

    /**
     * Set only through applySeason and applyParts, and read by startSession as the arguments of
     * selectCards.
     */
    private var season = 0
    private var parts = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().addMenuProvider(SearchMenuProvider(), viewLifecycleOwner, Lifecycle.State.RESUMED)
        sharedPref = requireActivity().getSharedPreferences("ch.pflanzplanzer.florabox.SHARED_FILE", Context.MODE_PRIVATE)

        tvForSwitch = view.findViewById(R.id.bt_home_switch)
        tvForSwitch.setOnClickListener(ClickListener(this, 4))
        buttonSelectLists = view.findViewById(R.id.bt_home_select_lists)
        buttonSelectLists.setOnClickListener { findNavController().navigate(R.id.meineListenLernen) }
        btHelp = view.findViewById(R.id.bt_home_help)
        btHelp.setOnClickListener { findNavController().navigate(R.id.helpFragment) }
        textViewB1 = view.findViewById(R.id.tv_home_b1)
        textViewB2 = view.findViewById(R.id.tv_home_b2)
        textViewB3 = view.findViewById(R.id.tv_home_b3)
        textViewB4 = view.findViewById(R.id.tv_home_b4)
        textViewB5 = view.findViewById(R.id.tv_home_b5)
        textViewTotal = view.findViewById(R.id.tv_home_total)

        buttonSeason = view.findViewById(R.id.bt_home_season)
        buttonSeason.setOnClickListener {
            AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.home_season))
                .setItems(R.array.home_seasons, SeasonClickListener(this, 1))
                .show()
        }
        imageParts = view.findViewById(R.id.iv_home_parts)
        view.findViewById<Button>(R.id.bt_home_parts).setOnClickListener {
            AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.home_parts))
                .setItems(R.array.home_parts, PartsLimitClickListener(this, 1))
                .show()
        }
        textViewLimit = view.findViewById(R.id.tv_home_limit)
        textViewLimit.setOnClickListener {
            AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.home_limit_title))
                .setPositiveButton(getString(R.string.home_limit_on)) { _, _ ->
                    sharedPref.edit().putBoolean(getString(R.string.shared_limite), true).apply()
                    textViewLimit.text = getString(R.string.home_limit_on)
                    // refreshView must come after the store above, as it reads the flag again to
                    // decide whether the total shows the stack size.
                    refreshView()
                }
                .setNegativeButton(getString(R.string.limit_no), PartsLimitClickListener(this, 2))
                .show()
        }
        view.findViewById<Button>(R.id.bt_home_start).setOnClickListener { startSession() }

        // The stored index goes straight into the home_seasons array, so it must lie within that
        // array; with nothing stored it is 0, the first entry.
        applySeason(sharedPref.getInt(getString(R.string.shared_season), 0))
        val storedParts = sharedPref.getInt(getString(R.string.shared_parts), 0)
        // applyParts can only hide the image, so showing it for a stored non-zero choice happens
        // here, before the call.
        if (storedParts != 0) imageParts.visibility = View.VISIBLE
        applyParts(storedParts)
        textViewLimit.text = if (sharedPref.getBoolean(getString(R.string.shared_limite), false))
            getString(R.string.home_limit_on) else getString(R.string.limit_no)
        updateBoxMode()

        // The review is asked for until it completed or failed twice (ReviewFlowListener, MultiCallback)
        if (sharedPref.getInt("state_review", 0) != 12000062) {
            val manager = ReviewManagerFactory.create(requireContext())
            @Suppress("UNCHECKED_CAST")
            manager.requestReviewFlow().addOnCompleteListener(
                ReviewFlowListener(manager, this) as OnCompleteListener<ReviewInfo>)
        }
    }

    fun applySeason(which: Int) {
        season = which
        buttonSeason.text = resources.getStringArray(R.array.home_seasons)[which]
    }

    fun applyParts(which: Int) {
        parts = which
        // Never sets the image visible; a non-zero choice leaves the visibility as it is.
        if (which == 0) imageParts.visibility = View.GONE
    }

    /**
     * Shows the views of the stored mode (box or lists) and reloads the counts.
     */
    fun updateBoxMode() {
        // A missing box preference counts as box mode, the same default refreshView and
        // buildLearningStack use.
        if (sharedPref.getBoolean(getString(R.string.box), true)) {
            tvForSwitch.text = getString(R.string.box_klassisch)
            buttonSelectLists.visibility = View.GONE
            btHelp.visibility = View.GONE
        } else {
            tvForSwitch.text = getString(R.string.listen_neu)
            buttonSelectLists.visibility = View.VISIBLE
            btHelp.visibility = View.VISIBLE
        }
        refreshView()
    }

    /**
     * Box mode counts the box's cards per level, list mode the cards of the lists to learn; with the
     * limit on, the total shows the size of the next session.
     */
    fun refreshView() {
        // Runs on IO because the counts come from the view model's loads; every view update goes
        // through withContext(Dispatchers.Main).
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            if (sharedPref.getBoolean(getString(R.string.box), true)) {
                for (level in 1..5) numbers[level - 1] = viewModel.loadCardCount(level)
                // Example: counts 3, 0, 2, 1 and 4 give a total of 10 at index 5.
                numbers[5] = numbers.take(5).sum()
                withContext(Dispatchers.Main) { setNumbers(this@HomeFragment) }
            } else {
                val plants = plantsOfListsToLearn()
                // No chosen list, no lists file or lists without plants all end here with every
                // view at 0.
                if (plants.isEmpty()) {
                    withContext(Dispatchers.Main) { resetNumbers(this@HomeFragment) }
                } else {
                    for (level in 1..5) nextUnitNumbers[level - 1] = viewModel.countCardsByLevel(level, plants)
                    nextUnitNumbers[5] = nextUnitNumbers.take(5).sum()
                    withContext(Dispatchers.Main) { setNextUnitNumbers(this@HomeFragment) }
                }
            }
            // Comes after the counts in the same coroutine, so the stack size overwrites the total
            // that setNumbers or setNextUnitNumbers just wrote; with the limit off the sum stays.
            if (sharedPref.getBoolean(getString(R.string.shared_limite), false)) {
                buildLearningStack()
                withContext(Dispatchers.Main) {
                    setTotalText(this@HomeFragment, viewModel.learningStack?.size)
                }
            }
        }
    }

    private fun startSession() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The stack is rebuilt on every start, so mode and limit changes since the last
            // refresh take effect.
            buildLearningStack()
            val stack = viewModel.learningStack
            // A null stack is treated like an empty one and returns before selectCards is called.
            if (stack.isNullOrEmpty()) {
                withContext(Dispatchers.Main) { showNoCardsDialog(this@HomeFragment) }
                return@launch
            }
            viewModel.selectCards(season, parts)
            val pictures = viewModel.plantPictures
            val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // Without a pictures directory the map stays empty, so any non-empty picture list
            // fails the size check below; e.g. 5 pictures with only 4 loaded bitmaps also fail it.
            val bitmaps = if (dir != null && !pictures.isNullOrEmpty()) FileStore(dir).loadBitmaps(pictures)
                else mutableMapOf()
            if (pictures.isNullOrEmpty() || bitmaps.size < pictures.size) {
                // Only the first stack id is checked at first; the full scan over the stack runs
                // only when that id is unknown.
                val plant = viewModel.loadPlant(stack[0])
                if (plant == null) {
                    // Every id of the stack that the plant data doesn't know
                    viewModel.missingIds.clear()
                    // missingIds is cleared above so ids found on an earlier start don't stay in
                    // it; each id is loaded again, one query per id.
                    for (id in stack) if (viewModel.loadPlant(id) == null) viewModel.missingIds.add(id)
                }
                withContext(Dispatchers.Main) { showErrorDialog(plant, this@HomeFragment) }
            } else {
                // The cache is set only on this path, right before navigating, so it is only
                // replaced when bitmaps.size reaches pictures.size.
                viewModel.bitmapCache = bitmaps
                withContext(Dispatchers.Main) { navigateToShowPlants(this@HomeFragment) }
            }
        }
    }

    /**
     * Chooses one of four setLearningStack overloads: box or list mode, each with or without
     * NEW_CARDS_LIMIT; levels 1 to 5 are always passed.
     */
    private suspend fun buildLearningStack() {
        val levels = listOf(1, 2, 3, 4, 5)
        val limit = sharedPref.getBoolean(getString(R.string.shared_limite), false)
        if (sharedPref.getBoolean(getString(R.string.box), true)) {
            if (limit) viewModel.setLearningStack(levels, NEW_CARDS_LIMIT) else viewModel.setLearningStack(levels)
        } else {
            val plants = plantsOfListsToLearn()
            if (limit) viewModel.setLearningStack(plants, levels, NEW_CARDS_LIMIT)
            else viewModel.setLearningStack(plants, levels)
        }
    }

    // Plant ids of the lists chosen in MeineListenLernen
    private fun plantsOfListsToLearn(): Set<Int> {
        // Each missing piece, the stored id set, the documents directory or lists.json, gives an
        // empty set instead of an error.
        val ids = sharedPref.getStringSet(getString(R.string.shared_lists_learn), null) ?: return emptySet()
        val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: return emptySet()
        val json = FileStore(dir).read("lists.json") ?: return emptySet()
        val lists: List<MeineListe?>? = Gson().fromJson(json, MeineListeTypeToken().type)
        // Null entries are dropped and plants shared by chosen lists collapse in the set; e.g.
        // chosen lists with plants 1, 2 and 2, 3 give 1, 2, 3.
        return lists.orEmpty().filterNotNull().filter { it.id in ids }.flatMap { it.plants }.toSet()
    }
}
