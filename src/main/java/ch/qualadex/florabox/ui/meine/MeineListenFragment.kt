/*
 * Shows the user's saved lists in a RecyclerView backed by MyListsViewModel, and adds a toolbar
 * menu to merge, delete and filter them. onCreateView gets the view model and builds the adapter,
 * then swaps in filteredLists as the adapter's items when that list exists. onViewCreated
 * registers a MenuProvider tied to the view lifecycle. Each menu action reads
 * viewModel.cachedLists as the ids of the selected lists and checks allLists against it. It then
 * opens another screen with the merged plant ids, rewrites storage with the unselected lists, or
 * shows one category. When the selection is empty, showOptionsDialog tells the user to select
 * something first.
 */
package ch.qualadex.florabox.ui.meine

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.MeineListe

import androidx.core.view.MenuProvider
import androidx.navigation.fragment.findNavController

import app.lists.MyListAdapter
import app.lists.MyListsViewModel

import com.google.gson.Gson

/**
 * Handles the UI only; list data, the selection and persistence all live in MyListsViewModel.
 */
class MeineListenFragment : Fragment() {

    /**
     * All three are set in onCreateView, so the menu handlers can rely on them only once the view
     * exists.
     */
    private lateinit var viewModel: MyListsViewModel
    private lateinit var adapter: MyListAdapter
    private lateinit var recyclerView: RecyclerView

    companion object {

        const val DEFAULT_CHOICE = 0

        /**
         * Lives in the companion object, so it takes the fragment to get strings and the activity;
         * requireActivity throws if the fragment is not attached.
         */
        fun showOptionsDialog(frag: MeineListenFragment, option: Int) {

            // Select Dialog
            val optionsChoiceDialog = AlertDialog.Builder(frag.requireActivity())

            // Option 1 gives the delete hint and 2 the merge hint; any other value, such as
            // DEFAULT_CHOICE 0, falls to the general options text.
            when (option) {

                1 -> { // nothing selected to delete
                    optionsChoiceDialog.setTitle(frag.getString(R.string.my_lists_delete))
                    optionsChoiceDialog.setMessage(frag.getString(R.string.my_lists_delete_msg))
                }

                2 -> { // nothing selected to merge
                    optionsChoiceDialog.setTitle(frag.getString(R.string.my_lists_merge))
                    optionsChoiceDialog.setMessage(frag.getString(R.string.my_lists_merge_msg))
                }

                else -> { // general options
                    optionsChoiceDialog.setTitle(frag.getString(R.string.my_lists_otpins))
                    optionsChoiceDialog.setMessage(frag.getString(R.string.my_lists_options_msg))
                }

            }

            // the button only closes the dialog
            optionsChoiceDialog.setPositiveButton(frag.getString(R.string.ok)) { _, _ -> }
            // show returns at once; the dialog does not block the menu handler that called it.
            optionsChoiceDialog.show()

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_meine_listen, container, false)

        // Create ViewModel for our data
        val viewModelProvider = ViewModelProvider(this)
        // Scoped to this fragment, so a new view after a configuration change gets the same view
        // model and keeps its lists and selection.
        viewModel = viewModelProvider.get(MyListsViewModel::class.java)

        // Get ref to RecyclerView
        recyclerView = view.findViewById(R.id.recyclerview_mylist)

        // Attach adapter to recyclerview
        adapter = MyListAdapter(requireContext(), viewModel.cachedLists)
        // Item count changes with filtering and deleting, so the RecyclerView must not assume a
        // fixed size.
        recyclerView.setHasFixedSize(false)
        recyclerView.adapter = adapter

        // Set layout manager
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Refresh UI immediately
        viewModel.filteredLists?.run {
            adapter.items = this
            adapter.notifyDataSetChanged()
        }

        // The empty hint is only switched on here, based on filteredLists at the time the view is
        // built.
        if (viewModel.filteredLists == null || viewModel.filteredLists!!.isEmpty()) {
            view.findViewById<TextView>(R.id.empty).visibility = View.VISIBLE;
        }

        return view

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // With viewLifecycleOwner and RESUMED, the provider is added while the view is resumed and
        // removed afterwards, so a recreated view does not stack a second copy of the menu.
        requireActivity().addMenuProvider(
            object : MenuProvider {

                // findItem returns null if the inflated menus have no search item, and run is then
                // skipped.
                override fun onPrepareMenu(menu: Menu) { // hide search
                    menu.findItem(R.id.search)?.run {
                        isVisible = false
                    }
                }

                override fun onCreateMenu(
                    menu: Menu,
                    menuInflater: MenuInflater
                ) {
                    menuInflater.inflate(R.menu.my_lists, menu)
                }

                // handle the actions of the list menu
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

                    // Stays false for ids not listed below, so other menu handlers can still take
                    // the event.
                    var result = false

                    when (menuItem.itemId) {

                        R.id.mycards_mylists -> {

                            // nothing selected
                            if (viewModel.cachedLists != null && viewModel.cachedLists!!.isEmpty())
                                // The dialog appears only when cachedLists exists and is empty.
                                showOptionsDialog(this@MeineListenFragment, 2) // show merge option
                            else {

                                // Prepare bundle with the plants of the selected lists
                                val myBundle = Bundle()
                                // Builds the union of plant ids from the selected lists in
                                // first-seen order, skipping nulls and repeats. For example,
                                // selected lists with plants [3, 5] and [5, null, 7] give [3, 5,
                                // 7].
                                val merge = ArrayList<Int>()

                                viewModel.allLists?.run {
                                    for (liste in this) {
                                        if (viewModel.cachedLists != null && viewModel.cachedLists!!.contains(liste.id)) {

                                            for (plantId in liste.plants) {
                                                if (plantId != null && !merge.contains(plantId)) {
                                                    merge.add(plantId)
                                                }
                                            }

                                        }
                                    }
                                }

                                // The merged ids travel as navigation arguments under the key
                                // "selected_position".
                                myBundle.putIntegerArrayList(
                                    "selected_position",
                                    merge
                                )

                                /*
                                 * find navigation controller to go list all and assign filtered data.
                                 */
                                this@MeineListenFragment.findNavController()
                                    .navigate(
                                        R.id.action_meineListenFragment_to_listeAusListenFragment,
                                        myBundle,
                                        null
                                    )
                            }

                            // The event is consumed whether the dialog was shown or navigation
                            // happened.
                            result = true

                        }

                        R.id.filter_mylists -> {
                            // handled without further action
                            result = true
                        }

                        R.id.delete_mylists -> { // remove the selected lists and save the rest
                            // Uses the same empty-selection guard as merge, but with the delete
                            // wording.
                            if (viewModel.cachedLists != null && viewModel.cachedLists!!.isEmpty())
                                showOptionsDialog(this@MeineListenFragment, 1) // show delete option
                            else {
                                // Keeps every list whose id is not selected. For example, allLists
                                // with ids 1, 2, 3 and selection {2} leave lists 1 and 3.
                                val remaining = ArrayList<MeineListe>()
                                viewModel.allLists?.run {
                                    for (liste in this) {
                                        if (viewModel.cachedLists != null && !viewModel.cachedLists!!.contains(liste.id)) {
                                            remaining.add(liste)
                                        }
                                    }
                                }
                                viewModel.allLists = remaining.toMutableList() as ArrayList<MeineListe>
                                // The order matters. allLists is replaced first so the JSON
                                // written to storage holds only the kept lists. The write is
                                // skipped if storage is null. The selection is then cleared,
                                // because its ids no longer match any list.
                                val json = Gson().toJson(viewModel.allLists)
                                viewModel.storage?.write(json)
                                viewModel.cachedLists?.clear()
                                // filteredLists becomes a fresh copy of the full list, which drops
                                // any category filter that was showing before the delete.
                                viewModel.filteredLists = viewModel.allLists?.toMutableList() as ArrayList<MeineListe>?
                                viewModel.filteredLists?.run {
                                    adapter.items = this
                                    adapter.notifyDataSetChanged()
                                }
                                adapter.notifyDataSetChanged()
                            }
                            result = true
                        }

                        R.id.sub_mylists_allg -> {
                            // filterByCategory gets the tag text from a string resource; if it
                            // returns null, the adapter keeps its current items.
                            val filtered = viewModel.filterByCategory(getString(R.string.tag_allg))
                            filtered?.run {
                                adapter.items = this
                                adapter.notifyDataSetChanged()
                            }
                            adapter.notifyDataSetChanged()
                            result = true
                        }

                        R.id.sub_mylists_vorkommen -> {
                            // Same steps as above, with the tag for areas of occurrence.
                            val filtered = viewModel.filterByCategory(getString(R.string.tag_areale))
                            filtered?.run {
                                adapter.items = this
                                adapter.notifyDataSetChanged()
                            }
                            adapter.notifyDataSetChanged()
                            result = true
                        }

                        R.id.sub_mylists_nutzung -> {
                            val filtered = viewModel.filterByCategory(getString(R.string.tag_nutzung))
                            filtered?.run {
                                adapter.items = this
                                adapter.notifyDataSetChanged()
                            }
                            adapter.notifyDataSetChanged()
                            result = true
                        }

                        R.id.sub_mylists_bildung -> {
                            // Each category submenu item maps to one tag string; adding a category
                            // needs a new menu id, tag resource and branch in this when.
                            val filtered = viewModel.filterByCategory(getString(R.string.tag_bildung))
                            filtered?.run {
                                adapter.items = this
                                adapter.notifyDataSetChanged()
                            }
                            adapter.notifyDataSetChanged()
                            result = true
                        }

                        R.id.sub_mylists_alle -> {
                            // "All" undoes a category filter by showing a new copy of allLists, so
                            // the copy and allLists are separate list objects.
                            viewModel.filteredLists = viewModel.allLists?.toMutableList() as ArrayList<MeineListe>?
                            viewModel.filteredLists?.run {
                                adapter.items = this
                                adapter.notifyDataSetChanged()
                            }
                            adapter.notifyDataSetChanged()
                            result = true
                        }

                    }

                    // True for every id handled above, including filter_mylists, which does
                    // nothing else.
                    return result
                }

            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

}
