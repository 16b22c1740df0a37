/*
 * Shows the user's card box as a list and lets them filter it by level, change the sort order,
 * select cards and act on that selection from the options menu. All card data and selection state
 * live in the activity-scoped SharedViewModel. onCreateView builds the card overview on an IO
 * coroutine, choosing the language from a preference, then gives ClassicBoxCardAdapter either a
 * level-filtered list or the full list on the main thread. The menu handler sets adapter.items
 * from the ViewModel's level filter or sort state and then shows the empty-list hint again if
 * nothing is left. The back button, the level-change dialog, the new-list navigation and the
 * remove button all read or clear the selection flags on viewModel.cards.
 */
package ch.qualadex.florabox.ui.cards

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.listeners.ClickListener
import app.listeners.ButtonActionListener
import app.listeners.SharedViewModel
import app.ui.lists.BoxClickListener
import app.ui.lists.ClassicOutTaskLambda
import app.ui.lists.ClassicBoxCardAdapter
import ch.qualadex.florabox.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment that ties the card list, its options menu and the back button to the shared ViewModel;
 * it is also handed to helper listeners that act on its selection.
 */
class BoxFragmentClassic : Fragment() {

    // Shared ViewModel across fragments
    val viewModel: SharedViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; lists the cards through the adapter below.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Not private, so helpers that receive this fragment can reach it; it is lateinit, so any read
     * before onCreateView runs throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ClassicBoxCardAdapter
    /**
     * Text shown when the adapter holds no cards; the menu handler hides it and shows it again
     * after every action that leaves the list empty.
     */
    private lateinit var emptyHint: TextView

    /**
     * Registers the back handling here rather than in onCreateView, so it is bound to the
     * fragment's own lifecycle instead of the view's.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                // Back works in two stages: if any card is selected, the first press only clears
                // the selection and redraws the list; a press with nothing selected empties
                // viewModel.cards and navigates home.
                override fun handleOnBackPressed() {
                    if (hasSelection()) {
                        viewModel.clearSelection()
                        adapter.notifyDataSetChanged()
                    } else {
                        // Clear the card list
                        viewModel.cards.clear()

                        // Go to home screen
                        findNavController().navigate(R.id.nav_home)
                    }
                }
            }

        // With the fragment as lifecycle owner, the dispatcher only uses the callback while the
        // fragment is at least STARTED and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Inflates the layout, wires the adapter and then fills it asynchronously; the returned view
     * is still empty until the coroutine below switches back to the main thread.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // Layout-Inflation
        val rootView = inflater.inflate(R.layout.fragment_box_classic, container, false)

        // The empty-list hint is looked up here so that both the coroutine and the menu handler
        // can change it.
        emptyHint = rootView.findViewById(R.id.box_empty_list_hint)

        // RecyclerView einrichten
        recyclerView = rootView.findViewById(R.id.recyclerview_mycards)
        // Not fixed-size, because the number of items changes each time a filter or sort replaces
        // adapter.items.
        recyclerView.setHasFixedSize(false)
        // The adapter starts out empty; its items are set later from the ViewModel.
        adapter = ClassicBoxCardAdapter(requireContext())
        recyclerView.adapter = adapter
        // Vertical list layout using the fragment's context.
        recyclerView.layoutManager = LinearLayoutManager(context)

        // read language settings
        val name =
                PreferenceManager.getDefaultSharedPreferences(requireContext())
                        .getString(getString(R.string.shared_key_name), getString(R.string.name_bot))

        // create overview of all cards
        lifecycleScope.launch(Dispatchers.IO) {
            // The stored name is compared with three resource strings. name_bot, or any value that
            // matches none of them, calls setMyCardOverview with no argument, while name_de and
            // name_en pass the codes from R.string.de and R.string.en. For example, if the
            // preference holds the name_en text, the call is
            // setMyCardOverview(getString(R.string.en)).
            if (name == getString(R.string.name_bot)) viewModel.setMyCardOverview()
            else if (name == getString(R.string.name_de))
                    viewModel.setMyCardOverview(getString(R.string.de))
            else if (name == getString(R.string.name_en))
                    viewModel.setMyCardOverview(getString(R.string.en))
            else viewModel.setMyCardOverview()

            // clear selection once
            if(!viewModel.isInitialized) {
                // isInitialized lives in the activity-scoped ViewModel, so the selection is
                // cleared only the first time this view is built during the activity's life; later
                // rebuilds, such as returning from the list screen, keep the selection.
                viewModel.clearSelection()
                viewModel.isInitialized = true
            }

            // update the list on the main thread
            withContext(Dispatchers.Main) {
                // A stored level from 1 to 5 reapplies that level filter and shows a toast saying
                // a filter is active; 0 or any other value shows every card that
                // getCardsWithFlag(true) returns. For example, selectedLevel 3 loads
                // getCheckedCardsByIndex(3).
                if (viewModel.selectedLevel in 1..5) {
                    // set filter again for one level
                    adapter.items = viewModel.getCheckedCardsByIndex(viewModel.selectedLevel)
                    adapter.notifyDataSetChanged()
                    Toast.makeText(
                            requireContext(),
                            getString(R.string.hint_filter_set),
                            Toast.LENGTH_LONG
                    ).show()
                } else {
                    // set all cards to display
                    adapter.items = viewModel.getCardsWithFlag(true)
                    adapter.notifyDataSetChanged()
                }
                // Sets the empty text when there is nothing to show, otherwise removes the hint
                // from the layout.
                if (adapter.itemCount == 0) {
                    emptyHint.text = getString(R.string.tv_box_empty)
                } else {
                    emptyHint.visibility = View.GONE
                }
            }
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is bound to viewLifecycleOwner at RESUMED, so these menu items appear only
        // while this view is resumed and are removed when the view is destroyed.
        requireActivity()
                .addMenuProvider(
                        object : MenuProvider {

                            override fun onPrepareMenu(menu: Menu) {
                                // The search entry supplied elsewhere in the menu is hidden on
                                // this screen.
                                menu.findItem(R.id.search)?.let { it.isVisible = false }
                            }

                            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                                // The hint is hidden before every action and shown again at the
                                // end only if the resulting list is empty.
                                emptyHint.visibility = View.GONE
                                // read language settings
                                val name =
                                        PreferenceManager.getDefaultSharedPreferences(
                                                        requireContext()
                                                )
                                                .getString(
                                                        getString(R.string.shared_key_name),
                                                        getString(R.string.name_bot)
                                                )

                                // Every branch except the final else consumes the event; the else
                                // returns false so other menu providers can handle item ids not
                                // listed here.
                                when (menuItem.itemId) {
                                    // These two ids only open submenus, so they are consumed with
                                    // no further action.
                                    R.id.mycards_filter -> {}
                                    R.id.sub_mycards_level -> {}
                                    // Level 0 means "no level filter"; onCreateView reads the same
                                    // value and shows all cards when the view is rebuilt.
                                    R.id.alle -> {
                                        viewModel.selectedLevel = 0
                                        adapter.items = viewModel.getCardsWithFlag(true)
                                        adapter.notifyDataSetChanged()
                                        adapter.notifyDataSetChanged()
                                    }
                                    // Each level branch stores the chosen level in the ViewModel,
                                    // so a rebuilt view reapplies the same filter, and then loads
                                    // getCheckedCardsByIndex with that level.
                                    R.id.level1 -> {
                                        viewModel.selectedLevel = 1
                                        adapter.items = viewModel.getCheckedCardsByIndex(1)
                                        adapter.notifyDataSetChanged()
                                        adapter.notifyDataSetChanged()
                                    }
                                    R.id.level2 -> {
                                        viewModel.selectedLevel = 2
                                        adapter.items = viewModel.getCheckedCardsByIndex(2)
                                        adapter.notifyDataSetChanged()
                                        adapter.notifyDataSetChanged()
                                    }
                                    R.id.level3 -> {
                                        viewModel.selectedLevel = 3
                                        adapter.items = viewModel.getCheckedCardsByIndex(3)
                                        adapter.notifyDataSetChanged()
                                        adapter.notifyDataSetChanged()
                                    }
                                    R.id.level4 -> {
                                        viewModel.selectedLevel = 4
                                        adapter.items = viewModel.getCheckedCardsByIndex(4)
                                        adapter.notifyDataSetChanged()
                                        adapter.notifyDataSetChanged()
                                    }
                                    R.id.level5 -> {
                                        viewModel.selectedLevel = 5
                                        adapter.items = viewModel.getCheckedCardsByIndex(5)
                                        adapter.notifyDataSetChanged()
                                        adapter.notifyDataSetChanged()
                                    }
                                    // Sorting always drops any level filter first by setting
                                    // selectedLevel to 0.
                                    R.id.mycards_sort -> {

                                        // back to view of all cards
                                        viewModel.selectedLevel = 0

                                        // sort by abc or by index
                                        if (!viewModel.isSortedByIndex &&
                                                        name == getString(R.string.name_bot)
                                        ) {
                                            // reset and sort my cards by index
                                            viewModel.isSortedByIndex = true
                                            // The refresh icon marks the item as busy while
                                            // resetMyCardOverview runs; the sort icon is put back
                                            // once the list has been reloaded on the main thread.
                                            menuItem.setIcon(R.drawable.ic_refresh)

                                            // Runs on the fragment's lifecycleScope rather than
                                            // the view's, with the slow reset on IO and the
                                            // adapter update on Main.
                                            lifecycleScope.launch(Dispatchers.IO) {
                                                viewModel.resetMyCardOverview()
                                                withContext(Dispatchers.Main) {
                                                    adapter.setItems(viewModel.getCardsWithFlag(true))
                                                    adapter.notifyDataSetChanged()
                                                    menuItem.setIcon(R.drawable.menu_ic_sort)
                                                    Toast.makeText(
                                                            requireContext(),
                                                            getString(R.string.cards_sorting_abc),
                                                            Toast.LENGTH_LONG
                                                    ).show()
                                                }
                                            }
                                        } else {

                                            // resort by alphabet or back to index
                                            if (viewModel.isSortedByIndex) {
                                                // The toast is chosen from isSortedByIndex before
                                                // toggleSortOrder runs: if it was true, the
                                                // cards_sorting_level text is shown, otherwise
                                                // cards_sorting_abc.
                                                Toast.makeText(
                                                        requireContext(),
                                                        getString(R.string.cards_sorting_level),
                                                        Toast.LENGTH_LONG
                                                ).show()
                                            } else {
                                                Toast.makeText(
                                                        requireContext(),
                                                        getString(R.string.cards_sorting_abc),
                                                        Toast.LENGTH_LONG
                                                ).show()
                                            }
                                            // After the toggle, the full list is reloaded so the
                                            // adapter shows the ViewModel's new order.
                                            viewModel.toggleSortOrder()

                                            // update my cards list
                                            adapter.items = viewModel.getCardsWithFlag(true)
                                            adapter.notifyDataSetChanged()
                                            adapter.notifyDataSetChanged()
                                        }
                                    }
                                    // Moving cards to another level needs a selection; without
                                    // one, a dialog asks the user to choose cards first.
                                    R.id.mycards_move -> {
                                        // Check for selected cards
                                        val isSelection = hasSelection()

                                        // Open level change dialog
                                        if (isSelection) {
                                            // The dialog is built on the activity because it
                                            // outlives this menu callback.
                                            val builder = AlertDialog.Builder(requireActivity())
                                            builder.setTitle(
                                                    getString(R.string.box_title_level_change)
                                            )
                                            // Tapping an entry of the levels array is handled by
                                            // BoxClickListener, which gets this fragment.
                                            builder.setItems(
                                                    R.array.levels,
                                                    BoxClickListener(
                                                            this@BoxFragmentClassic,
                                                            2
                                                    )
                                            )

                                            // The level change itself happens in BoxClickListener
                                            // when an entry is tapped, not here.
                                            builder.show()
                                        }

                                        if (!isSelection) {
                                            showMessage(
                                                    getString(R.string.box_hint_choose_first),
                                            )
                                        }
                                    }
                                    // Clears every selection flag and redraws so the checkmarks
                                    // disappear.
                                    R.id.mycards_keine -> {
                                        viewModel.clearSelection()
                                        adapter.notifyDataSetChanged()
                                    }
                                    // Selects only the cards currently held by the adapter, so
                                    // with a level filter active only that level's cards are
                                    // selected; mapNotNull drops cards whose recordId is null.
                                    R.id.mycards_all -> {
                                        // find all item ids and add them as selected
                                        viewModel.selectCardsByIds(
                                                adapter.items.mapNotNull { it.recordId }
                                        )
                                        adapter.notifyDataSetChanged()
                                    }
                                    R.id.mycards_mylists -> {
                                        // select items for lists and remember selection
                                        if (hasSelection()) {
                                            // The selected ids are captured before clearSelection
                                            // runs, so they are stored for the new-list screen
                                            // before the selection flags are reset.
                                            viewModel.captureSelectedIds()
                                            viewModel.clearSelection()
                                            findNavController()
                                                    .navigate(R.id.neueListeFragment)
                                        } else {
                                            showMessage(
                                                    getString(R.string.box_hint_select_first),
                                            )
                                        }
                                    }
                                    else -> return false
                                }
                                // An empty list shows the empty text again.
                                if (adapter.itemCount == 0) {
                                    // Puts the empty text back and makes the hint visible again
                                    // after the hide at the start of this handler.
                                    emptyHint.text = getString(R.string.tv_box_empty)
                                    emptyHint.visibility = View.VISIBLE
                                }
                                // Tells the menu host that this provider handled the item.
                                return true
                            }

                            // Adds this screen's filter, sort and selection items to the
                            // activity's menu.
                            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                                menuInflater.inflate(R.menu.my_cards_classic, menu)
                            }
                        },
                        viewLifecycleOwner,
                        Lifecycle.State.RESUMED
                )

        // fab, remove item
        val fab: FloatingActionButton = view.findViewById(R.id.fab_remove)
        // Removing cards is handed to ClickListener, which receives this fragment so it can reach
        // the adapter and the selection.
        fab.setOnClickListener(ClickListener(this, 2))
    }

    // Check if one of the cards in this list is marked as selected
    suspend fun pushSelectedCardsOutOfBox() = ClassicOutTaskLambda(this)()

    /**
     * Scans all of viewModel.cards, not just the cards the adapter currently shows, for any card
     * with selectedForTask set; an empty list gives false.
     */
    fun hasSelection(): Boolean {
        return viewModel.cards.firstOrNull { it.selectedForTask } != null
    }

    /**
     * Shows a dialog on the activity with a fixed "no cards selected" title and the given message.
     * Its OK button is handled by ButtonActionListener.ACTION_MAIN.
     */
    fun showMessage(message: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.box_hint_no_cards_selected))
        builder.setMessage(message)
        builder.setPositiveButton(
                getString(R.string.ok),
                ButtonActionListener.ACTION_MAIN
        )
        builder.show()
    }
}
