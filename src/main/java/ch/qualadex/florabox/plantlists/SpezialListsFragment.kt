/*
 * Shows plants picked by id from the fragment arguments, with card selection kept in the
 * activity-scoped SharedViewModel, and leads from that selection to creating a new list.
 * onCreateView builds the adapter over the view model's state and loads the rows in a coroutine.
 * onViewCreated then adds the menu, the hint dialog, the LiveData observers and the button
 * listener, and it relies on showDialog having been read from the arguments first. A back press
 * clears a non-empty selection before it ever navigates up.
 */
package ch.qualadex.florabox.plantlists

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.qualadex.florabox.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.dialog.InAppHintDialog
import app.dialog.InfoDialog
import app.handlers.DispatchHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listeners.ClickListener
import app.listeners.FragmentObserver
import app.listeners.PlantListAdapter
import app.listeners.SharedViewModel

class SpezialListsFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: PlantListAdapter
    /**
     * Scoped to the activity, so the selection and the search query outlive this fragment being
     * recreated, or popped and shown again.
     */
    val viewModel: SharedViewModel by activityViewModels()
    private lateinit var fab: FloatingActionButton
    /**
     * Stays true only when the fragment has no arguments at all; see the arguments read in
     * onCreateView.
     */
    private var showDialog: Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Enabled from the start and registered with this fragment as owner, so it acts only while
        // the fragment is started and is removed when the fragment is destroyed. With cards
        // selected, the first back only clears them and the next back navigates up.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.selectedCardIds.isEmpty()) {
                    findNavController().navigateUp()
                } else {
                    viewModel.selectedCardIds.clear()
                    adapter.notifyDataSetChanged()
                }
            }
        }
        this.requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_pflanzen, container, false)
        recyclerView = root.findViewById(R.id.recyclerview)
        // hasPendingChanges is passed as its value at view creation, so later changes to it do not
        // reach this adapter.
        adapter = PlantListAdapter(requireContext(), viewModel.selectedCardIds, viewModel.hasPendingChanges)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        val plantIds: ArrayList<Int>? = arguments?.getIntegerArrayList("selected_position")
        // When arguments exist, a missing key yields false. For example, arguments that hold only
        // selected_position turn the hint off, and only null arguments leave the default true.
        arguments?.getBoolean("key_show_dialog", false)?.also { showDialog = it }
        // Runs on the main thread in the fragment's lifecycleScope. Without selected_position ids,
        // the block is skipped and the list stays empty.
        lifecycleScope.launch(Dispatchers.Main) {
            plantIds?.let {
                viewModel.repository.getBezeichnungenSelektion(it).let { entries ->
                    // Show the loaded entries in the list
                    adapter.items = entries
                    // Both lists get the same entries, so the list starts with nothing filtered
                    // out.
                    adapter.filteredItems = entries
                    adapter.notifyDataSetChanged()
                }
            }
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // Reset the description
        viewModel.searchQueryLiveData.value = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner at RESUMED, so the menu exists only while this view is
        // resumed and goes away when it leaves that state.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.pflanzen, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Handle the menu selection
                return when (menuItem.itemId) {
                    R.id.home, R.id.nav_home -> {
                        // Consumed without further action
                        true
                    }
                    R.id.new_list -> {
                        // Create a new list
                        if (viewModel.selectedCardIds.isEmpty()) {
                            InfoDialog().show(requireActivity().supportFragmentManager, "fab_add_plants")
                        } else {
                            findNavController().navigate(R.id.action_special_list_fragment_to_neueListeFragment)
                        }
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // This check runs for every new view, so the hint can appear again on returning to this
        // fragment while no changes are pending.
        if (!viewModel.hasPendingChanges && showDialog) {
            InAppHintDialog().show(requireActivity().supportFragmentManager, "In-App-Dialog")
        }

        // Owned by the view, so these observers go with it and each new view registers its own.
        viewModel.titleLiveData.observe(viewLifecycleOwner, FragmentObserver(this, 0))
        viewModel.searchQueryLiveData.observe(viewLifecycleOwner, DispatchHandler(this, 0))

        fab = view.findViewById(R.id.fab_add_plants)
        fab.setOnClickListener(ClickListener(this, 0))
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
